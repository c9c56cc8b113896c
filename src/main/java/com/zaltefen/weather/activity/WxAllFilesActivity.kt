/*
 * A menu screen with three entries, for photos, videos and files. Each entry opens the same clean
 * screen through ActivityNavigator.
 */
package com.zaltefen.weather.activity

import android.os.Bundle
import android.view.View

import com.zaltefen.weather.R
import com.zaltefen.weather.app.BaseActivity

import kotlinx.android.synthetic.main.activity_wx_all_file.*

import app.weather.util.ActivityNavigator

class WxAllFilesActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wx_all_file)
        headBar.setTitle("微信专清")
        headBar.setBackgroundResource(R.color.color_bar)
        initView()
    }

    /**
     * All three listeners make the same call, so the entry the user picks is not passed on to the
     * next screen.
     */
    fun initView() {
        ll_wx_photos.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ActivityNavigator.openWxClean(activity)
            }
        })
        ll_wx_vidoes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ActivityNavigator.openWxClean(activity)
            }
        })
        ll_wx_files.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ActivityNavigator.openWxClean(activity)
            }
        })


    }
}
