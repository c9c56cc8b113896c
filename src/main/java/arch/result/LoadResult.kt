/*
 * Holds a load state code and optional extra; page and error aren't stored.
 */
package arch.result

class LoadResult(
    val state: Int = 0,
    page: Int = 1,
    val extra: Any? = null,
    error: Throwable? = null
)
