/*
 * Implements Disposable on top of an AtomicReference, with behavior fixed by the constructor.
 * Built with a Runnable, it runs that action at most once on dispose and counts as disposed once
 * the reference is null. Built empty, it holds a Disposable swapped in by replace, and dispose and
 * isDisposed defer to DisposableHelper.
 */
package app.disposable;

import java.util.concurrent.atomic.AtomicReference;

import app.internal.DisposableHelper;

public final class RunnableDisposable extends AtomicReference
        implements Disposable {

    // 0: runs the held Runnable once on dispose; otherwise holds a replaceable Disposable
    public final int mode;

    public RunnableDisposable(Runnable value) {
        super(value);

        mode = 0;
    }

    public RunnableDisposable() {
        super();

        mode = 1;
    }

    public final boolean isDisposed() {

        switch (mode) {

            case 0: {
                return get() == null;
            }
            default:{
                return DisposableHelper.isDisposed((Disposable) get());
            }

        }
    }

    @Override
    public final void dispose() {

        switch (mode) {

            case 0: {
                if (get() != null) {
                    // getAndSet lets concurrent callers race for the Runnable; only the caller
                    // that receives it non-null runs it.
                    Runnable r = (Runnable) getAndSet(null);
                    if (r != null) {
                        r.run();
                    }
                }
                return;
            }
            default:{
                DisposableHelper.dispose(this);
                break;
            }
        }
    }

    @Override
    public final String toString() {

        switch (mode) {
            case 0: {
                return "RunnableDisposable(disposed=" + isDisposed() + ", " + String.valueOf(get()) + ")";
            }
            default:{
                return super.toString();

            }
        }

    }

    public final void replace(Disposable next) {
        while (true) {
            Disposable current = (Disposable) get();
            // After disposal, the incoming item is disposed instead of being stored.
            if (current == DisposableHelper.DISPOSED) {
                if (next != null) {
                    next.dispose();
                }
                return;
            }
            // A failed compare-and-set means another thread changed the value, so the loop rereads
            // it. On success, the item that was replaced is disposed.
            if (compareAndSet(current, next)) {
                if (current != null) {
                    current.dispose();
                }
                return;
            }
        }
    }
}
