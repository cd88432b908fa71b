package model;

/** The five prayers; index is the salat ID of PrefsElements (0 = Fajr ... 4 = Isha). */
public enum Prayer {
    FAJR(0), DHUHR(1), ASR(2), MAGHRIB(3), ISHA(4);

    public final int index;

    Prayer(int index) {
        this.index = index;
    }
}
