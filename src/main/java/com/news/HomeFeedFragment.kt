package com.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.news.ad.manager.AdManager
import com.news.ad.AdErrorLogger
import com.talvalia.newslist.databinding.FragmentFeedBinding
import core.feed.FeedAdItem
import core.feed.FeedItem

/**
 * The news feed: pages of articles, further pages as the list nears its end, ad cells filled
 * with the ads that load, pull to reload.
 */
class HomeFeedFragment : Fragment() {

    private val viewModel: FeedViewModel by viewModels()
    private var binding: FragmentFeedBinding? = null
    private lateinit var adapter: FeedAdapter
    private val loadingAds = HashSet<FeedAdItem>()
    private val adErrorLogger = AdErrorLogger()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentFeedBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        adapter = FeedAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (last >= adapter.itemCount - PRELOAD_DISTANCE) viewModel.loadMore(dy != 0)
            }
        })
        binding.refreshLayout.setOnRefreshListener { viewModel.refresh() }
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewmodel(viewModel)
        viewModel.homeItems.observe(viewLifecycleOwner) {
            binding.executePendingBindings()
            reloadAdIfNull(it.orEmpty())
        }
        viewModel.dataLoading.observe(viewLifecycleOwner) {
            if (it != true) binding.refreshLayout.finishRefresh()
        }
        if (viewModel.homeItems.value == null) viewModel.refresh()
    }

    /** Loads an ad for each ad cell of the shown items still empty and puts its view in. */
    private fun reloadAdIfNull(items: List<FeedItem>) {
        items.forEach { item ->
            if (item is FeedAdItem && (item.nativeAdView as ViewGroup).childCount == 0 && loadingAds.add(item)) {
                AdManager.load({
                    loadingAds.remove(item)
                    val slot = item.nativeAdView as ViewGroup
                    if (binding != null && slot.childCount == 0) {
                        AdManager.createAdView(requireContext())?.let { slot.addView(it) }
                    }
                }, {
                    loadingAds.remove(item)
                    adErrorLogger(it)
                })
            }
        }
    }

    override fun onDestroyView() {
        adapter.destroyAdView()
        loadingAds.clear()
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val PRELOAD_DISTANCE = 3
    }
}
