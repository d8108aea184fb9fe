package com.zalsafen.filebin.base.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zalsafen.filebin.base.fragment.genericSuperclassWithArgs
import com.zalsafen.filebin.base.viewmodel.BaseViewModel

/**
 * A screen activity: its view model comes from the first type argument and its binding is set
 * as content from layoutId(); then initView and createObserver run.
 */
abstract class BaseVmDbActivity<VM : BaseViewModel, DB : ViewDataBinding> : AppCompatActivity() {
    lateinit var mViewModel: VM
    lateinit var mDatabind: DB

    abstract fun layoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun showLoading(message: String)
    abstract fun dismissLoading()
    abstract fun createObserver()

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDatabind = DataBindingUtil.setContentView(this, layoutId())
        mDatabind.lifecycleOwner = this
        val type = javaClass.genericSuperclassWithArgs().actualTypeArguments[0]
        mViewModel = ViewModelProvider(this)[(type as Class<VM>)]
        initView(savedInstanceState)
        createObserver()
        mViewModel.loadingChange.showDialog.observe(this) { showLoading(it) }
        mViewModel.loadingChange.dismissDialog.observe(this) { dismissLoading() }
    }
}
