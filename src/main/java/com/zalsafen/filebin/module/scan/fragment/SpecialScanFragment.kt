/*
 * Shows a list of special folders loaded by the view model, and turns a tap on a folder into
 * either a folder-access request or a move to a scan page. Folder data arrives through
 * observeConfigLoad, which also drives the progress bar. The first list builds the adapter, and
 * later lists are pushed into that same adapter. Access is requested with the system tree picker
 * under request code 99, and onActivityResult keeps the granted tree before it navigates and
 * starts the data-file scan. pageName carries the tapped item's name from the permission callback
 * to that result handler.
 */
package com.zalsafen.filebin.module.scan.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.DocumentsContract
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.net.toUri
import androidx.recyclerview.widget.RecyclerView

import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import com.zalsafen.filebin.R
import com.zalsafen.filebin.ad.FileBinAdManager
import com.zalsafen.filebin.base.activity.BaseFragment
import com.zalsafen.filebin.databinding.FragmentSpecialScanBinding
import com.zalsafen.filebin.module.main.vm.ActivityMainViewModel
import com.zalsafen.filebin.module.scan.SpecialPathAdapter
import com.zalsafen.filebin.module.scan.vm.SpecialScanViewModel
import com.zalsafen.filebin.module.scan.widget.PermissionAlertDialogFragment

import app.market.event.AdFlags as AppResumeState
import app.navigation.SpecialScanNavDirections
import app.shared.core.ops.state.flags.AppUtils
import app.throttle.setVisible
import app.util2.Logger2
import lib.files.FileUtils

/**
 * 特殊文件扫描主Fragment
 */
class SpecialScanFragment : BaseFragment<SpecialScanViewModel, FragmentSpecialScanBinding>() {

    /**
     * Shared with the host activity; both scan starts receive it so the scan runs against the
     * activity-scoped model.
     */
    private val activityViewModel: ActivityMainViewModel by activityViewModels()

    override fun hasStatusBarView(): Boolean = true

    var scanAdapter: SpecialPathAdapter? = null

    /**
     * Set when a permission request starts and read back in onActivityResult, since the picker's
     * result does not carry the page name.
     */
    var pageName = ""

    /**
     * Each getter looks the view up again through requireView, so these throw if used before the
     * view exists or after it is destroyed.
     */
    private val pb_loading get() = requireView().findViewById<ProgressBar>(R.id.pb_loading)
    private val toolbar get() = requireView().findViewById<Toolbar>(R.id.toolbar)
    private val rv_special_folder get() = requireView().findViewById<RecyclerView>(R.id.rv_special_folder)
    private val fl_ad_container get() = requireView().findViewById<FrameLayout>(R.id.fl_ad_container)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun showLoading(message: String) {
        pb_loading.setVisible(true)
    }

    override fun dismissLoading() {
        pb_loading.setVisible(false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        toolbar.apply {
            findViewById<TextView>(R.id.toolbar_title).text = resources.getString(R.string.page_special_scan)
            FileUtils.setupToolbar(this, requireActivity())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only cleared here; this fragment never sets the flag.
        AppUtils.enableInSpecialPage = false
    }

    override fun initData() {
        mViewModel.apply {
            getRemotePathsIfExist()
            // The first lambda toggles the progress bar on every loading change; the second
            // receives each folder list.
            observeConfigLoad(this@SpecialScanFragment, { isLoading ->
                if (isLoading) {
                    showLoading("")
                } else {
                    dismissLoading()
                }
            }) { folders ->
                scanAdapter?.setData(folders) ?: run {
                    // Reached only while scanAdapter is null, that is, on the first list; later
                    // lists go to setData and keep the callbacks built here.
                    scanAdapter =
                        SpecialPathAdapter(
                            fragment = this@SpecialScanFragment,
                            mData = folders,
                            requestPermission = { pageName, root ->
                                this@SpecialScanFragment.pageName = pageName
                                requestPermission({ startDataPermissionDialog() }) {
                                    // The picker opens only when the check reports true; false
                                    // leaves the screen unchanged.
                                    if (it) {
                                        startForPermission(root)
                                    }
                                }

                            },
                            toSpecialScanPage = { pageName, root ->
                                FileUtils.navigateTo(findNavController(),
                                    R.id.fragment_special_scan,
                                    SpecialScanNavDirections(129, pageName)
                                )
                                startDeepScanDataFiles(activityViewModel, root.toUri())
                            },
                            toNormalScanPage = { pageName, paths ->
                                FileUtils.navigateTo(findNavController(),
                                    R.id.fragment_special_scan,
                                    SpecialScanNavDirections(130, pageName)
                                )
                                startDeepScanNormalFiles(activityViewModel, paths)
                            }
                        )
                }
                // Runs for every list, so the layout manager is recreated and the adapter
                // reattached each time data arrives.
                rv_special_folder.apply {
                    layoutManager = LinearLayoutManager(requireContext())
                    adapter = scanAdapter
                }
            }
        }

        // Passes the fragment's lifecycle, not the view's, together with the placement key shown.
        FileBinAdManager.fillUnifiedBannerAd(lifecycle, fl_ad_container, "special_scan_item_banner")
    }

    private fun startDataPermissionDialog() {
        PermissionAlertDialogFragment().apply {
            // The dialog's result is handed straight to resumeScan.
            setCallback { result ->
                mViewModel.resumeScan(result)
            }
        }.also {
            // Showing is skipped once state is saved, because committing a fragment transaction
            // after onSaveInstanceState throws.
            if (!parentFragmentManager.isStateSaved) {
                it.show(parentFragmentManager, "data_permission")
            }
        }
    }

    fun startForPermission(root: String) {
        // Guards against a callback arriving after the fragment is detached, when starting an
        // activity from it would fail.
        if (!isAdded) return
        try {
            val uri = root.toUri()
            Logger2.debug("startForPermission", "mia-startFor:${uri}", false)
            var intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
            // Asks for read and write access that can be persisted and that also covers the
            // documents under the chosen tree.
            intent.addFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION or
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                        Intent.FLAG_GRANT_PREFIX_URI_PERMISSION or
                        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Choose a directory using the system's file picker.
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri)
            }
            // Request code 99 must match the check in onActivityResult, or the granted tree is
            // never kept.
            startActivityForResult(intent, 99)
            // Reached only after the launch succeeded; an exception skips it and is just printed.
            AppResumeState.enabled = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("WrongConstant")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val result = data?.data
        Logger2.debug(
            "onActivityResult",
            "mia-onActivityResult:requestCode[${requestCode}] [${result}]",
            false
        )
        // Other request codes and cancelled picks that return no URI are ignored.
        if (requestCode == 99 && result != null) {
            // data is non-null here because result came from it. Only the read and write bits are
            // passed, since takePersistableUriPermission accepts no other flags. The computed mode
            // is why the WrongConstant lint is suppressed.
            requireActivity().contentResolver.takePersistableUriPermission(
                result,
                data!!.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            )
            // Uses 129, the same value the adapter's data-scan path uses, then scans the newly
            // granted tree.
            FileUtils.navigateTo(findNavController(),
                R.id.fragment_special_scan,
                SpecialScanNavDirections(129, pageName)
            )
            mViewModel.startDeepScanDataFiles(activityViewModel, result)
        }
    }

    override fun layoutId(): Int = R.layout.fragment_special_scan
}
