/*
 * Base for data-binding activities with a view model: subclasses must supply the layout id and
 * initView, while observer setup and the loading indicator do nothing here.
 */
package com.zalsafen.filebin.base.activity

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.zalsafen.filebin.base.viewmodel.BaseViewModel

abstract class BaseActivity<VM : BaseViewModel, DB : ViewDataBinding> : BaseVmDbActivity<VM, DB>() {

    //往LiveData中添加Observer
    override fun createObserver() {

    }

    //申明一个抽象方法，强制子类实现，在Actiivty初始化的时候做一些初始化操作
    abstract override fun initView(savedInstanceState: Bundle?)

    //申明一个抽象方法，强制子类实现，实现返回Activity的布局文件id
    abstract override fun layoutId(): Int

    override fun showLoading(message: String) {


    }

    override fun dismissLoading() {

    }

}
