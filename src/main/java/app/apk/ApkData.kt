/*
 * Holds one APK entry for a list: its path, name, version, size text, icon and a selection flag.
 * All fields are mutable and are set together in the constructor. toString, equals and hashCode
 * follow the shape of a data class and cover every field.
 */
package app.apk

import android.graphics.drawable.Drawable

class ApkData {


    var apkId: String
    var apkPath: String
    var apkName: String
    var apkVersion: String
    var apkSize: String
    var apkImage: Drawable?
    var isSelect = false

    constructor(
        apkId: String,
        apkPath: String,
        apkName: String,
        apkVersion: String,
        apkSize: String,
        apkImage: Drawable?,
        isSelect: Boolean
    ) {
        this.apkId = apkId
        this.apkPath = apkPath
        this.apkName = apkName
        this.apkVersion = apkVersion
        this.apkSize = apkSize
        this.apkImage = apkImage
        this.isSelect = isSelect
    }

    override fun toString(): String {
        return "ApkData(apkId=$apkId, apkPath=$apkPath, apkName=$apkName, apkVersion=$apkVersion, apkSize=$apkSize, apkImage=$apkImage, isSelect=$isSelect)"
    }

    /**
     * Two entries are equal only when all seven fields match, the selection flag included.
     * Toggling isSelect therefore makes an entry unequal to a copy taken before the toggle.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApkData) return false

        if (apkId != other.apkId) return false
        if (apkPath != other.apkPath) return false
        if (apkName != other.apkName) return false
        if (apkVersion != other.apkVersion) return false
        if (apkSize != other.apkSize) return false
        if (apkImage != other.apkImage) return false
        if (isSelect != other.isSelect) return false

        return true
    }

    /**
     * Mixes the fields with the factor 31, in the same order equals compares them; a null icon
     * adds 0 and isSelect adds 1 or 0. Because the mutable vars feed the hash, changing one while
     * the entry is a key in a hash set or map leaves it stored under its old hash.
     */
    override fun hashCode(): Int {
        var result = apkId.hashCode()
        result = 31 * result + apkPath.hashCode()
        result = 31 * result + apkName.hashCode()
        result = 31 * result + apkVersion.hashCode()
        result = 31 * result + apkSize.hashCode()
        result = 31 * result + (apkImage?.hashCode() ?: 0)
        result = 31 * result + (if (isSelect) 1 else 0)
        return result
    }

}
