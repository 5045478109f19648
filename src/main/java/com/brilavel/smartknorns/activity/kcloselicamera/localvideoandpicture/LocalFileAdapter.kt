/*
 * Shows local files as collapsible groups, each with a title row and a three-column child grid
 * filled by ChildLocalFileAdapter. setListData swaps in new groups but keeps each group's expanded
 * and selected flags by matching titles. In delete mode, child selections come back through
 * SelectListener and are collected in deleteFileList. Each change posts a
 * LocalFileDataChangedEvent so the activity can update its delete button.
 */
package com.brilavel.smartknorns.activity.kcloselicamera.localvideoandpicture

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brilavel.smartknorns.event.LocalFileDataChangedEvent
import com.brilavel.smartknorns.model.bean.LocalFileBean
import com.valvato.smartplugcronus.R
import java.io.File
import org.greenrobot.eventbus.EventBus

/**
 * ：相关文件列表显示(视频 or 图片)
 */
class LocalFileAdapter(val context: Context) : RecyclerView.Adapter<LocalFileAdapter.ViewHolder>() {
    
    companion object {
        
        private const val TAG = "LocalFileAdapter"
        
        @JvmField
        var enableSkipPreview = true
    }
    
    /**
     * 属 性：属 性 定 义
     */
    private var mIsDeleteMode = false
    private var mFileList = ArrayList<LocalFileBean>()
    /**
     * Public so the activity and deleteSelectorFile can read the chosen files; addFileToDeleteList
     * keeps duplicates out.
     */
    val deleteFileList = ArrayList<File>()
    
    /**
     * 重 要：源 数 据 处 理
     */
    fun setListData(listData: ArrayList<LocalFileBean>) {
        // Carries state over by title: a group "A" that was expanded before a reload stays
        // expanded. If two old groups share a title, the first match wins, because of the break.
        for (localFile in listData) {
            for (existFile in mFileList) {
                if (localFile.title == existFile.title) {
                    localFile.isSelector = existFile.isSelector
                    localFile.isShow = existFile.isShow
                    break
                }
            }
        }
        
        // Keeps the same list instance and replaces its contents with the incoming beans, which
        // the loop above has already updated.
        mFileList.clear()
        mFileList.addAll(listData)
        
        notifyDataSetChanged()
    }
    
    fun addFileToDeleteList(file: File) {
        if (!deleteFileList.contains(file)) {
            deleteFileList.add(file)
        }
    }
    
    /**
     * With isRemoveAll the file argument is ignored and every selection is dropped.
     */
    fun removeFileFromDeleteList(file: File?, isRemoveAll: Boolean) {
        if (isRemoveAll) {
            deleteFileList.clear()
            
        } else {
            if (file != null && deleteFileList.contains(file)) {
                deleteFileList.remove(file)
            }
        }
    }
    
    fun setDeleteMode(isDeleteMode: Boolean) {
        mIsDeleteMode = isDeleteMode
        
        // Every mode change drops the selection, so entering or leaving delete mode always starts
        // with nothing marked.
        deleteFileList.clear()
        notifyDataSetChanged()
    }
    
    
    /**
     * 结 束：源 数 据 处 理
     */
    
    interface SelectListener {
        
        fun onSelectorDeleteFile(file: File, isSelect: Boolean)
    }
    
    
    /**
     * Adapter 部分
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.adapter_local_file_kcamera, viewGroup, false)
        return ViewHolder(itemView)
    }
    
    override fun getItemCount(): Int {
        return mFileList.size
    }
    
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val localFile = mFileList[position]
        
        viewHolder.titleTV.text = localFile.title
        // Flips the group's expanded flag and rebinds every row; the new flag survives later
        // reloads through setListData.
        viewHolder.shrinkIV.setOnClickListener {
            localFile.isShow = !localFile.isShow
            notifyDataSetChanged()
        }
        
        if (localFile.isShow) {
            viewHolder.shrinkIV.setImageResource(R.drawable.lock_down_ico)
            viewHolder.childLocalFileList.visibility = View.VISIBLE
            
            // A fresh child adapter is built on every bind of an expanded row, using the current
            // delete mode.
            val adapter = ChildLocalFileAdapter(context)
            viewHolder.childLocalFileList.adapter = adapter
            adapter.setListData(localFile.childList, mIsDeleteMode, object : SelectListener {
                override fun onSelectorDeleteFile(file: File, isSelect: Boolean) {
                    // Keeps deleteFileList in step with the child's checkbox before posting the
                    // event that updateDeleteEnable handles.
                    if (isSelect) {
                        addFileToDeleteList(file)
                    } else {
                        removeFileFromDeleteList(file, false)
                    }
                    EventBus.getDefault().post(LocalFileDataChangedEvent())
                }
            })
        
        } else {
            viewHolder.shrinkIV.setImageResource(R.drawable.lock_up_ico)
            viewHolder.childLocalFileList.visibility = View.GONE
        }
        
        // Shows the footer only under the last group in delete mode; with 5 groups, only position
        // 4 shows it.
        if (mIsDeleteMode && position == mFileList.size - 1) {
            viewHolder.bottomView.visibility = View.VISIBLE
        } else {
            viewHolder.bottomView.visibility = View.GONE
        }
    }
    
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        
        /**
         * View Holder
         */
        val titleTV: TextView = itemView.findViewById(R.id.titleTV)
        val shrinkIV: ImageView = itemView.findViewById(R.id.shrinkIV)
        val childLocalFileList: RecyclerView = itemView.findViewById(R.id.childLocalFileListRV)
        val bottomView: View = itemView.findViewById(R.id.bottomView)
        
        init {
            // Set once per holder, so every child grid lays out in 3 columns.
            childLocalFileList.layoutManager = GridLayoutManager(itemView.context, 3)
        }
    }
}
