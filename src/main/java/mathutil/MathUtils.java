/*
 * Sine of an angle given in degrees: sinDeg(30) converts to π/6 and returns about 0.5.
 */
package mathutil;

public final class MathUtils {
    private MathUtils() {
    }

    public static double sinDeg(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }
}
