/*
 * Shows the items of one file type as a list of preview tiles and tracks which tile, if any, is
 * open in a detail view. current holds the selected position, or -1 when none is selected; the
 * tile bound at that position gets the select background and a hidden divider. Tapping a tile
 * calls back to open its item in the detail view, or to close it if it was already selected, then
 * rebinds every row so the highlight moves. diffUpdate applies a precomputed DiffUtil result and
 * then takes the new list as mData.
 */
package com.zalsafen.filebin.module.recycle.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.model2.FileItem
import com.zalsafen.filebin.R
import d.f.a.b

/**
 * fileTypeCode is not read per item; it is passed unchanged to both callbacks so the receiver
 * knows which list the tap came from.
 */
class DeleteLeftListAdapter(context: Context,
                            private val fileTypeCode: Int,
                            var current:Int,
                            var mData: List<FileItem>,
                            val updateRightDetailView:(fileTypeCode: Int,fileItem: FileItem)->Unit,
                            val closeDetailView:(fileTypeCode: Int,fileItem: FileItem)->Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    val mContext:Context = context

    companion object{
        const val TAG = "DeleteListAdapter"
    }

    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mIvImage: ImageView = view.findViewById(R.id.iv_image_icon)
        var mFlItem: FrameLayout = view.findViewById(R.id.fl_item)
        var mItemDivider: View = view.findViewById(R.id.v_item_divider)
    }

    fun diffUpdate(newData:List<FileItem>,diffResult: DiffUtil.DiffResult) {
        diffResult.dispatchUpdatesTo(this)
        this.mData = newData
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun getItemViewType(position: Int): Int {
        return mData[position].itemTypeCode
    }


    @SuppressLint("ResourceType")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ImageViewHolder -> {
                try {
                    // `position` is the index being bound, valid even while updates are pending.
                    val item = mData[position]
                    // For items with the package-archive MIME type the thumbnail path is loaded;
                    // every other type loads straight from trashPath.
                    val url = if(item.mimeType == "application/vnd.android.package-archive"){
                        item.thumbnailPath
                    }else{
                        item.trashPath
                    }

                    // Loads the preview image with a placeholder
                    b.d(mContext)
                        .k(url)
                        .k(R.mipmap.ic_list_photo)
                        .c()
                        .B(holder.mIvImage)
                    val selected = position == current

                    holder.mFlItem.setBackgroundResource(if(selected) R.color.color_recycle_item_select else R.color.color_recycle_item)

                    // The listener captures selected and item from this bind; each tap calls
                    // notifyDataSetChanged, so every row is rebound and its listener captures the
                    // new state.
                    holder.itemView.setOnClickListener{
                        if(selected){
                            current = -1
                            closeDetailView(fileTypeCode,item)
                            notifyDataSetChanged()
                        }else{
                            updateRightDetailView(fileTypeCode,item)
                            // Takes the holder's adapter position at tap time rather than the
                            // bound position; for example, tapping the third tile sets current to
                            // 2.
                            current = holder.adapterPosition
                            notifyDataSetChanged()
                        }
                    }
                    holder.mItemDivider.visibility = if(selected) View.INVISIBLE else View.VISIBLE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mInflater.inflate(R.layout.recycle_bin_left_item, parent, false)
        return ImageViewHolder(view)
    }
}
