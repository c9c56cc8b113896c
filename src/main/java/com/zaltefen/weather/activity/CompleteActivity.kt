/*
 * Shows the cleaning-complete screen. It reads a total size and a list of paths from the launching
 * intent and shows the formatted size. It then starts a background thread that clears each path
 * while a wave animation, a count-down of the size text and a bubble layout play. The end of the
 * wave animation, not the end of the thread, swaps the animated views for the completion views.
 * Each back or complete control returns RESULT_OK and finishes.
 */
package com.zaltefen.weather.activity

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import app.weather.util.FileSizeFormatter
import app.weather.util.FileUtils
import app.weather.util.Logger2
import com.zaltefen.weather.R
import com.zaltefen.weather.app.BaseActivity
import com.zaltefen.weather.app.GlobalApplication
import com.zaltefen.weather.views.TxBubbleLayout

import java.text.DecimalFormat

/**
 * 清理完成页面
 */
class CompleteActivity : BaseActivity() {
    override fun isDividerVisible(): Boolean {
        return false
    }

    override fun isHeadBarVisible(): Boolean {
        return false
    }

    /**
     * Total read from the "cleansize" extra; it sets the starting value of the count-down and the
     * "已清理垃圾" label.
     */
    var cleanSize = 0L
    /**
     * Raw path strings from the "cleans" extra; each is passed through FileUtils.resolvePath
     * before being cleared.
     */
    private var mNeedCleanList: ArrayList<String> = ArrayList()
    val MSG_SYS_CACHE_CLEAN_FINISH = 4352
    /**
     * Created during construction, so it is bound to the main thread's looper; the worker thread
     * posts its finish message here.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_SYS_CACHE_CLEAN_FINISH
                -> {
                }
            }
        }
    }

    fun CleanUIGone() {
        val view: RelativeLayout = this@CompleteActivity.findViewById(R.id.rl_file_info)
        view.visibility = View.GONE
    }

    /**
     * Animates a float from max down to min over 3000 ms. Each frame is rounded to a whole number
     * by the "0" pattern, parsed back to Long and formatted. For example, 1536.4 becomes "1536",
     * then 1536 goes to FileSizeFormatter before the text is set. startCleanThread passes (0,
     * cleanSize), so the text counts down to zero.
     */
    fun animateSizeText(min: Long, max: Long) {
        val df = DecimalFormat("0")
        val animator = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tv_size), "text", max.toFloat(), min.toFloat())
        animator.duration = 3000
        animator.addUpdateListener { animation ->
            val sizeText = df.format(animation.animatedValue)
            if (sizeText != null) {
                sizeText?.toLong()?.let { FileSizeFormatter.formatFileSize(GlobalApplication.getAppContext(), it) }.also { findViewById<TextView>(R.id.tv_size).text = it }
            }
        }
        animator.start()
    }

    /**
     * Must run before initView, which reads cleanSize. A missing "cleansize" extra gives 0.
     */
    fun initData() {
        cleanSize = intent.getLongExtra("cleansize", 0L)
        mNeedCleanList = intent.getStringArrayListExtra("cleans")
    }

    /**
     * Both size labels start with the same formatted total, and all three controls share
     * closeAndReturn.
     */
    fun initView() {
        val formattedSize = cleanSize.let { FileSizeFormatter.formatFileSize(GlobalApplication.getAppContext(), it) }
        findViewById<TextView>(R.id.tv_clean_size).text = "已清理垃圾" + formattedSize
        findViewById<TextView>(R.id.tv_size).text = formattedSize
        findViewById<TextView>(R.id.tv_complete_button).setOnClickListener(View.OnClickListener {
            closeAndReturn()
        })
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(View.OnClickListener {
            closeAndReturn()
        })
        findViewById<TextView>(R.id.tv_back).setOnClickListener(View.OnClickListener {
            closeAndReturn()
        })
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tt_cleancomplete_activity)
        initData()
        initView()
        // On API 21 and later, cleaning and the animations start 600 ms after onCreate through a
        // main-thread Handler; on older versions they start at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Handler().postDelayed({ startCleanThread() }, 600)
        } else {
            startCleanThread()
        }
    }

    /**
     * Reports RESULT_OK to the caller, whichever of the three controls was used.
     */
    fun closeAndReturn() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * The translate animation on fl_wave controls the timing: its end callback triggers the
     * transition to the completion UI, while rotate_big only spins alongside it.
     */
    fun showWaveAnimation() {
        val rotate = AnimationUtils.loadAnimation(activity.applicationContext, R.anim.translate)
        val rotateBig = AnimationUtils.loadAnimation(activity.applicationContext, R.anim.rotate_big)
        rotate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}

            // Stops the rotation first, then hides the wave, the file info block and the bubbles,
            // and shows the completion views.
            override fun onAnimationEnd(animation: Animation?) {
                Logger2.debug("", "onAnimationEnd")
                findViewById<ImageView>(R.id.iv_rotate_big).clearAnimation()
                val view = findViewById<FrameLayout>(R.id.fl_wave)
                view.visibility = View.GONE
                CleanUIGone()
                showCompleteUI()
                hideBubble()
            }

            override fun onAnimationStart(animation: Animation?) {}
        })
        findViewById<FrameLayout>(R.id.fl_wave).startAnimation(rotate)
        findViewById<FrameLayout>(R.id.fl_wave).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_rotate_big).startAnimation(rotateBig)
    }

    fun showBubble() {
        findViewById<TxBubbleLayout>(R.id.txBubblelayout).visibility = View.VISIBLE
    }

    fun showCompleteUI() {
        findViewById<TextView>(R.id.tv_complete).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_complete_logo).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_complete_button).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_clean_size).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_back).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
    }

    /**
     * The worker clears the paths in list order. With an empty list it skips the loop and still
     * sends MSG_SYS_CACHE_CLEAN_FINISH. The animations start on the calling thread right after the
     * thread starts, without waiting for it.
     */
    fun startCleanThread() {
        Thread(Runnable {
            if (!mNeedCleanList.isEmpty()) {
                for (i in mNeedCleanList.indices) {
                    Logger2.info("mNeedCleanList " + FileUtils.resolvePath(mNeedCleanList.get(i)))
                    FileUtils.clearDirectory(FileUtils.resolvePath(mNeedCleanList.get(i)))
                }
            }
            val msg = mHandler.obtainMessage(MSG_SYS_CACHE_CLEAN_FINISH)
            msg.sendToTarget()
        }).start()
        showWaveAnimation()
        animateSizeText(0L, cleanSize)
        showBubble()
    }

    /**
     * Stops the bubble layout before hiding it.
     */
    fun hideBubble() {
        findViewById<TxBubbleLayout>(R.id.txBubblelayout).stop()
        val view = findViewById<TxBubbleLayout>(R.id.txBubblelayout)
        view.visibility = View.GONE
    }

    override fun needsToolbarPadding(): Boolean {
        return true
    }
}
