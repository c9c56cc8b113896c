/*
 * Builds an AutoDispose converter that disposes an Rx subscription when the given lifecycle owner
 * reaches the chosen event, ON_DESTROY by default.
 */
package app.weather.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

object AutoDisposeHelper {
    @JvmStatic
    @JvmOverloads
    fun <T> autoDispose(
        owner: LifecycleOwner,
        event: Lifecycle.Event = Lifecycle.Event.ON_DESTROY
    ): AutoDisposeConverter<T> = AutoDispose.autoDisposable(
        AndroidLifecycleScopeProvider.from(owner, event)
    )
}
