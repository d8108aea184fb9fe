/*
 * Shows a bottom sheet that loads a banner ad and finishes the host activity when its view model
 * emits an action. onCreateView creates the binding and keeps it in AutoClearedValue. Each
 * onResume loads an ad until the ad layout has a child. The action observer is tied to the view
 * lifecycle.
 */
package com.news.dialog.exitapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import core.news.data.NewsData
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talvalia.newslist.databinding.ExitAppDialogBinding
import com.news.model.EventObserver
import com.news.utils.AutoClearedValue

class ExitAppDialog : BottomSheetDialogFragment() {
    private var binding by AutoClearedValue<ExitAppDialogBinding>(this)

    private val viewModel: ExitAppViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = ExitAppDialogBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        this.binding = binding

        return this.binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        val adLayout = binding.adLayout
        // An attached child means an ad is already shown, so resuming again does not load a second
        // one.
        if (adLayout.childCount <= 0) {
            NewsData.sDataProvider.createAdLoader().also { loader ->
                if (!loader.hasAd(0)) {
                    binding.loadingLayout.visibility = View.VISIBLE

                    loader.load(0, adLayout, 0, "news_list_banner") {
                        // The callback can arrive after the dialog is detached, so the isAdded
                        // check avoids touching the binding then.
                        if (isAdded) binding.loadingLayout.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.actions.observe(this.viewLifecycleOwner,
            EventObserver {
                requireActivity().finish()
            }
        )
    }
}
