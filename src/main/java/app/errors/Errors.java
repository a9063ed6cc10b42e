/*
 * Prints an error's stack trace to standard error instead of letting it propagate.
 */
package app.errors;

/**
 * Reports an error that can't be thrown where it happened, without throwing.
 */
public final class Errors {
    public static void report(Throwable error) {
        error.printStackTrace();
    }
}
