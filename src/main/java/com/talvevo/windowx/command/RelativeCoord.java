package com.talvevo.windowx.command;

public class RelativeCoord {

    /**
     * Strips an optional "m" or "r" prefix, case-insensitive, and parses the rest. The prefix
     * itself is not returned, so callers pair this with isRelative or isMouseRelative. Null or
     * empty input gives 0.
     */
    public static double parse(String str) {
        if (str == null || str.isEmpty()) return 0;
        str = str.trim();
        if (str.toLowerCase().startsWith("m")) {
            String s = str.substring(1);
            // A prefix with no number after it, or with text that is not a number, yields 0, as an
            // unprefixed non-number does, so a bare "m" or "r" keeps the mouse or window coordinate.
            if (s.isEmpty()) return 0;
            try {
                return Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        if (str.toLowerCase().startsWith("r")) {
            String s = str.substring(1);
            if (s.isEmpty()) return 0;
            try {
                return Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        try {
            return Double.parseDouble(str);
        } catch (NumberFormatException e) {
            // An unprefixed value that is not a number yields 0 rather than NaN.
            return 0;
        }
    }

    public static boolean isRelative(String str) {
        if (str == null) return false;
        str = str.trim();
        return str.toLowerCase().startsWith("r");
    }

    public static boolean isMouseRelative(String str) {
        if (str == null) return false;
        str = str.trim();
        return str.toLowerCase().startsWith("m");
    }

    /**
     * For example, base 100 and value -20 give 80 when relative; otherwise the value is returned
     * unchanged.
     */
    public static double resolve(double value, double base, boolean relative) {
        if (relative) {
            return base + value;
        }
        return value;
    }
}
