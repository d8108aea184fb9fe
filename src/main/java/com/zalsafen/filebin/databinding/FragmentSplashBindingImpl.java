package com.zalsafen.filebin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.zalsafen.filebin.R;
import com.zalsafen.filebin.module.splash.vm.SplashViewModel;

/**
 * Binds fragment_splash: the privacy panel shows while viewmodel.showPrivacyPolicy is true and
 * the loading bar otherwise; the accept button calls viewmodel.acceptPrivacyPolicy().
 */
public class FragmentSplashBindingImpl extends FragmentSplashBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loadingPB, 2);
        sViewsWithIds.put(R.id.privacyTV, 3);
        sViewsWithIds.put(R.id.startBtn, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public FragmentSplashBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentSplashBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (variable == null || variable instanceof SplashViewModel) {
            setViewmodel((SplashViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewmodel(@Nullable SplashViewModel viewmodel) {
        this.mViewmodel = viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SplashViewModel viewmodel = mViewmodel;
        MutableLiveData<Boolean> showPrivacyPolicy = viewmodel == null ? null : viewmodel.getShowPrivacyPolicy();
        updateLiveDataRegistration(0, showPrivacyPolicy);
        boolean show = showPrivacyPolicy != null && Boolean.TRUE.equals(showPrivacyPolicy.getValue());
        this.mboundView1.setVisibility(show ? View.VISIBLE : View.GONE);
        this.loadingPB.setVisibility(show ? View.GONE : View.VISIBLE);
        if ((dirtyFlags & 0x6L) != 0) {
            this.startBtn.setOnClickListener(viewmodel == null ? null : v -> viewmodel.acceptPrivacyPolicy());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.showPrivacyPolicy
        flag 1 (0x2L): viewmodel
        flag 2 (0x3L): null
    flag mapping end*/
}
