/*
 * Tests StackTraceTrimmer, which cuts a trace whose frames repeat as a block down to the given
 * number of repeats. It keeps a trailing partial block and returns the very same array when
 * nothing repeats.
 */
package app.stacktrace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StackTraceTrimmerTest {
    private static final StackTraceElement A = new StackTraceElement("T", "a", "T.java", 1);
    private static final StackTraceElement B = new StackTraceElement("T", "b", "T.java", 2);
    private static final StackTraceElement C = new StackTraceElement("T", "c", "T.java", 3);

    @Test
    public void keepsAtMostMaxRepeatsBlocks() {
        StackTraceElement[] trace = {A, B, A, B, A, B};
        assertArrayEquals(new StackTraceElement[] {A, B, A, B}, new StackTraceTrimmer(2).trim(trace));
        assertArrayEquals(new StackTraceElement[] {A, B}, new StackTraceTrimmer(1).trim(trace));
    }

    @Test
    public void keepsPartialTrailingBlock() {
        StackTraceElement[] trace = {A, B, C, A, B, C, A, B};
        // A,B,C repeats once and is followed by A,B. With one repeat allowed, the second full
        // block is dropped and the partial tail is kept.
        assertArrayEquals(new StackTraceElement[] {A, B, C, A, B}, new StackTraceTrimmer(1).trim(trace));
    }

    @Test
    public void traceWithoutRepeatIsReturnedAsIs() {
        StackTraceElement[] trace = {A, B, C};
        assertSame(trace, new StackTraceTrimmer(2).trim(trace));
    }
}
