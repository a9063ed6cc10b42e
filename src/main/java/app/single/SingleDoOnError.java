/*
 * Wraps a Single so that a consumer sees each error before it is passed on, while the disposable
 * and success values flow through unchanged. Each subscription builds a fresh inner observer that
 * shares the outer consumer and forwards exactly the signals the source emits.
 */
package app.single;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;

public final class SingleDoOnError<T> extends Single<T> {
    public final Consumer<? super Throwable> onErrorConsumer;
    public final SingleSource<T> source;

    public final class DoOnErrorObserver implements SingleObserver<T> {
        public final SingleObserver<? super T> downstream;

        public DoOnErrorObserver(SingleObserver<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            // The upstream disposable is handed on as is, so disposing downstream disposes the
            // source directly.
            this.downstream.onSubscribe(disposable);
        }

        /**
         * Downstream always gets exactly one onError. If the consumer throws, a CompositeException
         * is built from the original error and the consumer's failure, so neither is lost.
         */
        @Override
        public final void onError(Throwable e) {
            try {
                SingleDoOnError.this.onErrorConsumer.accept(e);
            } catch (Throwable ex) {
                // Fatal errors are rethrown here rather than folded in. For example, an
                // IOException from the source plus an IllegalStateException from the consumer
                // reaches downstream as one CompositeException holding both, with the source error
                // first.
                Exceptions.throwIfFatal(ex);
                e = new CompositeException(e, ex);
            }
            this.downstream.onError(e);
        }

        @Override
        public final void onSuccess(T value) {
            this.downstream.onSuccess(value);
        }
    }

    public SingleDoOnError(SingleSource<T> source, Consumer<? super Throwable> onError) {
        this.source = source;
        this.onErrorConsumer = onError;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> downstream) {
        DoOnErrorObserver parent = new DoOnErrorObserver(downstream);
        this.source.subscribe(parent);
    }
}
