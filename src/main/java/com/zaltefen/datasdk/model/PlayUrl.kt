/*
 * Pairs a source with a url, both null by default, and implements Serializable for Java
 * serialization.
 */
package com.zaltefen.datasdk.model

import java.io.Serializable

class PlayUrl : Serializable {
    var source: String? = null
    var url: String? = null
}
