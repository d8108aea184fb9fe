package com.zalsafen.filebin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentMainBinding extends ViewDataBinding {

  @NonNull
  public final androidx.cardview.widget.CardView cvDeepScan;

  @NonNull
  public final androidx.cardview.widget.CardView cvRecovered;

  @NonNull
  public final androidx.cardview.widget.CardView cvSpecialScan;

  public FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.cardview.widget.CardView cvDeepScan, androidx.cardview.widget.CardView cvRecovered, androidx.cardview.widget.CardView cvSpecialScan) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvDeepScan = cvDeepScan;
    this.cvRecovered = cvRecovered;
    this.cvSpecialScan = cvSpecialScan;
  }
}
