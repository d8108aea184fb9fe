/*
 * Binds a list of delete items to a column of divider rows, one row per item, each showing either
 * a plain divider or a highlighted one. The view type comes from each item's fileTypeCode, but
 * onCreateViewHolder inflates the same divider layout for every type. For a FileItem, the selected
 * divider replaces the plain one while isSelected is set. For an AdPlaceholderItem, only the plain
 * divider can appear, and only while showing is true. setData swaps the list and redraws all rows,
 * while autoScrollTo and selectByPos only record a position in mLastSelected.
 */
package com.zalsafen.filebin.module.recycle.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.throttle.hide
import app.throttle.show
import app.model2.AdPlaceholderItem
import app.model2.BaseItem as DeleteItem
import app.model2.FileItem
import app.util2.Logger2
import com.zalsafen.filebin.R

class DeleteDetailDividerAdapter (val context: Context, mData:List<DeleteItem>):RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    var mData: List<DeleteItem>
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    var mLastSelected:Int = 0

    init {
        this.mData = mData
    }

    companion object{
        const val TAG = "DeleteListAdapter"
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun getItemViewType(position: Int): Int {
        return mData[position].fileTypeCode
    }


    @SuppressLint("ResourceType")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DividerViewHolder){
            if(mData[position] is FileItem){
                if ((mData[position] as FileItem).isSelected){
                    holder.mDetailDivider.hide();
                    holder.mDetailDividerSelected.show()
                }else{
                    holder.mDetailDivider.show();
                    holder.mDetailDividerSelected.hide()
                }
                Logger2.d(TAG,"DividerViewHolder pos1: $position $holder", false)
            }else if(mData[position] is AdPlaceholderItem){
                if((mData[position] as AdPlaceholderItem).showing){
                    holder.mDetailDivider.show()
                }else{
                    holder.mDetailDivider.hide();
                }
                holder.mDetailDividerSelected.hide()
                Logger2.d(TAG,"DividerViewHolder pos2: $position $holder", false)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.recycle_bin_divider_item, parent, false)
        return DividerViewHolder(view)
    }

    inner class DividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mDetailDivider: View = itemView.findViewById(R.id.v_detail_divider)
        var mDetailDividerSelected: View = itemView.findViewById(R.id.v_detail_divider_selected)
        /**
         * New holders start with the selected divider hidden until a bind decides which divider to
         * show.
         */
        init {
            mDetailDividerSelected.hide()
        }
    }

    fun setData(list:List<DeleteItem>){
        this.mData = list
        // Redraws every row, because no per-item change is computed here.
        notifyDataSetChanged()
    }

    fun selectByPos(pos: Int) {
        mLastSelected = pos
    }

    fun autoScrollTo(item: DeleteItem) {
        // indexOf matches with equals and returns -1 when the item is absent, so mLastSelected
        // then becomes -1; no scrolling happens in this method.
        selectByPos(mData.indexOf(item))
    }
}
