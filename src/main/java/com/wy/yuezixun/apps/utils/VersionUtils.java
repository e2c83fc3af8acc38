package com.wy.yuezixun.apps.utils;

public class VersionUtils {

    /**
     * Compares dotted versions part by part as numbers, so "1.10" is newer than "1.9" and "1.0"
     * equals "1.0.0". Returns 1 when server is newer than installed, -1 when it is older, and 0
     * when they are equal or either is blank.
     */
    public static int compare(String installed, String server) {
        if (installed == null || server == null || installed.trim().isEmpty() || server.trim().isEmpty()) {
            return 0;
        }
        String[] mine = installed.trim().split("\\.");
        String[] theirs = server.trim().split("\\.");
        for (int i = 0; i < Math.max(mine.length, theirs.length); i++) {
            long a = i < mine.length ? number(mine[i]) : 0;
            long b = i < theirs.length ? number(theirs[i]) : 0;
            if (b != a) {
                return b > a ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * The leading digits of part, so "2-beta" counts as 2; 0 when there are none.
     */
    private static long number(String part) {
        String digits = part.trim().replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
