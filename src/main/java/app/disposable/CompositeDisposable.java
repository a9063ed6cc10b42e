/*
 * Collects Disposable items so they can be released together. In mode 0 it stores them in an
 * open-addressing hash set, and in any other mode in a LinkedList. Every change checks the
 * volatile disposed flag first without the lock and again inside synchronized(this), and this
 * class only reads or replaces resources inside that lock. Once disposed, the container stays
 * disposed: later adds dispose their argument at once and return false, and removes return false.
 */
package app.disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.errors.Errors;
import app.exceptions.CompositeException;
import app.internal.DisposableContainer;
import app.util.ExceptionHelper;
import app.util.ObjectOpenHashSet;

public final class CompositeDisposable implements Disposable, DisposableContainer {
    /**
     * Holds an ObjectOpenHashSet in mode 0 or a List otherwise. It is null until the first add and
     * becomes null again after dispose.
     */
    public Object resources;

    /**
     * List.remove drops the first element equal to the argument, so an item added twice needs two
     * removes. Returns false when the container is disposed or the item is absent.
     */
    private boolean removeFromList(Disposable disposable) {
        if (disposable == null) {
            throw new NullPointerException("Disposable item is null");
        }
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Disposable> set = (List<Disposable>) this.resources;
            if (set != null && set.remove(disposable)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only written inside the lock; volatile so that the unlocked early checks see it. Once true,
     * it is never reset.
     */
    public volatile boolean disposed;
    // 0: items kept in an open-addressing hash set; otherwise in a linked list
    public final int mode;

    public CompositeDisposable(int mode) {
        this.mode = mode;
    }

    /**
     * Mode 0 performs the hash set lookup and deletion directly on the set's table and mask. In
     * either mode, the result is true only when the item was present and the container not yet
     * disposed.
     */
    @Override
    public final boolean remove(Disposable disposable) {
        switch (mode) {
            case 0: {
                int idx;
                if (disposable == null) {
                    throw new NullPointerException("Disposable item is null");
                }
                if (disposed) {
                    return false;
                }
                synchronized (this) {
                    if (disposed) {
                        return false;
                    }

                    ObjectOpenHashSet s = (ObjectOpenHashSet) this.resources;
                    if (s != null) {
                        Object[] keys = s.table;

                        int mask = s.mask;

                        int code = disposable.hashCode();

                        // Scrambles hashCode with a multiply and by xoring the high 16 bits into
                        // the low ones. This must agree with how ObjectOpenHashSet places keys, or
                        // present items would not be found.
                        code = (int) (code * -1640531527L);
                        code = code ^ code >>> 16;

                        // The low bits choose the home slot: for example, mask 7 and mixed code 29
                        // give slot 5.
                        idx = code & mask;
                        Object curr = keys[idx];

                        if (curr == null) {
                            // A miss is encoded as -(idx+1), so slot 0 becomes -1 and every miss
                            // is negative; for example, an empty slot 3 gives -4.
                            idx = -(idx + 1);
                        } else {
                            if (!curr.equals(disposable)) {
                                for (;;) {
                                    // Linear probing steps to the next slot, wrapping through the
                                    // mask, until it finds the key or an empty slot.
                                    idx = idx + 1 & mask;
                                    curr = keys[idx];

                                    if (curr == null) {
                                        idx = -(idx + 1);
                                        break;
                                    }

                                    if (curr.equals(disposable)) {
                                        break;
                                    }
                                }
                            }
                        }

                        if (idx >= 0) {
                            // Once the key is known to be present, the size drops. The loop below
                            // then closes the gap, so later probes are not cut short by an empty
                            // slot.
                            s.size--;

                            // shift later entries of the probe chain back into the freed slot
                            for (;;) {
                                int last = idx;
                                idx = idx + 1;

                                for (;;) {
                                    idx &= mask;
                                    curr = keys[idx];

                                    if (curr == null) {
                                        // An empty slot ends the probe chain, so the current hole
                                        // is cleared and the removal succeeds.
                                        keys[last] = null;

                                        return true;
                                    }

                                    code = curr.hashCode();

                                    code = (int) (code * -1640531527L);
                                    code = code ^ code >>> 16;

                                    code = code & mask;

                                    // An entry may move into the hole at last only if its home
                                    // slot is not cyclically within (last, idx]. With mask 7 and
                                    // last 2: an entry at slot 3 with home 2 moves to slot 2,
                                    // while an entry at slot 4 with home 4 stays, because both 2
                                    // >= 4 and 4 > 4 are false.
                                    if (last <= idx) {

                                        if (last >= code || code > idx) {
                                            break;
                                        }

                                    } else if (last >= code && code > idx) {
                                        // If the scan has wrapped, so that idx < last, the home
                                        // slot is outside the range only when both tests hold. For
                                        // example, with last 6, idx 1 and home 4, the entry moves.
                                        break;
                                    }

                                    idx++;
                                }

                                // The entry fills the hole, and the slot it left becomes the new
                                // hole for the next pass.
                                keys[last] = curr;
                            }
                        }
                    }
                }

                return false;
            }
            default:{
                return removeFromList(disposable);
            }
        }
    }

    /**
     * Adds the item unless the container is already disposed; in that case the item is disposed
     * immediately and false is returned. The set or list is created on the first successful add.
     */
    public final boolean add(Disposable disposable) {

        switch (mode) {
            case 0:{
                if (!disposed) {
                    synchronized (this) {
                        if (!disposed) {
                            ObjectOpenHashSet s = (ObjectOpenHashSet) this.resources;
                            if (s == null) {
                                s = new ObjectOpenHashSet();
                                this.resources = s;
                            }
                            s.add(disposable);
                            return true;
                        }
                    }
                }

                disposable.dispose();
                return false;
            }
            default:{
                return addToList(disposable);
            }
        }
    }

    @Override
    public final void dispose() {

        switch (mode) {
            case 0:{
                if (!disposed) {
                    ObjectOpenHashSet set;
                    synchronized (this) {
                        if (disposed) {
                            return;
                        }
                        // The flag is set and the collection detached in one locked step. A
                        // concurrent add therefore either lands before this point and is disposed
                        // below, or sees the flag and disposes its own item.
                        disposed = true;
                        set = (ObjectOpenHashSet) this.resources;
                        this.resources = null;
                    }

                    List<Throwable> errors = null;

                    if (set != null) {
                        // Walks the raw table; empty slots hold null and fail the instanceof test.
                        for (Object o : set.table) {
                            if (o instanceof Disposable) {
                                try {
                                    ((Disposable) o).dispose();
                                } catch (Throwable ex) {
                                    // Each failure is reported and collected, and the loop carries
                                    // on, so every remaining item is still disposed.
                                    Errors.report(ex);
                                    if (errors == null) {
                                        errors = new ArrayList<Throwable>();
                                    }
                                    errors.add(ex);
                                }
                            }
                        }

                        // A single failure is rethrown through ExceptionHelper.wrap, while two or
                        // more are bundled into a CompositeException.
                        if (errors != null) {
                            if (errors.size() == 1) {
                                throw ExceptionHelper.wrap(errors.get(0));
                            }
                            throw new CompositeException(errors);
                        }
                    }
                }
                return;
            }
            default:{
                disposeList();
                return;
            }
        }
    }

    /**
     * Uses the same order as mode 0: detach the list under the lock, then dispose each item
     * outside it.
     */
    private void disposeList() {
        if (disposed) {
            return;
        }

        List<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            set = (List<Disposable>) this.resources;
            this.resources = null;
        }
        List<Throwable> errors = null;

        if (set != null) {

            for (Object o : set) {
                try {
                    ((Disposable) o).dispose();
                } catch (Throwable ex) {
                    Errors.report(ex);
                    if (errors == null) {
                        errors = new ArrayList<Throwable>();
                    }
                    errors.add(ex);
                }
            }
            if (errors != null) {
                if (errors.size() == 1) {
                    throw ExceptionHelper.wrap(errors.get(0));
                }
                throw new CompositeException(errors);
            }
        }
    }

    public final boolean isDisposed() {
        switch (mode) {

            case 0: {
                return disposed;
            }
            default:{
                return disposed;

            }
        }

    }

    /**
     * Disposes the argument only if this call removed it. If the container is already disposed or
     * the item is absent, the item is left alone and false is returned.
     */
    public final boolean removeAndDispose(Disposable disposable) {

        switch (mode) {
            case 0: {
                if (remove(disposable)) {
                    disposable.dispose();
                    return true;
                }
                return false;
            }
            default:{
                if (remove(disposable)) {
                    disposable.dispose();
                    return true;
                }
                return false;
            }

        }
    }

    // LinkedList
    private boolean addToList(Disposable d) {

        if (!disposed) {
            synchronized (this) {
                if (!disposed) {

                    List<Disposable> set = (List<Disposable>) this.resources;
                    if (set == null) {
                        set = new LinkedList();
                        this.resources = set;
                    }
                    set.add(d);
                    return true;
                }
            }
        }
        d.dispose();

        return false;
    }

}
