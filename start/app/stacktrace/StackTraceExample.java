/*
 * Captures a stack trace inside a ping/pong recursion on a new thread, then prints it whole and
 * again after StackTraceTrimmer(2) trims it.
 */
package app.stacktrace;

import org.junit.Test;

/** Run: mvn -B test -Dtest=StackTraceExample */
public class StackTraceExample {
    private StackTraceElement[] trace;

    private StackTraceElement[] ping(int n) {
        // ping(4) nests five ping frames and four pong frames above the Throwable.
        return n == 0 ? new Throwable().getStackTrace() : pong(n);
    }

    private StackTraceElement[] pong(int n) {
        return ping(n - 1);
    }

    private static void print(String title, StackTraceElement[] frames) {
        System.out.println(title + " (" + frames.length + " frames):");
        for (StackTraceElement frame : frames) {
            System.out.println("  " + frame);
        }
    }

    @Test
    public void run() throws Exception {
        Thread thread = new Thread(() -> trace = ping(4));
        thread.start();
        // join makes the thread's write to trace visible here before it is printed.
        thread.join();
        print("before", trace);
        print("after trimming to 2 repeats", new StackTraceTrimmer(2).trim(trace));
    }
}
