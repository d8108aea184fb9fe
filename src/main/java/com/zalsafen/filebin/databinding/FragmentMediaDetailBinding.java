package com.zalsafen.filebin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalsafen.filebin.R;

public abstract class FragmentMediaDetailBinding extends ViewDataBinding {
  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 vpMediaDetail;

  @NonNull
  public final android.widget.LinearLayout llBarContainer;

  @NonNull
  public final android.view.View viewStatusBarPlaceholder;

  @NonNull
  public final android.widget.FrameLayout flActionBarContainer;

  @NonNull
  public final android.widget.ImageView ivBack;

  @NonNull
  public final android.widget.FrameLayout flAdContainer;

  @NonNull
  public final android.view.View vPlaceHolder;

  @NonNull
  public final android.widget.LinearLayout clBottom;

  @NonNull
  public final android.widget.LinearLayout llRecover;

  @NonNull
  public final android.widget.LinearLayout llMoveToBin;

  @NonNull
  public final android.widget.LinearLayout llShare;

  @NonNull
  public final android.widget.FrameLayout flArrowContainer;

  @NonNull
  public final android.widget.ImageView ivArrowRight;

  protected FragmentMediaDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.viewpager2.widget.ViewPager2 vpMediaDetail, android.widget.LinearLayout llBarContainer, android.view.View viewStatusBarPlaceholder, android.widget.FrameLayout flActionBarContainer, android.widget.ImageView ivBack, android.widget.FrameLayout flAdContainer, android.view.View vPlaceHolder, android.widget.LinearLayout clBottom, android.widget.LinearLayout llRecover, android.widget.LinearLayout llMoveToBin, android.widget.LinearLayout llShare, android.widget.FrameLayout flArrowContainer, android.widget.ImageView ivArrowRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vpMediaDetail = vpMediaDetail;
    this.llBarContainer = llBarContainer;
    this.viewStatusBarPlaceholder = viewStatusBarPlaceholder;
    this.flActionBarContainer = flActionBarContainer;
    this.ivBack = ivBack;
    this.flAdContainer = flAdContainer;
    this.vPlaceHolder = vPlaceHolder;
    this.clBottom = clBottom;
    this.llRecover = llRecover;
    this.llMoveToBin = llMoveToBin;
    this.llShare = llShare;
    this.flArrowContainer = flArrowContainer;
    this.ivArrowRight = ivArrowRight;
  }

  @NonNull
  public static FragmentMediaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent) {
    return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMediaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent, @Nullable Object component) {
    return (FragmentMediaDetailBinding)inflateInternal(inflater, R.layout.fragment_media_detail, container, attachToParent, component);
  }

  public static FragmentMediaDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMediaDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMediaDetailBinding)bind(component, view, R.layout.fragment_media_detail);
  }
}
