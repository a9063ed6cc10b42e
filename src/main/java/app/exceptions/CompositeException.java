/*
 * Bundles a list of throwables into one unchecked exception whose message gives their count.
 */
package app.exceptions;

import java.util.List;

/**
 * Several failures thrown as one; each is kept as a suppressed exception.
 */
public final class CompositeException extends RuntimeException {
    public CompositeException(List<Throwable> errors) {
        // An empty list gives "0 exceptions occurred." with nothing suppressed, and a null list
        // throws NullPointerException here.
        super(errors.size() + " exceptions occurred.");
        for (Throwable error : errors) {
            addSuppressed(error);
        }
    }
}
