/*
 * Shows the node list held by NodeManager in a vertical RecyclerView under a custom title bar.
 * onCreate binds the views, lets the layout extend under a transparent status bar, sizes a spacer
 * view to the status bar height so content starts below it, and then attaches the adapter. Clicks
 * on the back frame close the screen.
 */
package com.dornelia.proxy.activity

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornelia.proxy.R
import proxy.lib.core.ProxyListAdapter
import proxy.lib.core.manager.NodeManager

class ProxyListActivity : AppCompatActivity(), View.OnClickListener {

    lateinit var mViewStatusBar: View
    lateinit var mFlBack: FrameLayout
    lateinit var mRecyclerView: RecyclerView
    lateinit var mTitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_proxy_list)


        mViewStatusBar = findViewById(R.id.view_status_bar)
        mFlBack = findViewById(R.id.fl_back)
        mTitle = findViewById(R.id.title)
        mRecyclerView = findViewById(R.id.recycler_view)


        mFlBack.setOnClickListener(this)
        mTitle.setOnClickListener(this)


        // Clearing the translucent flag and setting the layout-fullscreen flags makes the window
        // draw behind the status bar, which is why the spacer below must take that bar's height.
        with(window) {
            //状态栏透明
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            statusBarColor = Color.TRANSPARENT
        }

        // 将颜色显示在状态栏上
        mViewStatusBar.visibility = View.VISIBLE
        val layoutParams = mViewStatusBar.layoutParams
        // 获取状态栏高度的资源ID
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // A resource id of 0 means the platform dimension was not found, so the height becomes 0
        // and the 24dp branch below is taken.
        val statusBarHeight = if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }

        // 如果没有找到状态栏高度资源
        if (statusBarHeight == 0) {
            // 使用dp单位的统一尺寸，确保在不同设备上效果一致
            val density = Resources.getSystem().displayMetrics.density
            // Adding 0.5 before truncating rounds to the nearest pixel: at density 3.0 this is 72
            // + 0.5, giving 72 px.
            layoutParams.height =
                (24 * density + 0.5f).toInt() // 24dp的高度
        } else {
            layoutParams.height = statusBarHeight
        }

        // The node list is read once at creation and handed to the adapter as is.
        val openCountries = NodeManager.getInstance().nodeList
        // 创建并设置适配器
        val adapter = ProxyListAdapter(this, openCountries)
        mRecyclerView.adapter = adapter

        // 设置布局管理器
        mRecyclerView.layoutManager = LinearLayoutManager(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fl_back -> finish()
            R.id.title -> {
            }
        }
    }
}
