/*
 * Holds final references to six row layouts and six switches of the fragment_recycle_setting
 * layout, one pair per category: applications, audios, documents, others, pictures and videos.
 * Static factories create the binding either by inflating that layout through
 * ViewDataBinding.inflateInternal or by binding a tree that is already inflated through
 * ViewDataBinding.bind. The shorter overloads pass DataBindingUtil's default component to the
 * longer ones, which are deprecated.
 */
package com.zalsafen.filebin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalsafen.filebin.R;

public abstract class FragmentRecycleSettingBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlApplications;

  @NonNull
  public final RelativeLayout rlAudios;

  @NonNull
  public final RelativeLayout rlDocuments;

  @NonNull
  public final RelativeLayout rlOthers;

  @NonNull
  public final RelativeLayout rlPictures;

  @NonNull
  public final RelativeLayout rlVideos;

  @NonNull
  public final SwitchCompat switchApplications;

  @NonNull
  public final SwitchCompat switchAudios;

  @NonNull
  public final SwitchCompat switchDocuments;

  @NonNull
  public final SwitchCompat switchOthers;

  @NonNull
  public final SwitchCompat switchPictures;

  @NonNull
  public final SwitchCompat switchVideos;

  /**
   * Parameters are in alphabetical field order, with the rows before the switches. A subclass must
   * pass the views in exactly this order, because all parameters of one kind share a type and a
   * swap would still compile.
   */
  public FragmentRecycleSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout rlApplications, RelativeLayout rlAudios,
      RelativeLayout rlDocuments, RelativeLayout rlOthers, RelativeLayout rlPictures,
      RelativeLayout rlVideos, SwitchCompat switchApplications, SwitchCompat switchAudios,
      SwitchCompat switchDocuments, SwitchCompat switchOthers, SwitchCompat switchPictures,
      SwitchCompat switchVideos) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlApplications = rlApplications;
    this.rlAudios = rlAudios;
    this.rlDocuments = rlDocuments;
    this.rlOthers = rlOthers;
    this.rlPictures = rlPictures;
    this.rlVideos = rlVideos;
    this.switchApplications = switchApplications;
    this.switchAudios = switchAudios;
    this.switchDocuments = switchDocuments;
    this.switchOthers = switchOthers;
    this.switchPictures = switchPictures;
    this.switchVideos = switchVideos;
  }

  @NonNull
  public static FragmentRecycleSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a tree with no parent, so the caller attaches the root, which it can reach through
    // the binding's getRoot().
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRecycleSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRecycleSettingBinding>inflateInternal(inflater, R.layout.fragment_recycle_setting, null, false, component);
  }

  @NonNull
  public static FragmentRecycleSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If root is not null, the layout parameters of the XML root are resolved against it even when
    // attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRecycleSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRecycleSettingBinding>inflateInternal(inflater, R.layout.fragment_recycle_setting, root, attachToRoot, component);
  }

  public static FragmentRecycleSettingBinding bind(@NonNull View view) {
    // The given view must be the root of a fragment_recycle_setting tree, because the result is
    // cast to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRecycleSettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentRecycleSettingBinding)bind(component, view, R.layout.fragment_recycle_setting);
  }
}
