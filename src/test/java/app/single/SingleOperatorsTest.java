/*
 * Checks the app.single operators through RxJava's test(), which subscribes a TestObserver; they
 * take RxJava Singles as sources, and SingleJust serves as both source and fallback. Each
 * side-effect or fallback function is also made to throw, to pin what then reaches the observer.
 */
package app.single;

import static org.junit.Assert.assertEquals;

import io.reactivex.Single;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.observers.TestObserver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SingleOperatorsTest {
    private final IllegalStateException failure = new IllegalStateException("source");

    @Test
    public void justEmitsItsValue() {
        new SingleJust<Boolean>(true).test().assertResult(true);
    }

    @Test
    public void doOnSuccessSeesTheValueFirst() {
        List<Boolean> seen = new ArrayList<>();
        TestObserver<Boolean> observer = new SingleDoOnSuccess<Boolean>(new SingleJust<>(true), seen::add).test();
        observer.assertResult(true);
        assertEquals(List.of(true), seen);

        IllegalArgumentException thrown = new IllegalArgumentException("consumer");
        new SingleDoOnSuccess<Boolean>(new SingleJust<>(true), value -> {
            // A throwing success consumer replaces the value with that exception, and no value is
            // emitted.
            throw thrown;
        }).test().assertNoValues().assertError(thrown);
    }

    @Test
    public void doOnErrorSeesTheErrorAndKeepsItWhenItThrows() {
        List<Throwable> seen = new ArrayList<>();
        new SingleDoOnError<Boolean>(Single.error(failure), seen::add).test().assertError(failure);
        assertEquals(List.of(failure), seen);
        new SingleDoOnError<Boolean>(new SingleJust<>(true), seen::add).test().assertResult(true);

        TestObserver<Boolean> observer = new SingleDoOnError<Boolean>(Single.error(failure), e -> {
            throw new IllegalArgumentException("consumer");
        }).test();
        observer.assertError(CompositeException.class);
        // When the error consumer throws, both errors arrive in RxJava's CompositeException, with
        // the source failure first.
        assertEquals(failure, ((CompositeException) observer.errors().get(0)).getExceptions().get(0));
    }

    @Test
    public void resumeNextSwitchesToTheFallback() {
        new SingleResumeNext<Boolean>(Single.error(failure), e -> new SingleJust<>(false)).test().assertResult(false);
        new SingleResumeNext<Boolean>(new SingleJust<>(true), e -> new SingleJust<>(false)).test().assertResult(true);

        TestObserver<Boolean> observer = new SingleResumeNext<Boolean>(Single.error(failure), e -> {
            throw new IllegalArgumentException("function");
        }).test();
        observer.assertError(CompositeException.class);
        // A throwing fallback function also gives a CompositeException, holding the source failure
        // and the function's exception.
        assertEquals(2, ((CompositeException) observer.errors().get(0)).getExceptions().size());
    }
}
