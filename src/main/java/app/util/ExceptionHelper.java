/*
 * Lets code that catches a checked throwable rethrow it unchecked, as in throw
 * ExceptionHelper.wrap(e).
 */
package app.util;

/**
 * Makes a throwable fit to throw unchecked: a RuntimeException as it is, an Error thrown, others
 * wrapped.
 */
public final class ExceptionHelper {
    public static RuntimeException wrap(Throwable error) {
        // An Error is thrown from here and never returned, so a caller's throw statement never
        // receives one.
        if (error instanceof Error) {
            throw (Error) error;
        }
        if (error instanceof RuntimeException) {
            return (RuntimeException) error;
        }
        return new RuntimeException(error);
    }
}
