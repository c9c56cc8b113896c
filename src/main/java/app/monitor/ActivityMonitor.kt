/*
 * Tracks the app's activities through lifecycle callbacks that are registered on the global
 * application when the singleton is first built. Counts of created and started activities drive
 * lifecycleState and stateSubject: the first create sets state 2 and emits 1, the first start sets
 * 3 and emits 3, the last stop sets 4 and emits 4, and the last destroy sets 1 and emits 2. Each
 * created activity also gets a font scaledDensity, and finishMainActivities finishes the tracked
 * MainActivity instances.
 */
package app.monitor

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.common.util.ProfilePrefs
import app.common.util.ScreenUtil2
import app.weather.util.Logger2
import com.zaltefen.weather.activity.MainActivity
import com.zaltefen.weather.app.GlobalApplication
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import java.util.LinkedList

/**
 * 记录所有activity，用于结束主页面
 */
class ActivityMonitor
/**
 * activity生命周期监听
 */
constructor() : BaseComponent() {

    companion object {
        /**
         * The default lazy is synchronized, so only one instance is built and its callbacks are
         * registered only once.
         */
        private val sInst by lazy { ActivityMonitor() }
        @JvmStatic
        val instance: ActivityMonitor
            get() = sInst
    }

    // Holds strong references from create to destroy, and every access locks on the list itself.
    private val activities = LinkedList<Activity>()

    @Volatile
    private var createdCount = 0

    @Volatile
    private var startedCount = 0

    private var resumedActivity: WeakReference<Activity>? = null

    private val application = GlobalApplication.getGlobalApp()

    /**
     * 屏幕宽度，按375的设计宽度换算
     */
    private val screenWidth = ScreenUtil2.getScreenWidth(getContext())

    var lifecycleState: Int = 0
        private set
    //应用生命周期变化时发送 state 事件
    val stateSubject = PublishSubject.create<Int>()

    fun finishMainActivities() {
        synchronized(activities) {
            for (activity in activities) {
                if (activity is MainActivity) {
                    activity.finish()
                }
            }
        }
    }

    // Runs after the property initializers above, so application, screenWidth and stateSubject are
    // set before any callback can fire.
    init {
        //注册应用生命周期监听
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                createdCount++
                if (createdCount == 1) {
                    lifecycleState = 2
                    stateSubject.onNext(1)
                }
                applyScaledDensity(activity)
                synchronized(activities) {
                    activities.add(activity)
                }
            }

            override fun onActivityStarted(activity: Activity) {
                startedCount++
                if (startedCount == 1) {
                    lifecycleState = 3
                    stateSubject.onNext(3)
                }
            }

            override fun onActivityResumed(activity: Activity) {
                // Held weakly, set on resume and cleared on any pause, so it points at an activity
                // only while one is resumed.
                resumedActivity = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                resumedActivity = null
            }

            override fun onActivityStopped(activity: Activity) {
                startedCount--
                if (startedCount == 0) {
                    lifecycleState = 4
                    stateSubject.onNext(4)
                }

                // Clamps the counter so that a stop without a matching counted start cannot leave
                // it negative.
                if (startedCount < 0) {
                    startedCount = 0
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                createdCount--
                if (createdCount == 0) {
                    lifecycleState = 1
                    stateSubject.onNext(2)
                }

                synchronized(activities) {
                    activities.remove(activity)
                }
            }
        })
    }

    /**
     * 修改字体变化
     */
    private fun applyScaledDensity(activity: Activity) {
        val displayMetrics = activity.resources.displayMetrics
        val fontVal = ProfilePrefs.getFontScale(GlobalApplication.getAppContext())
        // A screen width of 750 gives scale 2.0; with a font scale of 1.2, scaledDensity becomes 2.4,
        // independent of the device's own density.
        val scale = screenWidth / 375f

        Logger2.info("scaledDensity-->$fontVal")
        val scaledDensity = scale * fontVal
        // Set on both the activity's and the application's metrics so that sp sizes from either
        // resources object use the same value.
        displayMetrics.scaledDensity = scaledDensity
        application.resources.displayMetrics.scaledDensity = scaledDensity
    }

}
