/*
 * Turns byte counts, millisecond durations and transfer rates into short display strings using
 * binary units of 1024. formatBytes and formatSpeed print two decimals in the default locale,
 * while formatSize rounds half-up through BigDecimal; no method keeps state.
 */
package com.wy.yuezixun.apps.utils.cache;

import java.math.BigDecimal;
import java.util.Locale;

public class FormatUtil {
    private static final int KB = 1024;
    private static final int MB = KB * KB;
    /**
     * 1024³ = 1,073,741,824 still fits in an int, but multiplying it by KB again would not.
     */
    private static final int GB = KB * KB * KB;
    private static final int ZERO = 0;
    private static final int THOUSAND = 1000;
    private static final int MINUTE_MS = 60 * THOUSAND;
    private static final int HOUR_MS = MINUTE_MS * 60;

    public static String formatSize(double sizeBytes) {
        double tmp = sizeBytes / KB;
        if (tmp < 1) {
            // Below 1024 the double is concatenated as it is, so 500 gives "500.0Byte".
            return sizeBytes + "Byte";
        }
        sizeBytes = tmp;
        tmp = sizeBytes / KB;
        if (tmp < 1) {
            // Double.toString keeps the printed digits; for example 1536 bytes, divided once to
            // 1.5, rounds to "1.50KB".
            return new BigDecimal(Double.toString(sizeBytes)).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        sizeBytes = tmp;
        tmp = sizeBytes / KB;
        if (tmp < 1) {
            return new BigDecimal(Double.toString(sizeBytes)).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        sizeBytes = tmp;
        tmp = sizeBytes / KB;
        if (tmp < 1) {
            return new BigDecimal(Double.toString(sizeBytes)).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        sizeBytes = tmp;
        return new BigDecimal(sizeBytes).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "TB";
    }

    public static String formatBytes(long byteLength) {
        StringBuilder sb = new StringBuilder();
        // Each upper bound is inclusive, so exactly 1,048,576 bytes prints "1024.00 KB" rather
        // than "1.00 MB".
        if (byteLength < KB) {
            sb.append(formatUnit(byteLength, 1));
            sb.append(" B");
        } else if (byteLength <= MB) {
            sb.append(formatUnit(byteLength, KB));
            sb.append(" KB");
        } else if (byteLength <= GB) {
            sb.append(formatUnit(byteLength, MB));
            sb.append(" MB");
        } else if (byteLength <= (long) GB * KB) {
            sb.append(formatUnit(byteLength, GB));
            sb.append(" GB");
        } else {
            // Dividing by KB first lets GB stay the divisor, giving terabytes.
            sb.append(formatUnit(byteLength / KB, GB));
            sb.append(" TB");
        }
        return sb.toString();
    }

    /**
     * Peels off hours, minutes and seconds in turn and skips any that are zero; for example
     * 3,723,004 gives "1h 2m 3s 4ms ". The result always ends with the millisecond part and a
     * trailing space.
     */
    public static String formatDuration(long duration) {
        StringBuilder sb = new StringBuilder();
        long hour = duration / HOUR_MS;
        if (hour > 0) {
            sb.append(hour);
            sb.append("h ");
            duration -= hour * HOUR_MS;
        }

        long minute = duration / MINUTE_MS;
        if (minute > 0) {
            sb.append(minute);
            sb.append("m ");
            duration -= minute * MINUTE_MS;
        }

        long second = duration / THOUSAND;
        if (second > 0) {
            sb.append(second);
            sb.append("s ");
            duration -= second * THOUSAND;
        }

        sb.append(duration);
        sb.append("ms ");
        return sb.toString();
    }

    public static String formatUnit(long length, int unit) {
        // The default locale decides the decimal separator, so some locales print a comma.
        return String.format(Locale.getDefault(), "%.2f", length * 1.0 / unit);
    }

    public static String formatSpeed(double bytes, double ms) {
        // bytes × 1000 / ms is bytes per second; for example 2,097,152 bytes in 1000 ms is 2048
        // KB/s, which is over 1024, so the message becomes "2.00 MB/s".
        double kbPerSec = (bytes * THOUSAND / ms) / KB;
        String msg = String.format(Locale.getDefault(), "%.2f KB/s", kbPerSec);
        if ((int) kbPerSec > KB) {
            double mbPerSec = kbPerSec / KB;
            msg = String.format(Locale.getDefault(), "%.2f MB/s", mbPerSec);
        }
        return msg;
    }

}
