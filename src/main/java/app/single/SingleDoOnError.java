package app.single;

import k7.w;

import u7.p_2;
import u7.q_2;
import u7.r_2;

/**
 * Single operator that runs onErrorConsumer on the error before passing it on; successes pass
 * through untouched.
 */
public final class SingleDoOnError<T> extends p_2<T> {
    public final z7.b_2<? super Throwable> onErrorConsumer;
    public final r_2<T> source;

    public final class DoOnErrorObserver implements q_2<T> {
        public final q_2<? super T> downstream;

        public DoOnErrorObserver(q_2<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public final void b(w7.b_2 disposable) {
            this.downstream.b(disposable);
        }

        /**
         * Downstream always gets exactly one onError. If the consumer throws, x7.a_2 is built from
         * the original error and the consumer's failure, so neither is lost.
         */
        @Override
        public final void onError(Throwable e) {
            try {
                SingleDoOnError.this.onErrorConsumer.accept(e);
            } catch (Throwable ex) {
                // Runs before the combined error is built.
                w.E(ex);
                e = new x7.a_2(e, ex);
            }
            this.downstream.onError(e);
        }

        @Override
        public final void onSuccess(T value) {
            this.downstream.onSuccess(value);
        }
    }

    public SingleDoOnError(h8.c_2 source, i2.b_2 onError) {
        this.source = source;
        this.onErrorConsumer = onError;
    }

    @Override
    public final void e(q_2<? super T> downstream) {
        DoOnErrorObserver parent = new DoOnErrorObserver(downstream);
        this.source.a(parent);
    }
}
