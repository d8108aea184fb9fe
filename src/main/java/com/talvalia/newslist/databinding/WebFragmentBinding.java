/*
 * Holds typed references to the views of the web_fragment layout, created either by inflating that
 * layout or by binding an existing view tree. Both inflate overloads end in bind, which looks up
 * each required child by ID and returns a binding only when every one is found. Otherwise it
 * throws, naming the first missing ID.
 */
package com.talvalia.newslist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.talvalia.newslist.R;

/**
 * Every field is final and non-null once construction succeeds.
 */
public final class WebFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flBannerContainer;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final RelativeLayout rlBottomAdContainer;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final WebView webView;

  public WebFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flBannerContainer, @NonNull ImageView ivLogo,
      @NonNull LinearProgressIndicator progressIndicator,
      @NonNull RelativeLayout rlBottomAdContainer, @NonNull TextView tvAppName,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.flBannerContainer = flBannerContainer;
    this.ivLogo = ivLogo;
    this.progressIndicator = progressIndicator;
    this.rlBottomAdContainer = rlBottomAdContainer;
    this.tvAppName = tvAppName;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the layout's own root rather than
    // the parent. Adding it afterwards keeps bind working on that root.
    View root = inflater.inflate(R.layout.web_fragment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the ID being tried. A null result breaks out of this block,
    // leaving id on the missing view for the error message below.
    missingId: {
      id = R.id.fl_banner_container;
      FrameLayout flBannerContainer = rootView.findViewById(id);
      if (flBannerContainer == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      LinearProgressIndicator progressIndicator = rootView.findViewById(id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.rl_bottom_ad_container;
      RelativeLayout rlBottomAdContainer = rootView.findViewById(id);
      if (rlBottomAdContainer == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = rootView.findViewById(id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new WebFragmentBinding((RelativeLayout) rootView, flBannerContainer, ivLogo,
          progressIndicator, rlBottomAdContainer, tvAppName, webView);
    }
    // Converts the numeric ID into its resource name, such as the package, type and entry, so the
    // exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
