/*
 * Backs a RecyclerView of up to three picked photos plus an add slot, which is an entry with
 * isDefault set. addData, setData and the delete buttons change mData, then refresh the whole list
 * with notifyDataSetChanged. Clicks on any item, photo or add slot, go to the listener. In
 * view-only mode the delete buttons are hidden and the add slot is dropped.
 */
package com.brilavel.smartknorns.module.user.suggested_feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valvato.smartplugcronus.R

class PhotoPickAdapter(private val context: Context, private val listener: OnItemClickListener) : RecyclerView.Adapter<PhotoPickAdapter.ViewHolder>() {
    private val mData: ArrayList<PhotoData>
    private var mIsOnlySee: Boolean = false

    interface OnItemClickListener {
        fun onAdapterItemClicked(view: View, photoData: PhotoData)
    }

    init {
        mData = ArrayList()
    }

    /**
     * New photos go to the front. For example, with [p2, p1, add], adding p3 gives four entries,
     * so the add slot is removed and three photos remain. Below that size, an add slot is appended
     * if none is left.
     */
    fun addData(data: PhotoData) {
        mData.add(0, data)
        if (mData.size > 3) {
            for (item in mData) {
                if (item.isDefault) {
                    // Breaking right after the removal stops iterating over the list that was just
                    // changed.
                    mData.remove(item)
                    break
                }
            }
            notifyDataSetChanged()
            return
        }

        var remainDefaultItem = false
        for (item in mData) {
            if (item.isDefault) {
                remainDefaultItem = true
                break
            }
        }
        if (!remainDefaultItem) {
            mData.add(PhotoData("", true, System.currentTimeMillis()))
        }

        notifyDataSetChanged()
    }

    fun setData(data: List<PhotoData>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * When onlySee is true, only the first entry marked isDefault is removed.
     */
    fun setData(data: List<PhotoData>, onlySee: Boolean) {
        mIsOnlySee = onlySee
        mData.clear()
        mData.addAll(data)
        if (onlySee) {
            for (item in mData) {
                if (item.isDefault) {
                    mData.remove(item)
                    break
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own list, not a copy, so outside changes show only after a notify
     * call.
     */
    fun getList(): ArrayList<PhotoData> {
        return mData
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        if (mData[position].isDefault) {
            holder.addPhotoView.visibility = View.VISIBLE
        } else {
            holder.addPhotoView.visibility = View.GONE
            Glide.with(context)
                    .load(mData[position].filePath)
                    .apply(RequestOptions().placeholder(R.mipmap.ic_proposal_img))
                    .into(holder.photoView)
        }

        // The add slot never gets a delete button.
        if (mIsOnlySee || mData[position].isDefault) {
            holder.deletePhotoView.visibility = View.GONE
        } else {
            holder.deletePhotoView.visibility = View.VISIBLE
        }

        holder.itemView.setOnClickListener { view -> listener.onAdapterItemClicked(view, mData[position]) }

        // After a delete, an add slot is appended again if none remains, so the list can grow back
        // to three photos.
        holder.deletePhotoView.setOnClickListener {
            mData.remove(mData[position])
            var remainDefaultItem = false
            for (item in mData) {
                if (item.isDefault) {
                    remainDefaultItem = true
                    break
                }
            }
            if (!remainDefaultItem) {
                mData.add(PhotoData("", true, System.currentTimeMillis()))
            }
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.adapter_photo_pick_item, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val photoView = itemView.findViewById<ImageView>(R.id.photoView)!!
        val deletePhotoView = itemView.findViewById<ImageView>(R.id.deletePhotoView)!!
        val addPhotoView = itemView.findViewById<ImageView>(R.id.addPhotoView)!!
    }
}
