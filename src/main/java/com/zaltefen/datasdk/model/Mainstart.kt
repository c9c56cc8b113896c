/*
 * Holds three page URLs plus sign and uid strings, each empty by default.
 */
package com.zaltefen.datasdk.model

class Mainstart {
    var user_agreement_url: String? = ""
    var privacy_policy_url: String? = ""
    var about_url: String? = ""
    var sign: String? = ""
    var uid: String? = ""
}
