/*
 * Gives typed access to the views of the about screen layout: the app icon, the privacy policy and
 * terms of service rows with their icons, and the version row with its text. Instances come from
 * inflating R.layout.fragment_about or from binding an existing view tree. Every convenience
 * overload supplies DataBindingUtil's default component before it delegates to the variant that
 * takes the component as an argument.
 */
package com.zalsafen.filebin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalsafen.filebin.R;

public abstract class FragmentAboutBinding extends ViewDataBinding {

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final ImageView ivPrivacyPolicy;

  @NonNull
  public final ImageView ivTermsService;

  @NonNull
  public final RelativeLayout rlPrivacyPolicy;

  @NonNull
  public final RelativeLayout rlTermsService;

  @NonNull
  public final RelativeLayout rlVersionContainer;

  @NonNull
  public final TextView tvVersion;

  /**
   * Stores each view reference in its final field after ViewDataBinding's constructor has run with
   * the component, root view and local field count.
   */
  public FragmentAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAppIcon, ImageView ivPrivacyPolicy, ImageView ivTermsService,
      RelativeLayout rlPrivacyPolicy, RelativeLayout rlTermsService,
      RelativeLayout rlVersionContainer, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAppIcon = ivAppIcon;
    this.ivPrivacyPolicy = ivPrivacyPolicy;
    this.ivTermsService = ivTermsService;
    this.rlPrivacyPolicy = rlPrivacyPolicy;
    this.rlTermsService = rlTermsService;
    this.rlVersionContainer = rlVersionContainer;
    this.tvVersion = tvVersion;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component read at call time, so a component set later through
    // DataBindingUtil only affects bindings created after that.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Central inflation path for the three-argument form; root supplies layout params and, when
    // attachToRoot is true, becomes the parent the view is added to.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_about, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view is detached and has no layout params taken
    // from a container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_about, null, false, component);
  }

  public static FragmentAboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAboutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to come from fragment_about, because the lookup is keyed by that layout
    // id and the result is cast to this type.
    return (FragmentAboutBinding)bind(component, view, R.layout.fragment_about);
  }
}
