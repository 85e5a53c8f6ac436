/*
 * Static helpers only: shared zero-length arrays and an int-array sizing rule.
 */
package app.calendar;

/**
 * Shared empty arrays and the capacity an int array grows to.
 */
final class ArrayUtils {
    static final int[] EMPTY_INTS = new int[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    /**
     * The smallest size of 2^k - 12 bytes (k = 4..31) that holds the given number of ints.
     */
    static int idealIntArraySize(int need) {
        // Trace: need 10 is 40 bytes; 4 and 20 are too small and 52 fits, so 13 ints. need 0 gives
        // 1.
        int bytes = need * 4;
        for (int i = 4; i < 32; i++) {
            if (bytes <= (1 << i) - 12) {
                bytes = (1 << i) - 12;
                break;
            }
        }
        return bytes / 4;
    }
}
