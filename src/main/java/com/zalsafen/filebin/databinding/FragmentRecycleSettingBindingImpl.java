/*
 * Builds the fragment_recycle_setting binding from a thirteen-slot array. Slot 0 holds the root
 * LinearLayout, and slots 1 to 12 hold each category's row and switch, found by the ids in the
 * table below. The constructor reorders those slots into the parent's field order. There are no
 * variables or observed fields, so invalidateAll, executeBindings and hasPendingBindings only set,
 * clear and read one dirty bit.
 */
package com.zalsafen.filebin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalsafen.filebin.R;

public class FragmentRecycleSettingBindingImpl extends FragmentRecycleSettingBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each row takes an odd slot and its switch takes the next even slot, in the order
        // pictures, videos, audios, documents, others, applications. For example, pictures uses 1
        // and 2, and applications uses 11 and 12.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_pictures, 1);
        sViewsWithIds.put(R.id.switch_pictures, 2);
        sViewsWithIds.put(R.id.rl_videos, 3);
        sViewsWithIds.put(R.id.switch_videos, 4);
        sViewsWithIds.put(R.id.rl_audios, 5);
        sViewsWithIds.put(R.id.switch_audios, 6);
        sViewsWithIds.put(R.id.rl_documents, 7);
        sViewsWithIds.put(R.id.switch_documents, 8);
        sViewsWithIds.put(R.id.rl_others, 9);
        sViewsWithIds.put(R.id.switch_others, 10);
        sViewsWithIds.put(R.id.rl_applications, 11);
        sViewsWithIds.put(R.id.switch_applications, 12);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public FragmentRecycleSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots are the root plus the twelve ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public FragmentRecycleSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order. The applications row is slot 11 but the first
        // argument, while the pictures row is slot 1 but the fifth argument. The switches follow
        // the same pattern, with slots 12, 6, 8, 10, 2 and 4.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.appcompat.widget.SwitchCompat) bindings[12]
            , (androidx.appcompat.widget.SwitchCompat) bindings[6]
            , (androidx.appcompat.widget.SwitchCompat) bindings[8]
            , (androidx.appcompat.widget.SwitchCompat) bindings[10]
            , (androidx.appcompat.widget.SwitchCompat) bindings[2]
            , (androidx.appcompat.widget.SwitchCompat) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the bit set, so the first scheduled rebind runs executeBindings and clears it.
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
