package com.zalsafen.filebin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalsafen.filebin.R;

public abstract class FragmentRecoveredMediaDetailBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final FrameLayout flActionBarContainer;

  @NonNull
  public final FrameLayout flAdContainer;

  @NonNull
  public final FrameLayout flArrowContainer;

  @NonNull
  public final ImageView ivArrowRight;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRecover;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout llBarContainer;

  @NonNull
  public final LinearLayout llRecover;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final TextView tvRecover;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final View vPlaceHolder;

  @NonNull
  public final View viewStatusBarPlaceholder;

  @NonNull
  public final ViewPager2 vpDeleteDetail;

  public FragmentRecoveredMediaDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clBottom, FrameLayout flActionBarContainer, FrameLayout flAdContainer, FrameLayout flArrowContainer, ImageView ivArrowRight, ImageView ivBack, ImageView ivRecover, ImageView ivShare, LinearLayout llBarContainer, LinearLayout llRecover, LinearLayout llShare, TextView tvRecover, TextView tvShare, View vPlaceHolder, View viewStatusBarPlaceholder, ViewPager2 vpDeleteDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clBottom = clBottom;
    this.flActionBarContainer = flActionBarContainer;
    this.flAdContainer = flAdContainer;
    this.flArrowContainer = flArrowContainer;
    this.ivArrowRight = ivArrowRight;
    this.ivBack = ivBack;
    this.ivRecover = ivRecover;
    this.ivShare = ivShare;
    this.llBarContainer = llBarContainer;
    this.llRecover = llRecover;
    this.llShare = llShare;
    this.tvRecover = tvRecover;
    this.tvShare = tvShare;
    this.vPlaceHolder = vPlaceHolder;
    this.viewStatusBarPlaceholder = viewStatusBarPlaceholder;
    this.vpDeleteDetail = vpDeleteDetail;
  }

  @NonNull
  public static FragmentRecoveredMediaDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentRecoveredMediaDetailBinding>inflateInternal(inflater, R.layout.fragment_recovered_media_detail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentRecoveredMediaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<FragmentRecoveredMediaDetailBinding>inflateInternal(inflater, R.layout.fragment_recovered_media_detail, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentRecoveredMediaDetailBinding bind(@NonNull View view) {
    return (FragmentRecoveredMediaDetailBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_recovered_media_detail);
  }
}
