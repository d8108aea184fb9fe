/*
 * Declares a view binding with no view references or state of its own.
 */
package com.talvalia.newslist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AdNativeHomeBinding implements ViewBinding {

    @Override
    @NonNull
    public View getRoot() {
        return null;
    }

}
