package com.talvalia.newslist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talvalia.newslist.R;

public abstract class FragmentFeedBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar loadingPB;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvError;

  @Bindable
  protected com.news.FeedViewModel mViewmodel;

  protected FragmentFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar loadingPB, RecyclerView recyclerView, SmartRefreshLayout refreshLayout,
      TextView tvError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingPB = loadingPB;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvError = tvError;
  }

  public abstract void setViewmodel(@Nullable com.news.FeedViewModel viewmodel);

  @Nullable
  public com.news.FeedViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_feed, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
