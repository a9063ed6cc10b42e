package app.single;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.internal.disposables.EmptyDisposable;

/**
 * Emits the stored value at once on every subscription.
 */
public final class SingleJust<T> extends Single<T> {
    public final T value;

    /**
     * Unchecked cast: T must accept a Boolean.
     */
    public SingleJust(Boolean item) {
        this.value = (T) item;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> observer) {
        // onSubscribe is called before onSuccess, so the observer is set up before the value
        // arrives.
        observer.onSubscribe(EmptyDisposable.INSTANCE);
        observer.onSuccess(this.value);
    }
}
