/*
 * Disposes a disposable kept in an AtomicReference at most once, by swapping the DISPOSED marker
 * in atomically; isDisposed tests for that marker.
 */
package app.internal;

import java.util.concurrent.atomic.AtomicReference;

import app.disposable.Disposable;

/**
 * DISPOSED marks a reference whose holder is disposed; a value swapped out for it is disposed.
 */
public enum DisposableHelper implements Disposable {
    DISPOSED;

    public static boolean isDisposed(Disposable disposable) {
        return disposable == DISPOSED;
    }

    public static boolean dispose(AtomicReference<Disposable> field) {
        Disposable current = field.get();
        // The plain read skips the atomic swap when the field is already disposed. When two
        // callers race, getAndSet decides it: only one sees a non-DISPOSED old value, disposes it
        // and returns true.
        if (current != DISPOSED) {
            current = field.getAndSet(DISPOSED);
            if (current != DISPOSED) {
                // An empty field still counts as disposed now: true is returned with nothing to
                // release.
                if (current != null) {
                    current.dispose();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void dispose() {
    }
}
