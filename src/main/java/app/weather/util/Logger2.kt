/*
 * Routes log messages by level: tags get a TD_ prefix, messages are split into 1024-character
 * chunks, ERROR chunks go to logcat, and all chunks are queued to a LogWriter while file logging
 * is on. configure and setFileLogging set the shared flags and replace or stop the writer.
 */
package app.weather.util

import android.os.Environment
import android.util.Log
import com.zaltefen.weather.app.GlobalApplication
import java.io.File

object Logger2 {

    @Volatile
    var enabled: Boolean = true
    var tag = "TD_UNKOWN"
    var minLevel:Int = Log.DEBUG
    var fileWriter: LogWriter? = null

    @Volatile
    private var enabledFileLog = false

    /**
     * The level default here is VERBOSE, lower than the field's initial DEBUG.
     */
    @JvmStatic
    @JvmOverloads
    fun configure(enabled: Boolean, fileLogging: Boolean = false, level: Int = Log.VERBOSE, tagName: String = "contosoTag") {
        this.enabled = enabled
        this.enabledFileLog=fileLogging
        this.minLevel = level
        this.tag = tagName
        setFileLogging(enabledFileLog)
    }

    @JvmStatic
    fun info(message: Any) = info(tag, message)

    @JvmStatic
    @JvmOverloads
    fun info(tag: String, message: Any, throwable: Throwable? = null) = logChunks(tag, message.toString(), throwable, Log.INFO)

    @JvmStatic
    fun debug(message: Any) = debug(tag, message)

    @JvmStatic
    @JvmOverloads
    fun debug(tag: String, message: Any, throwable: Throwable? = null) = logChunks(tag, message.toString(), throwable, Log.DEBUG)

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, message: Any, throwable: Throwable? = null) = logChunks(tag, message.toString(), throwable, Log.ERROR)

    /**
     * Only ERROR messages reach logcat; other levels go to the file log alone, if it is on.
     */
    private fun printLogcat(level: Int, tag: String, message: String?) {
        when (level) {
            Log.ERROR -> Log.e(tag, message)
        }
    }

    /**
     * Uses the external cache when storage is mounted and that directory exists, else the internal
     * cache; the path ends with a separator.
     */
    private val logDir: String
        get() = when {
            Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() -> (GlobalApplication.getAppContext().externalCacheDir?.path ?: GlobalApplication.getAppContext().cacheDir.path) + File.separator + "log" + File.separator
            else -> GlobalApplication.getAppContext().cacheDir.path + File.separator + "log" + File.separator
        }

    @Synchronized
    @JvmStatic
    @JvmOverloads
    fun setFileLogging(enabled: Boolean, logDir: String? = null) {
        this.enabledFileLog = enabled
        when {
            enabledFileLog -> {
                var finalLogDir = logDir
                // A null or uncreatable directory falls back to the cache-based logDir.
                if (finalLogDir == null || !FileUtils.ensureDirectory(File(finalLogDir))) {
                    finalLogDir = this.logDir
                }
                // A new writer replaces the old one if none exists, the directory changed, or its
                // thread has stopped, such as after an IOException.
                if (fileWriter == null || fileWriter?.dir != finalLogDir || fileWriter?.isRunning != true) {
                    if (fileWriter != null) {
                        fileWriter?.stop()
                    }
                    fileWriter = LogWriter(finalLogDir)
                    fileWriter?.start()
                }
            }
            else -> {
                fileWriter?.stop()
                fileWriter = null
            }
        }

    }

    private fun logChunks(rawTag: String, message: String, throwable: Throwable?, level: Int) {
        var tag = rawTag
        // Any tag not already containing TD_ is prefixed, so "Net" becomes "TD_Net".
        if (!tag.contains("TD_")) {
            tag = "TD_$tag"
        }
        if (enabled && level >= minLevel) {
            // A 2500-character message yields chunks of 1024, 1024 and 452; an empty message
            // yields none and logs nothing. The throwable's stack trace is appended to every chunk
            // written to file.
            message.chunked(1024).forEach {
                printLogcat(level, tag, it)
                if (enabledFileLog) writeToFile(level, tag, it + "\n" + Log.getStackTraceString(throwable))
            }
        }
    }

    @Synchronized
    private fun writeToFile(level: Int, tag: String, message: String?) {
        if (message != null) {
            fileWriter?.enqueue(LogEntry(level, tag, message))
        }
    }
}
