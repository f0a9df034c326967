/*
 * Delegates to Integer.compare and Double.compare.
 */
package app.util;

/** Three-way comparisons of numbers. */
public final class IntComparison {
    private IntComparison() {
    }

    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }

    /**
     * NaN sorts above all values, and -0.0 below 0.0.
     */
    public static int compare(double a, double b) {
        return Double.compare(a, b);
    }
}
