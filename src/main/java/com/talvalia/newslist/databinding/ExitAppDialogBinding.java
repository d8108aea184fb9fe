/*
 * Abstract data-binding base for the exit dialog layout, exposing its ad and loading containers
 * and an exit view model variable. A concrete subclass supplies setViewModel and the binding
 * logic, and inflate builds that subclass through the library's default binding component.
 */
package com.talvalia.newslist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talvalia.newslist.R;

public abstract class ExitAppDialogBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout adLayout;

  @NonNull
  public final FrameLayout loadingLayout;

  /**
   * Set through setViewModel, which also marks the binding dirty and requests a rebind.
   */
  @Bindable
  public com.news.dialog.exitapp.ExitAppViewModel mViewModel;

  public ExitAppDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adLayout, FrameLayout loadingLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adLayout = adLayout;
    this.loadingLayout = loadingLayout;
  }

  public abstract void setViewModel(@Nullable com.news.dialog.exitapp.ExitAppViewModel viewModel);

  @NonNull
  public static ExitAppDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.exit_app_dialog, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

}
