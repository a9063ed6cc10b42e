package app.reactive;

/**
 * What a source hands its observer through onSubscribe.
 */
public interface Subscription<T> {
}
