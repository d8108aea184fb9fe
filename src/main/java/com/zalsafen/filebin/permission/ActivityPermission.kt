/*
 * An activity built on BaseActivity with the main view model and binding types. It supplies the
 * main layout id and adds no view setup of its own.
 */
package com.zalsafen.filebin.permission

import android.os.Bundle
import com.zalsafen.filebin.R
import com.zalsafen.filebin.base.activity.BaseActivity
import com.zalsafen.filebin.base.viewmodel.MainViewModel
import com.zalsafen.filebin.databinding.ActivityMainBindingImpl

class ActivityPermission : BaseActivity<MainViewModel, ActivityMainBindingImpl>() {

	override fun layoutId(): Int {
		return R.layout.activity_main
	}

	override fun initView(savedInstanceState: Bundle?) {
	}
}
