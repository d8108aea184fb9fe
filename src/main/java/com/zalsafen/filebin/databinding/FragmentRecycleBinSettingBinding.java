/*
 * Wraps the fragment_recycle_bin_setting layout and exposes its single LinearLayout field, with
 * static factories that inflate the layout or bind an existing tree of it. Each factory ends in a
 * ViewDataBinding call that carries this layout's resource id. The factories without a component
 * argument use DataBindingUtil's default component.
 */
package com.zalsafen.filebin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalsafen.filebin.R;

public abstract class FragmentRecycleBinSettingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout binCatViewPagerLinear;

  public FragmentRecycleBinSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout binCatViewPagerLinear) {
    super(_bindingComponent, _root, _localFieldCount);
    this.binCatViewPagerLinear = binCatViewPagerLinear;
  }

  @NonNull
  public static FragmentRecycleBinSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRecycleBinSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRecycleBinSettingBinding>inflateInternal(inflater, R.layout.fragment_recycle_bin_setting, null, false, component);
  }

  @NonNull
  public static FragmentRecycleBinSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is true and root is not null, the inflated tree is added to that parent
    // during inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRecycleBinSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRecycleBinSettingBinding>inflateInternal(inflater, R.layout.fragment_recycle_bin_setting, root, attachToRoot, component);
  }

  public static FragmentRecycleBinSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRecycleBinSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from fragment_recycle_bin_setting, and a tree from another
    // layout does not give this binding type.
    return (FragmentRecycleBinSettingBinding)bind(component, view, R.layout.fragment_recycle_bin_setting);
  }
}
