/*
 * Stores distinct objects in a power-of-two array. add hashes a value to a start slot, walks
 * forward past occupied slots, and rehashes everything into a table twice as large once the count
 * reaches three quarters.
 */
package app.util;

/**
 * An open-addressing hash set with linear probing. The table grows before it is three quarters
 * full, so a slot always stays empty and a probe always ends; CompositeDisposable.remove reads the
 * table with the same mixing.
 */
public final class ObjectOpenHashSet {
    public Object[] table = new Object[16];
    public int mask = 15;
    public int size;

    public boolean add(Object value) {
        // A null value throws NullPointerException here.
        int idx = mix(value.hashCode()) & mask;
        for (Object curr; (curr = table[idx]) != null; idx = idx + 1 & mask) {
            if (curr.equals(value)) {
                return false;
            }
        }
        table[idx] = value;
        // With 16 slots the limit is 16 / 4 * 3 = 12. The twelfth add doubles the table to 32
        // slots with mask 31, and the next limit is 24.
        if (++size >= (mask + 1) / 4 * 3) {
            Object[] old = table;
            table = new Object[old.length * 2];
            mask = table.length - 1;
            for (Object o : old) {
                if (o != null) {
                    int slot = mix(o.hashCode()) & mask;
                    while (table[slot] != null) {
                        slot = slot + 1 & mask;
                    }
                    table[slot] = o;
                }
            }
        }
        return true;
    }

    private static int mix(int code) {
        // Multiplying by an odd constant and folding the top 16 bits down spreads hash codes that
        // differ only in high bits across the masked low bits.
        code = (int) (code * -1640531527L);
        return code ^ code >>> 16;
    }
}
