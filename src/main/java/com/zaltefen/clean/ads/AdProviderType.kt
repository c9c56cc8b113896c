package com.zaltefen.clean.ads

/**
 * The ad networks the app registers, by the key TogetherAd knows each one under.
 */
enum class AdProviderType(val type: String) {
    CSJ("csj"),
    GDT("gdt"),
    BAIDU("baidu")
}
