/*
 * Gives typed access to the four views of the fragment_recycle_bin_list layout, and creates
 * instances either by inflating that layout or by binding a tree that is already inflated. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with this layout's resource id. The
 * shorter overloads fill in DataBindingUtil's default component before they delegate. The
 * constructor only stores view references that a concrete subclass has already located, so the
 * fields are set once and never change.
 */
package com.zalsafen.filebin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsafen.filebin.R;
import com.zalsafen.filebin.module.scan.widget.VerticalSeekBar;

public abstract class FragmentRecycleBinListBinding extends ViewDataBinding {
  @NonNull
  public final VerticalSeekBar fastScrollSeekBar;

  @NonNull
  public final View layoutRightDetail;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentRecycleBinListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      VerticalSeekBar fastScrollSeekBar, View layoutRightDetail, ProgressBar pbLoading,
      RecyclerView recyclerView) {
    // The local field count tells the base class how many observable fields to track, and the
    // concrete subclass passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.fastScrollSeekBar = fastScrollSeekBar;
    this.layoutRightDetail = layoutRightDetail;
    this.pbLoading = pbLoading;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentRecycleBinListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment are passed, so the layout parameters of the XML root are not
    // applied against any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRecycleBinListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRecycleBinListBinding>inflateInternal(inflater, R.layout.fragment_recycle_bin_list, null, false, component);
  }

  @NonNull
  public static FragmentRecycleBinListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRecycleBinListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRecycleBinListBinding>inflateInternal(inflater, R.layout.fragment_recycle_bin_list, root, attachToRoot, component);
  }

  public static FragmentRecycleBinListBinding bind(@NonNull View view) {
    // Expects a view inflated from fragment_recycle_bin_list, because the result is cast to this
    // type and a tree from another layout does not yield this binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRecycleBinListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentRecycleBinListBinding)bind(component, view, R.layout.fragment_recycle_bin_list);
  }
}
