/*
 * Fills in the view fields for fragment_recycle_bin_recovered_list from a five-entry array built
 * by mapBindings. Entry 0 is the root FrameLayout, and entries 1 to 4 come from the id table
 * below. No variables or observables are handled, so invalidateAll, executeBindings and
 * hasPendingBindings only set, clear and test a single dirty bit, each under the binding's own
 * lock.
 */
package com.zalsafen.filebin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalsafen.filebin.R;

public class FragmentRecycleBinRecoveredListBindingImpl extends FragmentRecycleBinRecoveredListBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id gets a fixed slot, and the constructor reads the same slot numbers. Adding a
        // view here therefore needs a matching slot, a larger array size and a constructor
        // argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_right_detail, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.fast_scroll_seek_bar, 3);
        sViewsWithIds.put(R.id.pb_loading, 4);
    }
    // views
    @NonNull
    public final android.widget.FrameLayout mboundView0;

    public FragmentRecycleBinRecoveredListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size of 5 covers the root slot plus the four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public FragmentRecycleBinRecoveredListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zalsafen.filebin.module.scan.widget.VerticalSeekBar) bindings[3]
            , (android.view.View) bindings[1]
            , (android.widget.ProgressBar) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // After this call, hasPendingBindings is true until the scheduled rebind runs
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id and stores nothing, because this binding has no variable fields.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): any
    flag mapping end*/
}
