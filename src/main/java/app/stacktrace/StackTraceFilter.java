package app.stacktrace;

public interface StackTraceFilter {
    /** The trace with some frames removed, or the same array when none are. */
    StackTraceElement[] trim(StackTraceElement[] stackTrace);
}
