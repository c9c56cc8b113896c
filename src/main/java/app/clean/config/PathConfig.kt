package app.clean.config

/**
 * The WeChat media folders the WeChat clean screen lists, relative to external storage: [0] the
 * pictures and videos older versions keep, [1] those newer versions save.
 */
object PathConfig {
    val paths = arrayOf("/tencent/MicroMsg/WeiXin", "/Pictures/WeiXin")
}
