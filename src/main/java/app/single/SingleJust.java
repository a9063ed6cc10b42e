package app.single;

import u7.p_2;
import u7.q_2;

/**
 * Emits the stored value at once on every subscription.
 */
public final class SingleJust<T> extends p_2<T> {
    public final T value;

    /**
     * Unchecked cast: T must accept a Boolean.
     */
    public SingleJust(Boolean item) {
        this.value = (T) item;
    }

    @Override
    public final void e(q_2<? super T> observer) {
        // b is called before onSuccess, so the observer is set up before the value arrives.
        observer.b(a8.c_2.INSTANCE);
        observer.onSuccess(this.value);
    }
}
