/*
 * Formats a byte count as a localized size string, stepping up through B, KB, MB, GB, TB and PB in
 * steps of 1024.
 */
package app.weather.util

import android.content.Context
import com.zaltefen.weather.R

object FileSizeFormatter {
    fun formatFileSize(context: Context?, size: Long): String? {
        // A null context yields an empty string instead of a formatted size.
        if (context == null) {
            return ""
        }
        // Any value above 900 moves up one unit, so 1000 bytes shows as 0.98 KB rather than 1000
        // B.
        val threshold = 900f
        var sizeValue = size.toFloat()
        var unitStringRes = R.string.file_size_b
        if (sizeValue > threshold) {
            sizeValue /= 1024f
            unitStringRes = R.string.file_size_kb
        }
        if (sizeValue > threshold) {
            sizeValue /= 1024f
            unitStringRes = R.string.file_size_mb
        }
        if (sizeValue > threshold) {
            sizeValue /= 1024f
            unitStringRes = R.string.file_size_gb
        }
        if (sizeValue > threshold) {
            sizeValue /= 1024f
            unitStringRes = R.string.file_size_tb
        }
        if (sizeValue > threshold) {
            sizeValue /= 1024f
            unitStringRes = R.string.file_size_pb
        }
        // Values below 10 get two decimals, below 100 one, otherwise none; for example, 5000 bytes
        // is 4.8828 KB, printed as 4.88.
        val sizeString = when {
            sizeValue < 1 -> String.format("%.2f", sizeValue)
            sizeValue < 10 -> String.format("%.2f", sizeValue)
            sizeValue < 100 -> String.format("%.1f", sizeValue)
            else -> String.format("%.0f", sizeValue)
        }
        return context.resources.getString(
            R.string.format_file_size,
            sizeString,
            context.getString(unitStringRes)
        )
    }
}
