package com.zalsafen.filebin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalsafen.filebin.R;

public abstract class DeepScanFragmentMediaListBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView toolbarTitle;

  @NonNull
  public final android.widget.ProgressBar deepScanProgress;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final com.zalsafen.filebin.module.scan.widget.VerticalSeekBar fastScrollSeekBar;

  @NonNull
  public final android.widget.TextView tvBatchRecovery;

  @NonNull
  public final android.widget.LinearLayout llWaiting;

  @NonNull
  public final android.widget.ImageView ivSmallLoading;

  @NonNull
  public final android.widget.FrameLayout flLoadingPageAdvertContainer;

  protected DeepScanFragmentMediaListBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.Toolbar toolbar, android.widget.TextView toolbarTitle, android.widget.ProgressBar deepScanProgress, androidx.recyclerview.widget.RecyclerView recyclerView, com.zalsafen.filebin.module.scan.widget.VerticalSeekBar fastScrollSeekBar, android.widget.TextView tvBatchRecovery, android.widget.LinearLayout llWaiting, android.widget.ImageView ivSmallLoading, android.widget.FrameLayout flLoadingPageAdvertContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.deepScanProgress = deepScanProgress;
    this.recyclerView = recyclerView;
    this.fastScrollSeekBar = fastScrollSeekBar;
    this.tvBatchRecovery = tvBatchRecovery;
    this.llWaiting = llWaiting;
    this.ivSmallLoading = ivSmallLoading;
    this.flLoadingPageAdvertContainer = flLoadingPageAdvertContainer;
  }

  @NonNull
  public static DeepScanFragmentMediaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent) {
    return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DeepScanFragmentMediaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent, @Nullable Object component) {
    return (DeepScanFragmentMediaListBinding)inflateInternal(inflater, R.layout.deep_scan_fragment_media_list, container, attachToParent, component);
  }

  public static DeepScanFragmentMediaListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DeepScanFragmentMediaListBinding bind(@NonNull View view, @Nullable Object component) {
    return (DeepScanFragmentMediaListBinding)bind(component, view, R.layout.deep_scan_fragment_media_list);
  }
}
