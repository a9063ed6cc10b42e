/*
 * Wraps a Single so that a consumer sees each success value before it is passed on, while errors
 * and the disposable go straight through. Each subscription builds a fresh inner observer that
 * shares the outer consumer.
 */
package app.single;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;

public final class SingleDoOnSuccess<T> extends Single<T> {
    public final Consumer<? super T> onSuccessConsumer;
    public final SingleSource<T> source;

    public final class DoOnSuccessObserver implements SingleObserver<T> {
        public final SingleObserver<? super T> downstream;

        public DoOnSuccessObserver(SingleObserver<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public final void onSubscribe(Disposable disposable) {
            this.downstream.onSubscribe(disposable);
        }

        @Override
        public final void onError(Throwable e) {
            // Errors skip the consumer entirely.
            this.downstream.onError(e);
        }

        @Override
        public final void onSuccess(T value) {
            // If the consumer throws, its exception replaces the success. The return keeps
            // downstream from also getting onSuccess, so it still sees exactly one terminal
            // signal.
            try {
                SingleDoOnSuccess.this.onSuccessConsumer.accept(value);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                this.downstream.onError(ex);
                return;
            }
            this.downstream.onSuccess(value);
        }
    }

    public SingleDoOnSuccess(SingleSource<T> source, Consumer<? super T> onSuccess) {
        this.source = source;
        this.onSuccessConsumer = onSuccess;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> downstream) {
        // Nothing runs until subscribe, and each subscriber gets its own observer around the same
        // source.
        DoOnSuccessObserver parent = new DoOnSuccessObserver(downstream);
        this.source.subscribe(parent);
    }
}
