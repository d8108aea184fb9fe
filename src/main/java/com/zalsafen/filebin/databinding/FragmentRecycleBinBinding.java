package com.zalsafen.filebin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;
import net.lucode.hackware.magicindicator.MagicIndicator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalsafen.filebin.R;

public abstract class FragmentRecycleBinBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager2 binCatViewPager;

  @NonNull
  public final LinearLayout llIndicator;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final View viewIndicatorHolder;

  public FragmentRecycleBinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager2 binCatViewPager, LinearLayout llIndicator, MagicIndicator magicIndicator, Toolbar toolbar, TextView toolbarTitle, View viewIndicatorHolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.binCatViewPager = binCatViewPager;
    this.llIndicator = llIndicator;
    this.magicIndicator = magicIndicator;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.viewIndicatorHolder = viewIndicatorHolder;
  }

  @NonNull
  public static FragmentRecycleBinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentRecycleBinBinding>inflateInternal(inflater, R.layout.fragment_recycle_bin, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentRecycleBinBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentRecycleBinBinding>inflateInternal(inflater, R.layout.fragment_recycle_bin, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentRecycleBinBinding bind(@NonNull View view) {
    return (FragmentRecycleBinBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_recycle_bin);
  }
}
