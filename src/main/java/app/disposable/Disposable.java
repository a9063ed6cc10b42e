/*
 * Declares the single release operation that every disposable resource implements.
 */
package app.disposable;

/**
 * A resource or subscription that can be let go of.
 */
public interface Disposable {
    void dispose();
}
