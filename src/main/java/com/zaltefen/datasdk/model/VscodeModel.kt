/*
 * Holds one mutable session id string, which is empty until assigned.
 */
package com.zaltefen.datasdk.model

data class VscodeModel(
    var sessionid: String = ""
)
