/*
 * Gives typed access to the nineteen views of the fragment_delete_media_detail layout. They
 * include a ViewPager2, a back icon, and share, recover and delete controls that each have a
 * LinearLayout, an ImageView and a TextView. The rest are containers for the action bar, bar,
 * arrow and ad, plus two placeholder Views. Construction goes through the static bind and inflate
 * methods, which pass this layout's id to ViewDataBinding's helpers and cast the result; the
 * overloads without a component supply DataBindingUtil.getDefaultComponent().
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zalsafen.filebin.R;

public abstract class FragmentDeleteMediaDetailBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final FrameLayout flActionBarContainer;

  /**
   * A FrameLayout, so any child added to it takes FrameLayout layout params.
   */
  @NonNull
  public final FrameLayout flAdContainer;

  @NonNull
  public final FrameLayout flArrowContainer;

  @NonNull
  public final ImageView ivArrowRight;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivRecover;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout llBarContainer;

  /**
   * llDelete, llRecover and llShare pair by name with the ImageView and TextView fields of the
   * same action.
   */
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

  /**
   * Typed as a plain View, so only View methods such as setVisibility or setLayoutParams apply
   * without a cast.
   */
  @NonNull
  public final View vPlaceHolder;

  /**
   * Also a plain View; its size is set through layout params like any View.
   */
  @NonNull
  public final View viewStatusBarPlaceholder;

  /**
   * The only pager here; nothing in this class sets its adapter or current item.
   */
  @NonNull
  public final ViewPager2 vpDeleteDetail;

  /**
   * Each argument goes unchanged into its field. A subclass must pass the views in exactly this
   * parameter order, because ViewPager2, the View placeholders and the containers are told apart
   * only by position.
   */
  public FragmentDeleteMediaDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clBottom, FrameLayout flActionBarContainer,
      FrameLayout flAdContainer, FrameLayout flArrowContainer, ImageView ivArrowRight,
      ImageView ivBack, ImageView ivDelete, ImageView ivRecover, ImageView ivShare,
      LinearLayout llBarContainer, LinearLayout llDelete, LinearLayout llRecover,
      LinearLayout llShare, TextView tvDelete, TextView tvRecover, TextView tvShare, View vPlaceHolder,
      View viewStatusBarPlaceholder, ViewPager2 vpDeleteDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clBottom = clBottom;
    this.flActionBarContainer = flActionBarContainer;
    this.flAdContainer = flAdContainer;
    this.flArrowContainer = flArrowContainer;
    this.ivArrowRight = ivArrowRight;
    this.ivBack = ivBack;
    this.ivDelete = ivDelete;
    this.ivRecover = ivRecover;
    this.ivShare = ivShare;
    this.llBarContainer = llBarContainer;
    this.llDelete = llDelete;
    this.llRecover = llRecover;
    this.llShare = llShare;
    this.tvDelete = tvDelete;
    this.tvRecover = tvRecover;
    this.tvShare = tvShare;
    this.vPlaceHolder = vPlaceHolder;
    this.viewStatusBarPlaceholder = viewStatusBarPlaceholder;
    this.vpDeleteDetail = vpDeleteDetail;
  }

  public static FragmentDeleteMediaDetailBinding bind(@NonNull View view) {
    // Binds an existing view of this layout using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDeleteMediaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent) {
    // Adds the inflated view to container only when attachToParent is true; otherwise container
    // only resolves the root's layout params.
    return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDeleteMediaDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the helper returning a subclass of this type for this layout id.
    return (FragmentDeleteMediaDetailBinding)bind(component, view, R.layout.fragment_delete_media_detail);
  }

  @Deprecated
  @NonNull
  public static FragmentDeleteMediaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, boolean attachToParent, @Nullable Object component) {
    // Passes container and attachToParent through unchanged to inflateInternal.
    return (FragmentDeleteMediaDetailBinding)inflateInternal(inflater, R.layout.fragment_delete_media_detail, container, attachToParent, component);
  }

  @NonNull
  public static FragmentDeleteMediaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes apply only once the view is added
    // to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDeleteMediaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null container and false flag give the no-parent inflation used by the overload above.
    return (FragmentDeleteMediaDetailBinding)inflateInternal(inflater, R.layout.fragment_delete_media_detail, null, false, component);
  }
}
