// Stand-in for a renamed library utility class in c3: a floor binary search over a sorted array and
// a clamp.
package c3;

public final class Util {
    private Util() {}

    /**
     * The index of the last element below {@code value}; when {@code inclusive} and elements equal
     * to it exist, the index of the first of them. 0 when there is none.
     */
    public static int binarySearchFloor(long[] array, long value, boolean inclusive) {
        int low = 0;
        int high = array.length;
        // Finds the first element at or above value.
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (array[mid] < value) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        int index = inclusive && low < array.length && array[low] == value ? low : low - 1;
        return Math.max(index, 0);
    }

    /** {@code value} bounded to min..max. */
    public static long constrainValue(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
