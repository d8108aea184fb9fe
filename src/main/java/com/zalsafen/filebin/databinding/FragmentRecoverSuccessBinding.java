package com.zalsafen.filebin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentRecoverSuccessBinding extends ViewDataBinding {

  @NonNull
  public final android.widget.TextView tvRecover;

  @NonNull
  public final android.widget.TextView tvTitle;

  public FragmentRecoverSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView tvRecover, android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvRecover = tvRecover;
    this.tvTitle = tvTitle;
  }
}
