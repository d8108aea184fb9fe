/*
 * Holds typed references to the views of the picture preview layout as fields, so callers need not
 * look them up by id: a bar container, the back, delete, recover and share icons, the delete,
 * recover and share containers and labels, and the vpMediaDetail image view. A caller gets an
 * instance in one of two ways: it inflates R.layout.activity_picture_preview through an inflate
 * overload, or it attaches to an already inflated view through bind. The shorter overloads fill in
 * the library's default binding component and forward to the deprecated ones that take the
 * component explicitly.
 */
package com.zalsafen.filebin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalsafen.filebin.R;

public abstract class ActivityPicturePreviewBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout flBarContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivRecover;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout llDelete;

  @NonNull
  public final LinearLayout llRecover;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvRecover;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final ImageView vpMediaDetail;

  /**
   * Each view argument is stored once in a final field and never reassigned, so the references
   * stay fixed for the binding's life; _localFieldCount goes straight to ViewDataBinding.
   */
  public ActivityPicturePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flBarContainer, ImageView ivBack, ImageView ivDelete, ImageView ivRecover,
      ImageView ivShare, LinearLayout llDelete, LinearLayout llRecover, LinearLayout llShare,
      TextView tvDelete, TextView tvRecover, TextView tvShare, ImageView vpMediaDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flBarContainer = flBarContainer;
    this.ivBack = ivBack;
    this.ivDelete = ivDelete;
    this.ivRecover = ivRecover;
    this.ivShare = ivShare;
    this.llDelete = llDelete;
    this.llRecover = llRecover;
    this.llShare = llShare;
    this.tvDelete = tvDelete;
    this.tvRecover = tvRecover;
    this.tvShare = tvShare;
    this.vpMediaDetail = vpMediaDetail;
  }

  @NonNull
  public static ActivityPicturePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component DataBindingUtil currently holds as its default, which is null if
    // none was set, then forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPicturePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPicturePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here, so every path through these factories inflates the same layout;
    // attachToRoot decides whether the inflated view is added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_picture_preview, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityPicturePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attaching, so no layout params are taken from a parent
    // and the caller must add the returned root view itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_picture_preview, null, false, component);
  }

  public static ActivityPicturePreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPicturePreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The library looks up the binding by this layout id and the result is cast to this type, so
    // the view is expected to come from activity_picture_preview.
    return (ActivityPicturePreviewBinding)bind(component, view, R.layout.activity_picture_preview);
  }
}
