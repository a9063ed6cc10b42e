/*
 * Checks CompositeDisposable's contract with Counting items, which count their dispose calls and
 * can throw a given exception each time. remove only forgets an item, while removeAndDispose also
 * disposes it. dispose disposes the remaining items once, and after that the composite refuses
 * additions by disposing them at once. Failures during dispose are collected: a single one is
 * rethrown unchanged, and two or more come as a CompositeException.
 */
package app.disposable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Each case runs in both storage modes: 0, the hash set, and 1, the list. */
public class CompositeDisposableTest {
    static final class Counting implements Disposable {
        int disposed;
        final RuntimeException failure;

        Counting(RuntimeException failure) {
            this.failure = failure;
        }

        Counting() {
            this(null);
        }

        @Override
        public void dispose() {
            // Counted before the throw, so a failing item still shows it was disposed.
            disposed++;
            if (failure != null) {
                throw failure;
            }
        }
    }

    @Test
    public void addRemoveAndDisposeTogether() {
        for (int mode = 0; mode < 2; mode++) {
            CompositeDisposable composite = new CompositeDisposable(mode);
            Counting kept = new Counting(), removed = new Counting(), dropped = new Counting();
            assertTrue(composite.add(kept));
            assertTrue(composite.add(removed));
            assertTrue(composite.add(dropped));

            assertTrue(composite.remove(removed));
            assertFalse(composite.remove(removed));
            assertTrue(composite.removeAndDispose(dropped));
            assertFalse(composite.removeAndDispose(new Counting()));
            assertEquals(0, removed.disposed);
            assertEquals(1, dropped.disposed);

            composite.dispose();
            // The second dispose does nothing more: kept stays at 1 and the removed item is never
            // touched.
            composite.dispose();
            assertTrue(composite.isDisposed());
            assertEquals(1, kept.disposed);
            assertEquals(0, removed.disposed);

            Counting late = new Counting();
            // A late add is refused and the item disposed on the spot; kept is no longer held, so
            // removing it fails.
            assertFalse(composite.add(late));
            assertEquals(1, late.disposed);
            assertFalse(composite.remove(kept));
        }
    }

    /** Many items fill and grow the hash set; each must still be found and removed once. */
    @Test
    public void removesEveryItemOfALargeSet() {
        for (int mode = 0; mode < 2; mode++) {
            CompositeDisposable composite = new CompositeDisposable(mode);
            List<Counting> items = new ArrayList<>();
            for (int i = 0; i < 200; i++) {
                items.add(new Counting());
                composite.add(items.get(i));
            }
            for (int i = 0; i < 200; i += 2) {
                assertTrue(composite.remove(items.get(i)));
            }
            for (int i = 0; i < 200; i++) {
                // Evens went in the first pass, so only odd items remain: i = 3 gives true and i =
                // 4 false.
                assertEquals(i % 2 == 1, composite.remove(items.get(i)));
            }
        }
    }

    @Test
    public void oneFailureIsThrownAsItIsAndTheOthersStillDispose() {
        for (int mode = 0; mode < 2; mode++) {
            CompositeDisposable composite = new CompositeDisposable(mode);
            IllegalStateException failure = new IllegalStateException("boom");
            Counting failing = new Counting(failure), other = new Counting();
            composite.add(failing);
            composite.add(other);
            try {
                composite.dispose();
                fail();
            } catch (IllegalStateException e) {
                assertSame(failure, e);
            }
            // other is disposed although failing threw, whichever of the two was reached first, an
            // order the hash-set mode does not fix.
            assertEquals(1, other.disposed);
        }
    }

    @Test
    public void twoFailuresAreThrownTogether() {
        for (int mode = 0; mode < 2; mode++) {
            CompositeDisposable composite = new CompositeDisposable(mode);
            composite.add(new Counting(new IllegalStateException("one")));
            composite.add(new Counting(new IllegalArgumentException("two")));
            try {
                composite.dispose();
                fail();
            } catch (CompositeException e) {
                // Both failures are kept, as the suppressed exceptions of
                // app.exceptions.CompositeException.
                assertEquals(2, e.getSuppressed().length);
            }
        }
    }
}
