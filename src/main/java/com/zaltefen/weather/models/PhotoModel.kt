/*
 * Mutable data holder pairing a nullable title and key with an integer type.
 */
package com.zaltefen.weather.models

data class PhotoModel(var title: String?, var key: String?, var type: Int)
