/*
 * Checks RunnableDisposable in its two uses. Wrapping a Runnable, it runs that Runnable only on
 * the first dispose. Built with no argument, it holds a Disposable that each replace disposes
 * before taking the new one, and once disposed it disposes any replacement at once. Counting comes
 * from CompositeDisposableTest in the same package.
 */
package app.disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.disposable.CompositeDisposableTest.Counting;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class RunnableDisposableTest {
    @Test
    public void runsItsRunnableOnce() {
        AtomicInteger runs = new AtomicInteger();
        RunnableDisposable disposable = new RunnableDisposable(runs::incrementAndGet);
        assertFalse(disposable.isDisposed());
        disposable.dispose();
        disposable.dispose();
        assertEquals(1, runs.get());
        assertTrue(disposable.isDisposed());
    }

    @Test
    public void replaceDisposesThePreviousAndAfterDisposeTheNext() {
        RunnableDisposable holder = new RunnableDisposable();
        Counting first = new Counting(), second = new Counting(), late = new Counting();
        holder.replace(first);
        holder.replace(second);
        assertEquals(1, first.disposed);
        assertEquals(0, second.disposed);

        holder.dispose();
        assertTrue(holder.isDisposed());
        assertEquals(1, second.disposed);
        holder.replace(late);
        assertEquals(1, late.disposed);
    }
}
