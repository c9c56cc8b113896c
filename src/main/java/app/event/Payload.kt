package app.event

/**
 * 事件的有效载荷
 */
class Payload @JvmOverloads constructor(
    code: Int = 0,
    name: String = "",
    size: Int = 0,
    flags: Int = 0,
    var value: Any? = null)
