/*
 * Exposes the views of the settings screen layout as fields: the about, notice and speed rows,
 * their icons, the ivAboutGo and ivSpeedGo icons, and a SwitchCompat for the notice row. A caller
 * either inflates R.layout.fragment_setting with one of the inflate overloads or binds a view tree
 * inflated elsewhere with bind. The overloads without a component argument read DataBindingUtil's
 * default component and pass it on.
 */
package com.zalsafen.filebin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalsafen.filebin.R;

public abstract class FragmentSettingBinding extends ViewDataBinding {

  @NonNull
  public final ImageView ivAbout;

  @NonNull
  public final ImageView ivAboutGo;

  @NonNull
  public final ImageView ivNotice;

  @NonNull
  public final ImageView ivSpeed;

  @NonNull
  public final ImageView ivSpeedGo;

  @NonNull
  public final RelativeLayout rlAbout;

  @NonNull
  public final RelativeLayout rlNotice;

  @NonNull
  public final RelativeLayout rlSpeedUp;

  @NonNull
  public final SwitchCompat switchNotice;

  /**
   * switchNotice is typed as SwitchCompat, so callers can read and change its checked state
   * without a cast; the other references are plain RelativeLayout and ImageView fields.
   */
  public FragmentSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAbout, ImageView ivAboutGo, ImageView ivNotice, ImageView ivSpeed,
      ImageView ivSpeedGo, RelativeLayout rlAbout, RelativeLayout rlNotice,
      RelativeLayout rlSpeedUp, SwitchCompat switchNotice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAbout = ivAbout;
    this.ivAboutGo = ivAboutGo;
    this.ivNotice = ivNotice;
    this.ivSpeed = ivSpeed;
    this.ivSpeedGo = ivSpeedGo;
    this.rlAbout = rlAbout;
    this.rlNotice = rlNotice;
    this.rlSpeedUp = rlSpeedUp;
    this.switchNotice = switchNotice;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Reads the default component at call time and hands all three arguments unchanged to the
    // overload that takes a component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for when no parent is known; it ends in the two-argument variant, which
    // inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload that takes a parent ends here, so the layout id fragment_setting is
    // fixed in one place on that path.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_setting, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the caller receives an unattached root view and
    // must place it itself, for example by returning it from a fragment's view creation.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_setting, null, false, component);
  }

  public static FragmentSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for the given view under the fragment_setting layout id and
    // casts it, so the view must have been inflated from that layout.
    return (FragmentSettingBinding)bind(component, view, R.layout.fragment_setting);
  }
}
