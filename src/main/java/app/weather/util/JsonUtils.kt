package app.weather.util

import com.google.gson.Gson

/**
 * Reads JSON text into a model.
 */
object JsonUtils {
    private val gson = Gson()

    fun <T> fromJson(json: String?, type: Class<T>): T? = gson.fromJson(json, type)
}
