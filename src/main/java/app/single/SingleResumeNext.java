package app.single;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.ResumeSingleObserver;

public final class SingleResumeNext<T> extends Single<T> {
    public final Function<? super Throwable, ? extends SingleSource<? extends T>> nextFunction;
    public final SingleSource<? extends T> source;

    /**
     * Forwards successes, and on error subscribes to the Single that nextFunction returns for that
     * error. The AtomicReference holds the current upstream handle, and downstream's disposal
     * reaches it through dispose().
     */
    public static final class ResumeNextObserver<T> extends AtomicReference<Disposable> implements SingleObserver<T>, Disposable {
        public final SingleObserver<? super T> downstream;
        public final Function<? super Throwable, ? extends SingleSource<? extends T>> nextFunction;

        public ResumeNextObserver(SingleObserver<? super T> actual, Function<? super Throwable, ? extends SingleSource<? extends T>> nextFunction) {
            this.downstream = actual;
            this.nextFunction = nextFunction;
        }

        /**
         * Downstream gets this observer rather than d, so one handle stays valid after the switch
         * to the fallback source.
         */
        @Override
        public final void onSubscribe(Disposable d) {
            if (DisposableHelper.setOnce(this, d)) {
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public final boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        /**
         * If apply throws or the null check fails, downstream gets CompositeException built from
         * both errors, and source stays null, so no fallback is subscribed.
         */
        @Override
        public final void onError(Throwable e) {
            SingleObserver<? super T> observer = this.downstream;
            SingleSource source = null;
            try {
                Object apply = this.nextFunction.apply(e);
                ObjectHelper.requireNonNull(apply, "The nextFunction returned a null SingleSource.");
                source = (SingleSource) apply;
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                observer.onError(new CompositeException(e, ex));
            }
            if (source != null) {
                // ResumeSingleObserver gets this observer and the same downstream, so the fallback's
                // result reaches the original subscriber.
                source.subscribe(new ResumeSingleObserver<>(this, observer));
            }
        }

        @Override
        public final void onSuccess(T value) {
            this.downstream.onSuccess(value);
        }
    }

    public SingleResumeNext(SingleSource<? extends T> source, Function<? super Throwable, ? extends SingleSource<? extends T>> nextFunction) {
        this.source = source;
        this.nextFunction = nextFunction;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> observer) {
        ResumeNextObserver parent = new ResumeNextObserver(observer, this.nextFunction);
        this.source.subscribe(parent);
    }
}
