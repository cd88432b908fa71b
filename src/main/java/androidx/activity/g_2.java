package androidx.activity;

import enums.AlarmSlots;

/** The language value of a language_list position. */
public final class g_2 {
    private g_2() {
    }

    public static int d(int position) {
        return AlarmSlots.values(11)[position];
    }
}
