/*
 * Maps int keys to values using two parallel arrays, with count live entries at the front. Entries
 * marked with the shared tombstone are removed lazily: size, keyAt and valueAt compact the arrays
 * first whenever needsCompaction is set, so the indexes they report always refer to live entries.
 */
package app.calendar;

public class IntKeyArray<E> implements Cloneable {
    // Marks removed entries until the arrays are compacted
    private static final Object tombstone = new Object();
    private int[] keys;
    private boolean needsCompaction = false;
    private int count;
    private Object[] values;

    /**
     * Two-pointer pass in which i3 reads and i2 writes. Example: values [a, tombstone, b] with
     * count 3 become [a, b, null] with count 2. Keys move in step, and vacated value slots are
     * nulled so they keep no references.
     */
    private void compact() {
        int i = this.count;
        int i2 = 0;
        int[] iArr = this.keys;
        Object[] objArr = this.values;
        for (int i3 = 0; i3 < i; i3 = i3 + 1) {
            Object obj = objArr[i3];
            if (obj != tombstone) {
                if (i3 != i2) {
                    iArr[i2] = iArr[i3];
                    objArr[i2] = obj;
                    objArr[i3] = null;
                }
                i2++;
            }
        }
        this.needsCompaction = false;
        this.count = i2;
    }

    public IntKeyArray() {
        this(10);
    }

    /**
     * A capacity of 0 shares the empty arrays from ArrayUtils; any other size is rounded by
     * idealIntArraySize.
     */
    public IntKeyArray(int i) {
        if (i == 0) {
            this.keys = ArrayUtils.EMPTY_INTS;
            this.values = ArrayUtils.EMPTY_OBJECTS;
        } else {
            int idealIntArraySize = ArrayUtils.idealIntArraySize(i);
            this.keys = new int[idealIntArraySize];
            this.values = new Object[idealIntArraySize];
        }
        this.count = 0;
    }

    public Object clone() {
        return copy();
    }

    public IntKeyArray<E> copy() {
        IntKeyArray<E> intKeyArray = null;
        try {
            intKeyArray = (IntKeyArray) super.clone();
            // The key and value arrays are cloned so the copy can change independently; the value
            // objects themselves are shared.
            intKeyArray.keys = this.keys.clone();
            intKeyArray.values = this.values.clone();
            return intKeyArray;
        } catch (CloneNotSupportedException e) {
            return intKeyArray;
        }
    }

    public int size() {
        if (this.needsCompaction) {
            compact();
        }
        return this.count;
    }

    public int keyAt(int i) {
        if (this.needsCompaction) {
            compact();
        }
        return this.keys[i];
    }

    public E valueAt(int i) {
        if (this.needsCompaction) {
            compact();
        }
        return (E) this.values[i];
    }

    /**
     * Only values are nulled. Keys past count are left in place and overwritten later.
     */
    public void clear() {
        int i = this.count;
        Object[] objArr = this.values;
        for (int i2 = 0; i2 < i; i2++) {
            objArr[i2] = null;
        }
        this.count = 0;
        this.needsCompaction = false;
    }

    public String toString() {
        // size() compacts first, so the loop below can read count and index the arrays directly.
        if (size() <= 0) {
            return "{}";
        }
        StringBuilder stringBuilder = new StringBuilder(this.count * 28);
        stringBuilder.append('{');
        for (int i = 0; i < this.count; i++) {
            if (i > 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(keyAt(i));
            stringBuilder.append('=');
            E valueAt = valueAt(i);
            // A value that is this array itself prints as a placeholder, which avoids endless
            // recursion.
            if (valueAt != this) {
                stringBuilder.append(valueAt);
            } else {
                stringBuilder.append("(this Map)");
            }
        }
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
