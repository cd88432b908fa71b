package enums;

/** The language value of a language_list position. */
public final class Language {
    private Language() {
    }

    public static int fromPosition(int position) {
        return AlarmSlots.values(11)[position];
    }
}
