/*
 * Fills a RecyclerView with one row per SpecialPathBean plus footer rows, and turns a tap on a row
 * into one of three caller-supplied actions. Locked rows open a reward dialog through navigation,
 * and when its callback fires they unlock themselves and the whole list is redrawn. Unlocked rows
 * build absolute paths under external storage. Beans with extra paths go to the normal scan. A
 * bean's own app data folder goes to the normal scan before Android 11, and otherwise to the
 * special scan or a permission request, depending on a persisted read grant.
 */
package com.zalsafen.filebin.module.scan

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import android.os.Environment
import lib.files.FileUtils
import app.state.TimeState
import app.trash.host.AppHolder
import app.throttle.ViewVisibilityUtils
import com.zalsafen.filebin.R
import com.zalsafen.filebin.ad.FileBinAdManagerShowUnlockSpecialRewardDialogClosure as UnlockSpecialRewardCallback
import com.zalsafen.filebin.analytics.AnalyticsManager
import com.zalsafen.filebin.dialog.ScanRewardAdDialogCallback as ScanRewardDialogCallback
import com.zalsafen.filebin.module.scan.bean.SpecialPathBean

/**
 * mData is the caller's own list, so setData and unlocking change it in place; each of the three
 * lambdas gets the app name first, then a path or a path list.
 */
class SpecialPathAdapter(val fragment: Fragment,
                         val mData: ArrayList<SpecialPathBean>,
                         private val requestPermission: (String, String) -> Unit,
                         private val toSpecialScanPage: (String, String) -> Unit,
                         private val toNormalScanPage: (String, List<String>) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Footer beans map to type 1 and all others to 0, the same values onCreateViewHolder switches
     * on.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mData[position].isFootTip) 1 else 0
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer rows are static, so only path rows are bound; the redraw lambda ignores the
        // package name it receives.
        if (holder is SpecialPathViewHolder) {
            holder.bindData(fragment, mData[position], requestPermission, toSpecialScanPage, toNormalScanPage, { notifyDataSetChanged() })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> SpecialFootViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_path_foot_item, parent, false))
            0 -> SpecialPathViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_path_item, parent, false))
            else -> SpecialPathViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_path_item, parent, false))
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<SpecialPathBean>?) {
        data?.let {
            mData.clear()
            mData.addAll(it)
            notifyDataSetChanged()
        }
    }

    class SpecialPathViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvName: TextView = itemView.findViewById(R.id.tv_name)
        private val tvScan: TextView = itemView.findViewById(R.id.tv_scan)
        private val llBottom: LinearLayout = itemView.findViewById(R.id.ll_bottom)
        private val ivLock: ImageView = itemView.findViewById(R.id.iv_lock)

        /**
         * Background, icon visibility and the click listener are all set on every bind, because a
         * recycled holder still carries the previous bean's state.
         */
        fun bindData(fragment: Fragment, bean: SpecialPathBean, requestPermission: (String, String) -> Unit,
                     toSpecialScanPage: (String, String) -> Unit, toNormalScanPage: (String, List<String>) -> Unit,
                     notifyDataChange: (String) -> Unit) {
            val packageName = bean.packageName
            llBottom.setBackgroundResource(if (bean.lockState) R.drawable.bg_path_item_lock else R.drawable.bg_path_item_bottom)
            ViewVisibilityUtils.setVisible(ivLock, bean.lockState)
            ViewVisibilityUtils.setVisible(tvScan, !bean.lockState)
            tvName.text = bean.appName
            llBottom.setOnClickListener {
                if (bean.lockState) {
                    // The unlock callback clears the flag on the bean object itself, so the next
                    // bind draws the row unlocked.
                    val listenerCallback = UnlockSpecialRewardCallback(packageName) {
                        bean.lockState = false
                        notifyDataChange(packageName)
                    }
                    // taps repeated within 600 ms are ignored
                    val clickAllowed = System.currentTimeMillis() - TimeState.startTime >= 600L
                    if (clickAllowed) {
                        TimeState.startTime = System.currentTimeMillis()
                        // The dialog is opened first, then a listener is registered under the
                        // request key its result is delivered on, and finally the show event is
                        // logged.
                        fragment.findNavController().navigate(R.id.to_reward_scan_dialog)
                        fragment.setFragmentResultListener("alert_dialog_request", ScanRewardDialogCallback(listenerCallback, null))
                        AnalyticsManager.getInstance().recordEvent("filebin_deepscan_unlockalert", "show")
                    }
                } else {
                    if (bean.extraPaths.isNullOrEmpty()) {
                        // E.g. with storage root /storage/emulated/0 and package a.b, the path is
                        // /storage/emulated/0/Android/data/a.b.
                        val path = "${Environment.getExternalStorageDirectory().absolutePath}/Android/data/${bean.packageName}"
                        // Below Android 11 (API 30) the folder is scanned by path directly, with
                        // no grant check.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            toNormalScanPage(bean.appName, listOf(path))
                            return@setOnClickListener
                        }
                        // a persisted read grant must exist for the app's data folder tree uri
                        val hasPermission = AppHolder.sRealInstance.context.contentResolver.persistedUriPermissions.any {
                            // The fragment %3AAndroid%2Fdata/document/primary is removed from the
                            // path's converted uri, and the result is compared as text with each
                            // read grant's uri.
                            it.isReadPermission && (it.uri.toString() == Uri.parse(FileUtils.pathToUri(path).toString().replace("%3AAndroid%2Fdata/document/primary", "")).toString())
                        }
                        if (hasPermission) {
                            toSpecialScanPage(bean.appName, path)
                        } else {
                            requestPermission(bean.appName, path)
                        }
                    } else {
                        val paths = mutableListOf<String>()
                        // Each extra path is trimmed and appended to the storage root, so " DCIM/x
                        // " becomes /storage/emulated/0/DCIM/x, and all of them go to one normal
                        // scan.
                        bean.extraPaths.forEach {
                            paths.add("${Environment.getExternalStorageDirectory().absolutePath}/${it.trim()}")
                        }
                        toNormalScanPage(bean.appName, paths)
                    }
                }
            }
        }
    }

    class SpecialFootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
