package app.single;

import k7.w;

import u7.p_2;
import u7.q_2;
import u7.r_2;

/**
 * Single operator that runs onSuccessConsumer on the value before downstream sees it.
 */
public final class SingleDoOnSuccess<T> extends p_2<T> {
    public final z7.b_2<? super T> onSuccessConsumer;
    public final r_2<T> source;

    public final class DoOnSuccessObserver implements q_2<T> {
        public final q_2<? super T> downstream;

        public DoOnSuccessObserver(q_2<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public final void b(w7.b_2 disposable) {
            this.downstream.b(disposable);
        }

        @Override
        public final void onError(Throwable e) {
            this.downstream.onError(e);
        }

        /**
         * A throwing consumer turns the success into onError with the consumer's throwable. The
         * return keeps downstream from also getting onSuccess, so it sees one signal only.
         */
        @Override
        public final void onSuccess(T value) {
            q_2 observer = this.downstream;
            try {
                SingleDoOnSuccess.this.onSuccessConsumer.accept(value);
            } catch (Throwable ex) {
                w.E(ex);
                observer.onError(ex);
                return;
            }
            observer.onSuccess(value);
        }
    }

    public SingleDoOnSuccess(r_2<T> source, z7.b_2<? super T> onSuccess) {
        this.source = source;
        this.onSuccessConsumer = onSuccess;
    }

    @Override
    public final void e(q_2<? super T> downstream) {
        DoOnSuccessObserver parent = new DoOnSuccessObserver(downstream);
        this.source.a(parent);
    }
}
