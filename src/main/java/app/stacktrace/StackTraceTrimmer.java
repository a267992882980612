package app.stacktrace;

import java.util.HashMap;

/**
 * Collapses back-to-back repeats of a frame block, keeping at most maxRepeats copies of each run.
 */
public class StackTraceTrimmer implements StackTraceFilter {
    public final int maxRepeats;

    public StackTraceTrimmer(int maxRepeats) {
        this.maxRepeats = maxRepeats;
    }

    // true if the frames from first up to second appear again right after second
    public static boolean isRepeatingSequence(StackTraceElement[] stackTrace, int first, int second) {
        // This is zero when first equals second, and then the check passes trivially. trimRepeats
        // always passes first < second.
        int sequenceLength = second - first;
        // A repeat that would run past the end does not count, so a partial trailing block is kept
        // frame by frame.
        if (second + sequenceLength > stackTrace.length) {
            return false;
        }
        for (int i = 0; i < sequenceLength; i++) {
            // StackTraceElement.equals compares frames by value, not by identity.
            if (!stackTrace[first + i].equals(stackTrace[second + i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * With maxRepeats 2, A B A B A B becomes A B A B and the third block is dropped. A value of 1
     * or less keeps only the first block.
     */
    public static StackTraceElement[] trimRepeats(StackTraceElement[] stackTrace, int maxRepeats) {
        HashMap<StackTraceElement, Integer> lastIndices
                = new HashMap<StackTraceElement, Integer>();
        StackTraceElement[] copy = new StackTraceElement[stackTrace.length];
        int j = 0;
        // Shared across all runs; it is reset only by a frame that starts no repeat.
        int repeats = 1;
        for (int i = 0; i < stackTrace.length; i++) {
            // Saved before i jumps ahead, so the map records where the block starts. Skipped
            // frames are never recorded.
            int index = i;
            StackTraceElement element = stackTrace[i];
            Integer previousOccurrence = lastIndices.get(element);
            if (previousOccurrence == null || !isRepeatingSequence(stackTrace, previousOccurrence, i)) {
                // no match found or full loop repeat is not present
                copy[j++] = stackTrace[i];
                repeats = 1; // reset repeat count
            } else {
                // full sequence repeat is present
                int repeatLength = i - previousOccurrence;
                if (repeats < maxRepeats) { // copy up to maxRepeats times
                    System.arraycopy(stackTrace, i, copy, j, repeatLength);
                    j += repeatLength;
                    repeats++;
                }
                i += repeatLength - 1; // adding 1 in the for loop
            }
            lastIndices.put(element, index);
        }
        StackTraceElement[] trimmedCopy = new StackTraceElement[j]; // only copy nonempty elements
        System.arraycopy(copy, 0, trimmedCopy, 0, j);
        return trimmedCopy;
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] stackTrace) {
        StackTraceElement[] trimmed = trimRepeats(stackTrace, maxRepeats);
        // Returns the caller's own array when nothing was removed.
        if (trimmed.length < stackTrace.length) {
            return trimmed;
        }
        return stackTrace;
    }
}
