// Stand-in for Google CameraView's AspectRatio (library not served here): a width:height ratio,
// kept in lowest terms, shown as "x:y".
package com.google.android.cameraview;

public final class AspectRatio implements Comparable<AspectRatio> {

    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** The ratio x:y in lowest terms, so of(8, 6) equals of(4, 3). */
    public static AspectRatio of(int x, int y) {
        if (x <= 0 || y <= 0) {
            throw new IllegalArgumentException("Aspect ratio needs two positive numbers: " + x + ":" + y);
        }
        int divisor = gcd(x, y);
        return new AspectRatio(x / divisor, y / divisor);
    }

    /** Reads the "x:y" form that toString gives. */
    public static AspectRatio parse(String s) {
        int colon = s == null ? -1 : s.indexOf(':');
        if (colon < 0) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s);
        }
        try {
            return of(Integer.parseInt(s.substring(0, colon).trim()),
                    Integer.parseInt(s.substring(colon + 1).trim()));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s, e);
        }
    }

    private static int gcd(int a, int b) {
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        return a;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AspectRatio)) {
            return false;
        }
        AspectRatio ratio = (AspectRatio) other;
        return x == ratio.x && y == ratio.y;
    }

    @Override
    public int hashCode() {
        return 31 * x + y;
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }

    /** Orders by the ratio's value, narrowest first (1:1, 4:3, 16:9). */
    @Override
    public int compareTo(AspectRatio other) {
        return Long.compare((long) x * other.y, (long) other.x * y);
    }
}
