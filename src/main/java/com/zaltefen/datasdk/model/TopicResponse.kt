/*
 * Wraps a list of Topic; the list defaults to null, not empty.
 */
package com.zaltefen.datasdk.model

import java.util.ArrayList

data class TopicResponse(
    var topics: ArrayList<Topic>? = null
)
