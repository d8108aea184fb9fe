package com.zalsafen.filebin.base.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.zalsafen.filebin.base.viewmodel.BaseViewModel
import java.lang.reflect.ParameterizedType

/**
 * A screen fragment: its view model comes from the first type argument, its binding is inflated
 * from layoutId(); initView, createObserver and initData run once the view exists, and
 * lazyLoadData runs lazyLoadTime() ms after the first resume.
 */
abstract class BaseVmDbFragment<VM : BaseViewModel, DB : ViewDataBinding> : Fragment() {
    val TAG: String = javaClass.simpleName

    lateinit var mViewModel: VM
    lateinit var mDatabind: DB

    private val handler = Handler(Looper.getMainLooper())
    private var isFirst = true

    abstract fun layoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun showLoading(message: String)
    abstract fun dismissLoading()
    open fun lazyLoadData() {}
    open fun lazyLoadTime(): Long = 300
    open fun createObserver() {}
    open fun initData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mDatabind = DataBindingUtil.inflate(inflater, layoutId(), container, false)
        mDatabind.lifecycleOwner = this
        return mDatabind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isFirst = true
        mViewModel = createViewModel()
        initView(savedInstanceState)
        createObserver()
        mViewModel.loadingChange.showDialog.observe(viewLifecycleOwner) { showLoading(it) }
        mViewModel.loadingChange.dismissDialog.observe(viewLifecycleOwner) { dismissLoading() }
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (isFirst && lifecycle.currentState == Lifecycle.State.STARTED) {
            isFirst = false
            handler.postDelayed({
                if (view != null) lazyLoadData()
            }, lazyLoadTime())
        }
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    @Suppress("UNCHECKED_CAST")
    private fun createViewModel(): VM {
        val type = (javaClass.genericSuperclassWithArgs()).actualTypeArguments[0]
        return ViewModelProvider(this)[(type as Class<VM>)]
    }
}

/** The nearest superclass type that carries type arguments (the screen's own declaration). */
internal fun Class<*>.genericSuperclassWithArgs(): ParameterizedType {
    var cls: Class<*> = this
    while (true) {
        val type = cls.genericSuperclass
        if (type is ParameterizedType) return type
        cls = cls.superclass
    }
}
