/*
 * Keeps the feed screen's views in step with a FeedViewModel, which is set through setVariable or
 * setViewmodel; four LiveData fields on it are observed as local fields 0 to 3. Each change ORs a
 * bit into mDirtyFlags and requests a rebind. executeBindings then takes and clears the flags
 * under a lock, re-registers and reads only the LiveData whose bits are set, and pushes the values
 * into the progress bar, the recycler view adapter and the error text. The bits are 0x1 error
 * message, 0x2 home items, 0x4 loading, 0x8 error, 0x10 view model and 0x20 full invalidation.
 */
package com.talvalia.newslist.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.talvalia.newslist.R
import com.news.FeedAdapter
import com.news.FeedViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import core.feed.FeedItem

class FragmentFeedBindingImpl : FragmentFeedBinding {
    /**
     * Starts with all bits set; the constructor's invalidateAll then narrows it to the
     * full-invalidation bit.
     */
    private var mDirtyFlags: Long = -1
    private val mboundView0: FrameLayout

    /**
     * Collects five views from the layout into an array. Slot 4 comes from sViewsWithIds, and the
     * other constructor reads slots 0 to 4 by fixed index.
     */
    constructor(component: DataBindingComponent?, view: View) : this(
        component,
        view,
        mapBindings(component, view, 5, sIncludes, sViewsWithIds)
    )

    /**
     * The 4 passed to the superclass is the number of observed local fields, matching the ids 0 to
     * 3 handled in onFieldChange.
     */
    constructor(
        bindingComponent: DataBindingComponent?,
        root: View?,
        bindings: kotlin.Array<out Any?>
    ) :
        super(bindingComponent, root, 4,
            bindings[2] as ProgressBar?,
            bindings[1] as RecyclerView?,
            bindings[4] as SmartRefreshLayout?,
            bindings[3] as TextView?
        ) {
        // Tags on the bound views are cleared once they are mapped; setRootTag then ties the root
        // view to this binding.
        this.loadingPB.setTag(null)
        this.mboundView0 = bindings[0] as FrameLayout
        this.mboundView0.setTag(null)
        this.recyclerView.setTag(null)
        this.tvError.setTag(null)
        setRootTag(root)
        invalidateAll()
    }

