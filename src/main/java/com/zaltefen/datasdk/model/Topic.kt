/*
 * Topic record whose four nullable string fields all default to empty.
 */
package com.zaltefen.datasdk.model

data class Topic (
    var tid: String? = "",
    var name: String? = "",
    var pic: String? = "",
    var user_num: String? = ""
)
