package com.zalsafen.filebin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalsafen.filebin.R;
import com.zalsafen.filebin.module.splash.vm.SplashViewModel;

public abstract class FragmentSplashBinding extends ViewDataBinding {

  @NonNull
  public final ProgressBar loadingPB;

  @NonNull
  public final TextView privacyTV;

  @NonNull
  public final Button startBtn;

  @Nullable
  protected SplashViewModel mViewmodel;

  public FragmentSplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar loadingPB, TextView privacyTV, Button startBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingPB = loadingPB;
    this.privacyTV = privacyTV;
    this.startBtn = startBtn;
  }

  public abstract void setViewmodel(@Nullable SplashViewModel viewmodel);

  @Nullable
  public SplashViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_splash, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