    /**
     * Assigns rather than ORs, so any pending bits are replaced by 0x20. Every mask in
     * executeBindings includes 0x20.
     */
    public override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L
        }
        requestRebind()
    }

    public override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Only variable id 1 is the view model; any other id returns false and changes nothing.
     */
    public override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (1 == variableId) {
            setViewmodel(variable as FeedViewModel?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    /**
     * Marks 0x10 so that the next bind re-reads all four LiveData from the new view model and
     * re-registers observers on them.
     */
    public override fun setViewmodel(Viewmodel: FeedViewModel?) {
        this.mViewmodel = Viewmodel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(1)
        super.requestRebind()
    }

    /**
     * Called when an observed LiveData emits. localFieldId is the slot given to
     * updateLiveDataRegistration in executeBindings, and each handler sets that slot's bit. An
     * unknown slot returns false.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewmodelDataErrorMessage(
                `object` as MutableLiveData<String>?,
                fieldId
            )
            1 -> return onChangeViewmodelHomeItems(
                `object` as LiveData<MutableList<FeedItem>?>?,
                fieldId
            )
            2 -> return onChangeViewmodelDataLoading(
                `object` as LiveData<Boolean?>?,
                fieldId
            )
            3 -> return onChangeViewmodelDataError(
                `object` as MutableLiveData<Boolean>?,
                fieldId
            )
        }
        return false
    }

    private fun onChangeViewmodelDataErrorMessage(
        Viewmodel: MutableLiveData<String>?,
        fieldId: Int
    ): Boolean {
        // Only field id 0, meaning the whole object, marks the error-message bit 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewmodelHomeItems(
        Viewmodel: LiveData<MutableList<FeedItem>?>?,
        fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeViewmodelDataLoading(Viewmodel: LiveData<Boolean?>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    private fun onChangeViewmodelDataError(Viewmodel: MutableLiveData<Boolean>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        // The flags are copied and cleared under the lock, so changes that arrive during this bind
        // are kept for the next pass.
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        var viewmodelDataErrorMessage: String? = null
        var viewmodelHomeItemsGetValue: List<FeedItem>? = null
        var viewmodelDataLoadingGetValue: Boolean? = null
        var viewmodelDataLoadingViewVISIBLEViewGONE = 0
        var viewmodelDataErrorAndroidxLifecycleLiveDataValue: Boolean? = null
        var viewmodelDataLoadingViewGONEViewVISIBLE = 0
        var androidDatabindingViewDataBindingSafeUnboxViewmodelDataErrorInt0 = 0
        var viewmodel = mViewmodel

        // Each block runs when its own bit, 0x10 or 0x20 is set; for example, 0x31 is 0x1 | 0x10 |
        // 0x20.
        if ((dirtyFlags and 0x3fL) != 0L) {
            if ((dirtyFlags and 0x31L) != 0L) {
                // read viewmodel.dataErrorMessage
                val viewmodelDataErrorMessageLiveData = viewmodel?.dataErrorMessage
                // Re-registering with the current view model's LiveData moves the observer for
                // slot 0 when the view model changes; a null view model clears it.
                updateLiveDataRegistration(0, viewmodelDataErrorMessageLiveData)

                if (viewmodelDataErrorMessageLiveData != null) {
                    // read viewmodel.dataErrorMessage.getValue()
                    viewmodelDataErrorMessage = viewmodelDataErrorMessageLiveData.value
                }
            }
            if ((dirtyFlags and 0x32L) != 0L) {
                // read viewmodel.homeItems
                val viewmodelHomeItems = viewmodel?.homeItems
                updateLiveDataRegistration(1, viewmodelHomeItems)

                if (viewmodelHomeItems != null) {
                    // read viewmodel.homeItems.getValue()
                    viewmodelHomeItemsGetValue = viewmodelHomeItems.value
                }
            }
            if ((dirtyFlags and 0x34L) != 0L) {
                // read viewmodel.dataLoading
                val viewmodelDataLoading = viewmodel?.dataLoading
                updateLiveDataRegistration(2, viewmodelDataLoading)

                if (viewmodelDataLoading != null) {
                    // read viewmodel.dataLoading.getValue()
                    viewmodelDataLoadingGetValue = viewmodelDataLoading.value
                }

                // safeUnbox turns a null value into false, so a missing or unset loading value
                // counts as not loading.
                val androidDatabindingViewDataBindingSafeUnboxViewmodelDataLoadingGetValue =
                    ViewDataBinding.safeUnbox(viewmodelDataLoadingGetValue)
                if ((dirtyFlags and 0x34L) != 0L) {
                    if (androidDatabindingViewDataBindingSafeUnboxViewmodelDataLoadingGetValue) {
                        dirtyFlags = dirtyFlags or 0x200L
                        dirtyFlags = dirtyFlags or 0x800L
                    } else {
                        dirtyFlags = dirtyFlags or 0x100L
                        dirtyFlags = dirtyFlags or 0x400L
                    }
                }
                // The loading indicator and the list are shown oppositely. True makes the progress
                // bar VISIBLE and the recycler view GONE; false does the reverse.
                viewmodelDataLoadingViewVISIBLEViewGONE = if ((androidDatabindingViewDataBindingSafeUnboxViewmodelDataLoadingGetValue)) View.VISIBLE else View.GONE
                viewmodelDataLoadingViewGONEViewVISIBLE = if ((androidDatabindingViewDataBindingSafeUnboxViewmodelDataLoadingGetValue)) View.GONE else View.VISIBLE
            }
            if ((dirtyFlags and 0x38L) != 0L) {
                // read viewmodel.dataError
                val viewmodelDataError = viewmodel?.dataError
                updateLiveDataRegistration(3, viewmodelDataError)

                if (viewmodelDataError != null) {
                    // read viewmodel.dataError.getValue()
                    viewmodelDataErrorAndroidxLifecycleLiveDataValue = viewmodelDataError.value
                }

                val androidDatabindingViewDataBindingSafeUnboxViewmodelDataError =
                    ViewDataBinding.safeUnbox(viewmodelDataErrorAndroidxLifecycleLiveDataValue)
                if ((dirtyFlags and 0x38L) != 0L) {
                    if (androidDatabindingViewDataBindingSafeUnboxViewmodelDataError) {
                        dirtyFlags = dirtyFlags or 0x80L
                    } else {
                        dirtyFlags = dirtyFlags or 0x40L
                    }
                }
                // A null or false error value hides the error text; only true shows it.
                androidDatabindingViewDataBindingSafeUnboxViewmodelDataErrorInt0 = if ((androidDatabindingViewDataBindingSafeUnboxViewmodelDataError)) View.VISIBLE else View.GONE
            }
        }
        // batch finished
        if ((dirtyFlags and 0x34L) != 0L) {
            this.loadingPB.visibility = viewmodelDataLoadingViewVISIBLEViewGONE
            this.recyclerView.visibility = viewmodelDataLoadingViewGONEViewVISIBLE
        }
        if ((dirtyFlags and 0x32L) != 0L) {
            this.recyclerView.run {
                // The recycler view's adapter must already be a FeedAdapter, and the LiveData
                // value must be an ArrayList at runtime, or the casts throw. A null list leaves
                // the adapter's current items in place.
                if (viewmodelHomeItemsGetValue != null) {
                    (adapter as FeedAdapter).submitList(viewmodelHomeItemsGetValue as ArrayList<FeedItem>)
                }
            }
        }
        if ((dirtyFlags and 0x31L) != 0L) {
            // The message text and its visibility are set independently, so the text may be set
            // while the view stays GONE.
            TextViewBindingAdapter.setText(this.tvError, viewmodelDataErrorMessage)
        }
        if ((dirtyFlags and 0x38L) != 0L) {
            this.tvError.setVisibility(androidDatabindingViewDataBindingSafeUnboxViewmodelDataErrorInt0)
        }
    }

    /**
     * Shared by all instances: there are no included layouts, and one id-mapped view,
     * refreshLayout, is placed in slot 4 of the bindings array.
     */
    companion object {
        private var sIncludes: ViewDataBinding.IncludedLayouts? = null
        private var sViewsWithIds: SparseIntArray? = null

        init {
            sIncludes = null
            sViewsWithIds = SparseIntArray()
            sViewsWithIds!!.put(R.id.refreshLayout, 4)
        }
    }
}
