/*
 * Declares one operation: take a disposable out of its holder and answer with a boolean.
 */
package app.internal;

import app.disposable.Disposable;

/**
 * A holder of disposables that can give one up without disposing it.
 */
public interface DisposableContainer {
    boolean remove(Disposable disposable);
}
