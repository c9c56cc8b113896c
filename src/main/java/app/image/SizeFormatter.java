/*
 * Turns a byte count into a string with the largest fitting unit up to GB, formatted for the
 * default locale.
 */
package app.image;

import java.util.Locale;

/**
 * Utility to format byte counts in a human-readable form.
 */
public class SizeFormatter {
    public String format(long sizeBytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unitIndex = 0;
        double size = sizeBytes;
        // Divides only while the value is strictly above 1024, so 1024 stays "1024 B" while 1536
        // becomes 1.5 in KB; GB is the cap.
        while (size > 1024 && unitIndex < units.length - 1) {
            size /= 1024;
            unitIndex++;
        }
        // Whole values drop the decimal, e.g. 2048 gives "2 KB", while 1536 gives "1.5 KB".
        if (size % 1 == 0) {
            return String.format(Locale.getDefault(), "%d %s", (long) size, units[unitIndex]);
        } else {
            return String.format(Locale.getDefault(), "%.1f %s", size, units[unitIndex]);
        }
    }
}
