package rating;

/** Set by the More tab's rate button; SupportUtils.showRateSheet shows the prompt once for it. */
public final class RateFlags {
    public static boolean requested;

    private RateFlags() {
    }
}
