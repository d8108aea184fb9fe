/*
 * Exposes the deep scan screen's ProgressBar, MagicIndicator, ViewPager2 and a LinearLayout as
 * fields, with static bind and inflate entry points for the fragment_deep_scan layout. Every entry
 * point ends in ViewDataBinding's bind or inflateInternal, which build the subclass that supplies
 * these views. The overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.zalsafen.filebin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zalsafen.filebin.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class FragmentDeepScanBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar deepSancProgress;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager2 mediaCatViewPager;

  /**
   * Has no entry in the Impl's id table, so mapBindings fills its slot without going through a
   * view id.
   */
  @NonNull
  public final LinearLayout mediaCatViewPagerLinear;

  /**
   * Stores each view unchanged. The subclass must pass them in this parameter order, whatever
   * their slot numbers.
   */
  public FragmentDeepScanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar deepSancProgress, MagicIndicator magicIndicator, ViewPager2 mediaCatViewPager,
      LinearLayout mediaCatViewPagerLinear) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deepSancProgress = deepSancProgress;
    this.magicIndicator = magicIndicator;
    this.mediaCatViewPager = mediaCatViewPager;
    this.mediaCatViewPagerLinear = mediaCatViewPagerLinear;
  }

  public static FragmentDeepScanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDeepScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent) {
    // Resolves the root's layout params against container and adds the view to it only when
    // attachToParent is true.
    return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDeepScanBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the helper building a subclass of this type for
    // R.layout.fragment_deep_scan.
    return (FragmentDeepScanBinding)bind(component, view, R.layout.fragment_deep_scan);
  }

  @Deprecated
  @NonNull
  public static FragmentDeepScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent, @Nullable Object component) {
    return (FragmentDeepScanBinding)inflateInternal(inflater, R.layout.fragment_deep_scan, container, attachToParent, component);
  }

  @NonNull
  public static FragmentDeepScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent or attachment, so the root's layout_ attributes wait until the view
    // is added somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDeepScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentDeepScanBinding)inflateInternal(inflater, R.layout.fragment_deep_scan, null, false, component);
  }
}
