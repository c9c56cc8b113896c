/*
 * Writes queued log entries to rotating text files on a single background thread. Entries are
 * accepted only while that thread is alive, and it takes them in order, appends each to the
 * current app_N.txt file and flushes. Past 5 MiB, writing moves to the next index, capped at three
 * files. Interrupting the thread through stop ends the loop and closes the writer.
 */
package app.weather.util

import android.util.Log
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue

class LogWriter(val dir: String) {
    private val queue = LinkedBlockingQueue<LogEntry>()
    private val workerThread = Thread({
        FileUtils.ensureDirectory(File(dir))
        val logDir = File(dir)
        var writer: BufferedWriter? = null
        try {
            while (true) {
                val entry = queue.take()
                val fileList = logDir.listFiles()?.filter { it.name.startsWith("app_") } ?: emptyList()
                // The current index is the count of app_ files, so with app_1 and app_2 present it
                // writes to app_2; an empty directory gives app_1.
                val fileIndex = if (fileList.isNotEmpty()) fileList.size else 1
                var fileName = "$dir/app_$fileIndex.txt"
                // The writer is opened once and kept across entries; it is reopened only after
                // rotation or when the file has disappeared.
                if (writer == null) {
                    writer = BufferedWriter(FileWriter(fileName, true))
                }
                writeEntry(writer, entry.time, entry)
                writer.flush()
                val curFileLength = FileUtils.getFileSize(File(fileName))
                // Past 5 MB: start the next file, or shift app_2/app_3 down once three exist
                if (curFileLength > 5242880) {
                    IoUtils.close(writer)
                    // With three files, app_1 is deleted and the others shift down, so new output
                    // in this branch goes to app_3.
                    if (fileList.size == 3) {
                        FileUtils.deleteFile("$dir/app_1.txt")
                        FileUtils.renameFile("$dir/app_2.txt", "$dir/app_1.txt")
                        FileUtils.renameFile("$dir/app_3.txt", "$dir/app_2.txt")
                        fileName = "$dir/app_3.txt"
                    } else {
                        fileName = "$dir/app_" + (fileList.size + 1) + ".txt"
                    }

                    if (!FileUtils.fileExists(fileName)) {
                        File(fileName).createNewFile()
                    }
                    FileUtils.createFile(File(fileName))
                    writer = BufferedWriter(FileWriter(fileName, true))
                }
                if (!FileUtils.fileExists(fileName)) {
                    File(fileName).createNewFile()
                    IoUtils.close(writer)
                    writer = BufferedWriter(FileWriter(fileName, true))
                }
            }
        } catch (e: InterruptedException) {
            // stop...
            IoUtils.close(writer)
        } catch (e: IOException) {
            Log.e("LogUtils", "Write file error, quit log thread, e: $e")
            IoUtils.close(writer)
        }
    }, "logThread")

    val isRunning: Boolean get() = workerThread.isAlive


    fun start() {
        if (!workerThread.isAlive) {
            workerThread.priority = Thread.MAX_PRIORITY
            workerThread.start()
        }
    }

    fun stop() {
        workerThread.interrupt()
    }

    /**
     * Entries are dropped silently when the thread isn't alive; the queue is unbounded, so offer
     * does not block.
     */
    fun enqueue(entry: LogEntry) {
        if (isRunning) {
            queue.offer(entry)
        }
    }

    private fun toLevelChar(level: Int): Char {
        val levelChars = arrayOf('V', 'D', 'I', 'W', 'E', 'A')
        // Android levels run from VERBOSE 2 to ASSERT 7, so WARN 5 maps to index 3, 'W'; any other
        // value prints as 'E'.
        val index = level - Log.VERBOSE
        return if (index in 0 until levelChars.size) {
            levelChars[index]
        } else 'E'
    }

    private fun writeEntry(writer: BufferedWriter, time: Date, entry: LogEntry) {
        // No line separator is written here, so callers must include their own line break.
        writer.write(SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault())
                .format(time) + ":" + toLevelChar(entry.level) + ":" + entry.tag + ":" + entry.message)
    }
}
