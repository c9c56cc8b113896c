/*
 * Sets the header bar title and background, then adds a CleanFragment into the advance_fragment
 * container each time the activity is created.
 */
package com.zaltefen.weather.activity

import android.os.Bundle
import app.fragment.CleanFragment
import com.zaltefen.weather.R
import com.zaltefen.weather.app.BaseActivity

/**
 * 高级功能界面
 */
class AdvanceActivtiy : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_advance)

        headBar.setTitle("高级功能")

        headBar.setBackgroundResource(R.color.gray_f5f5f9)

        val transaction = supportFragmentManager.beginTransaction()

        // add puts the fragment into the container without removing anything already there.
        transaction.add(R.id.advance_fragment, CleanFragment.newInstance())

        transaction.commit()
    }
}
