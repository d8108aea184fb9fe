package com.zalsafen.filebin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalsafen.filebin.R;

public abstract class FragmentSpecialScanBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView toolbarTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvSpecialFolder;

  @NonNull
  public final android.widget.FrameLayout flAdContainer;

  @NonNull
  public final android.widget.ProgressBar pbLoading;

  protected FragmentSpecialScanBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.Toolbar toolbar, android.widget.TextView toolbarTitle, androidx.recyclerview.widget.RecyclerView rvSpecialFolder, android.widget.FrameLayout flAdContainer, android.widget.ProgressBar pbLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.rvSpecialFolder = rvSpecialFolder;
    this.flAdContainer = flAdContainer;
    this.pbLoading = pbLoading;
  }

  @NonNull
  public static FragmentSpecialScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent) {
    return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSpecialScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent, @Nullable Object component) {
    return (FragmentSpecialScanBinding)inflateInternal(inflater, R.layout.fragment_special_scan, container, attachToParent, component);
  }

  public static FragmentSpecialScanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentSpecialScanBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSpecialScanBinding)bind(component, view, R.layout.fragment_special_scan);
  }
}
