package enums;

/** Helpers of an enum kept as plain ints: the values are 1..n, each one's ordinal is value - 1. */
public final class AlarmSlots {
    private AlarmSlots() {
    }

    public static int[] values(int n) {
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int ordinal(int value) {
        return value - 1;
    }

    public static int indexOf(int value) {
        return value - 1;
    }
}
