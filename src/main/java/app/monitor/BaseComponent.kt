package app.monitor

import android.content.Context
import com.zaltefen.weather.app.GlobalApplication

/**
 * Base of the app-wide components: they work with the application context.
 */
open class BaseComponent {
    fun getContext(): Context = GlobalApplication.getAppContext()
}
