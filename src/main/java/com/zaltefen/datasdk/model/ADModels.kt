package com.zaltefen.datasdk.model

/**
 * Ad providers to try for one slot, in order (AdProviderType.type values).
 */
class ADModels {
    var lists: List<String>? = emptyList()
}
