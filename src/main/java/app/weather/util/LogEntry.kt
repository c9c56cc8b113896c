/*
 * Holds one log record: level, tag, message and a timestamp that defaults to creation time.
 */
package app.weather.util

import java.util.Date

class LogEntry(
    val level: Int,
    val tag: String,
    val message: String?,
    val time: Date = Date()
)
