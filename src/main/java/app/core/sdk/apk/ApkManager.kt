package app.core.sdk.apk

import app.core.sdk.config.AppConfig
import app.weather.util.FileUtils
import java.io.File

/**
 * Prepares the folder that update APKs are downloaded to.
 */
object ApkManager {
    fun init() {
        FileUtils.ensureDirectory(File(AppConfig.downloadDir))
    }
}
