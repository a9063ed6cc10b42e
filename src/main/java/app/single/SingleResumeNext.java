package app.single;

import d8.f_2;

import java.util.concurrent.atomic.AtomicReference;

import k7.w;

import u7.p_2;
import u7.q_2;
import u7.r_2;

public final class SingleResumeNext<T> extends p_2<T> {
    public final z7.c_2<? super Throwable, ? extends r_2<? extends T>> nextFunction;
    public final r_2<? extends T> source;

    /**
     * Forwards successes, and on error subscribes to the Single that nextFunction returns for that
     * error. The AtomicReference holds the current upstream handle, and downstream's disposal
     * reaches it through d().
     */
    public static final class ResumeNextObserver<T> extends AtomicReference<w7.b_2> implements q_2<T>, w7.b_2 {
        public final q_2<? super T> downstream;
        public final z7.c_2<? super Throwable, ? extends r_2<? extends T>> nextFunction;

        public ResumeNextObserver(q_2<? super T> actual, z7.c_2<? super Throwable, ? extends r_2<? extends T>> nextFunction) {
            this.downstream = actual;
            this.nextFunction = nextFunction;
        }

        /**
         * Downstream gets this observer rather than d, so one handle stays valid after the switch
         * to the fallback source.
         */
        @Override
        public final void b(w7.b_2 d) {
            if (a8.b_2.g(this, d)) {
                this.downstream.b(this);
            }
        }

        @Override
        public final void d() {
            a8.b_2.b(this);
        }

        /**
         * If apply throws or the null check fails, downstream gets x7.a_2 built from both errors,
         * and source stays null, so no fallback is subscribed.
         */
        @Override
        public final void onError(Throwable e) {
            q_2<? super T> observer = this.downstream;
            r_2 source = null;
            try {
                Object apply = this.nextFunction.apply(e);
                h3.a_2.f0(apply, "The nextFunction returned a null SingleSource.");
                source = (r_2) apply;
            } catch (Throwable ex) {
                w.E(ex);
                observer.onError(new x7.a_2(e, ex));
            }
            if (source != null) {
                // f_2 gets this observer and the same downstream, so the fallback's result reaches
                // the original subscriber.
                source.a(new f_2(this, observer));
            }
        }

        @Override
        public final void onSuccess(T value) {
            this.downstream.onSuccess(value);
        }
    }

    public SingleResumeNext(r_2 source, b8.a_2.g_2 nextFunction) {
        this.source = source;
        this.nextFunction = nextFunction;
    }

    @Override
    public final void e(q_2<? super T> observer) {
        ResumeNextObserver parent = new ResumeNextObserver(observer, this.nextFunction);
        this.source.a(parent);
    }
}
