/*
 * Wraps one Account, which has no default, so every construction must supply it.
 */
package com.zaltefen.datasdk.model

import com.zaltefen.common.utils.Account

data class User (
    var staff: Account
)
