/*
 * Holds typed references to the views of the deep_scan_fragment_media_recovery layout and offers
 * static bind and inflate entry points for it. Every entry point ends in ViewDataBinding's bind or
 * inflateInternal with this layout's id. The object those helpers build is a subclass of this
 * type, and it hands the views to the constructor. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() instead.
 */
package com.zalsafen.filebin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalsafen.filebin.R;

public abstract class DeepScanFragmentMediaRecoveryBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final CardView cvPreviewView;

  @NonNull
  public final LinearLayout flAdContainer;

  @NonNull
  public final FrameLayout flAudioContainer;

  @NonNull
  public final ImageView ivPreviewImg;

  @NonNull
  public final ImageView ivVideoPlayIcon;

  @NonNull
  public final LinearLayout llFileLocation;

  @NonNull
  public final LinearLayout llFullScreenTip;

  @NonNull
  public final LinearLayout llRecovery;

  /**
   * The layout's root view. The Impl constructor fills it from slot 0 of the bindings array, and
   * every other field is a view found inside it.
   */
  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvFileLocation;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvFileTime;

  @NonNull
  public final TextView tvFileType;

  /**
   * Each argument is stored unchanged in the final field of the same name. _localFieldCount tells
   * the base class how many observable local fields it must track, and the implementing subclass
   * passes 0.
   */
  public DeepScanFragmentMediaRecoveryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clContent, CardView cvPreviewView,
      LinearLayout flAdContainer, FrameLayout flAudioContainer, ImageView ivPreviewImg,
      ImageView ivVideoPlayIcon, LinearLayout llFileLocation, LinearLayout llFullScreenTip,
      LinearLayout llRecovery, RelativeLayout rlContent, TextView tvFileLocation,
      TextView tvFileName, TextView tvFileSize, TextView tvFileTime, TextView tvFileType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clContent = clContent;
    this.cvPreviewView = cvPreviewView;
    this.flAdContainer = flAdContainer;
    this.flAudioContainer = flAudioContainer;
    this.ivPreviewImg = ivPreviewImg;
    this.ivVideoPlayIcon = ivVideoPlayIcon;
    this.llFileLocation = llFileLocation;
    this.llFullScreenTip = llFullScreenTip;
    this.llRecovery = llRecovery;
    this.rlContent = rlContent;
    this.tvFileLocation = tvFileLocation;
    this.tvFileName = tvFileName;
    this.tvFileSize = tvFileSize;
    this.tvFileTime = tvFileTime;
    this.tvFileType = tvFileType;
  }

  /**
   * Binds a view already inflated from this layout, using the default binding component.
   */
  public static DeepScanFragmentMediaRecoveryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates this layout and resolves its root's layout params against container. With
   * attachToParent true, the view is also added to container.
   */
  @NonNull
  public static DeepScanFragmentMediaRecoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent) {
    return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeepScanFragmentMediaRecoveryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because, for this layout id, the helper returns an instance of a subclass of
    // this type.
    return (DeepScanFragmentMediaRecoveryBinding)bind(component, view, R.layout.deep_scan_fragment_media_recovery);
  }

  @Deprecated
  @NonNull
  public static DeepScanFragmentMediaRecoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent, @Nullable Object component) {
    return (DeepScanFragmentMediaRecoveryBinding)inflateInternal(inflater, R.layout.deep_scan_fragment_media_recovery, container, attachToParent, component);
  }

  /**
   * Inflates with no parent and no attachment. The root's layout_ attributes are not resolved
   * until the caller adds the view to a container.
   */
  @NonNull
  public static DeepScanFragmentMediaRecoveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DeepScanFragmentMediaRecoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null container and false flag match the no-parent case described above.
    return (DeepScanFragmentMediaRecoveryBinding)inflateInternal(inflater, R.layout.deep_scan_fragment_media_recovery, null, false, component);
  }
}
