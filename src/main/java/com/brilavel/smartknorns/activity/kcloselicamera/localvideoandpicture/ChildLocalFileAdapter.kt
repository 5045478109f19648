/*
 * Displays local photo and video files in a RecyclerView, showing each entry's time, thumbnail and
 * a selection or video overlay. The caller hands over the list, the delete mode and a selection
 * listener through setListData, and that call must come before any tap because the listener is
 * lateinit. In delete mode a tap toggles the entry's selection and reports the file to the
 * listener. Otherwise a tap opens the file in an external viewer, throttled by a flag kept on
 * LocalFileAdapter that is re-enabled after one second.
 */
package com.brilavel.smartknorns.activity.kcloselicamera.localvideoandpicture

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brilavel.smartknorns.commonutil.TimerUtil
import com.brilavel.smartknorns.model.bean.LocalFileBean
import com.valvato.smartplugcronus.R

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class ChildLocalFileAdapter(val context: Context) :
    RecyclerView.Adapter<ChildLocalFileAdapter.ViewHolder>() {

    /**
     * Refilled on each setListData; the items' isSelector flags are changed in place by binding
     * and by clicks.
     */
    private val mChildListData = ArrayList<LocalFileBean.ChildLocalFileBean>()
    private var mIsDeleteMode = false
    /**
     * Set only in setListData; a tap in delete mode before that call throws, since the property is
     * still uninitialized.
     */
    private lateinit var mSelectListener: LocalFileAdapter.SelectListener

    /**
     * "hh" is the 12-hour field (01–12), so the TimerUtil.getAPM text appended in onBindViewHolder
     * tells morning from afternoon.
     */
    private val mDateFormat = SimpleDateFormat("hh:mm:ss", Locale.getDefault())

    /**
     * Delay in milliseconds passed to postDelayed in skipPreview before taps may open a preview
     * again.
     */
    companion object {
        //两次跳转到预览界面的间隔时间
        @JvmField
        val WAIT_TIME_SKIP_PREVIEW = 1000L
    }
    fun setListData(
        fileList: ArrayList<LocalFileBean.ChildLocalFileBean>,
        isDeleteMode: Boolean,
        selectListener: LocalFileAdapter.SelectListener
    ) {
        mIsDeleteMode = isDeleteMode
        mSelectListener = selectListener
        // Copies the elements, so later changes to the caller's list are not seen until the next
        // setListData.
        mChildListData.clear()
        mChildListData.addAll(fileList)
        // A full refresh is needed because the mode changes every row's click behaviour and
        // overlay.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.adapter_child_local_file_kcamera, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mChildListData.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val bean = mChildListData[position]
        //设置时间显示
        val date =
            mDateFormat.format(Date(bean.fileCreateTime)) +
                " " +
                TimerUtil.getAPM(
                    context, bean.fileCreateTime,
                    true
                )
        viewHolder.date.text = date
        //只有在编辑模式才可以选中item，以及非编辑模式下重制选中状态
        if (!mIsDeleteMode && bean.isSelector) {
            bean.isSelector = false
        }
        // The lambda captures this bind's bean and position; notifyItemChanged rebinds that row so
        // the overlay follows the toggled flag.
        viewHolder.view.setOnClickListener {
            if (mIsDeleteMode) {
                bean.isSelector = !bean.isSelector
                mSelectListener.onSelectorDeleteFile(File(bean.filePath), bean.isSelector)
                notifyItemChanged(position)
            } else {
                //非编辑状态，跳转到预览
                skipPreview(bean)
            }
        }
        // Videos always show the overlay, selected or default; other files show it only when
        // selected, reusing the video-selected drawable.
        if (bean.fileFormat == "mp4") {
            //显示文件类型
            viewHolder.bgImg.visibility = View.VISIBLE
            if (bean.isSelector) {
                viewHolder.bgImg.setImageResource(R.drawable.dh_video_selected)
            } else {
                viewHolder.bgImg.setImageResource(R.drawable.dh_video_default)
            }
            viewHolder.img.setImageDrawable(bean.drawable)
        } else {
            if (bean.isSelector) {
                viewHolder.bgImg.visibility = View.VISIBLE
                viewHolder.bgImg.setImageResource(R.drawable.dh_video_selected)
            } else {
                viewHolder.bgImg.visibility = View.GONE
            }
            viewHolder.img.setImageDrawable(bean.drawable)
        }
    }

    /**
     * 跳转到预览
     */
    private fun skipPreview(bean: LocalFileBean.ChildLocalFileBean) {
        // The first tap clears the shared flag, so further taps from any adapter reading
        // LocalFileAdapter.enableSkipPreview are ignored until the delayed reset.
        if (LocalFileAdapter.enableSkipPreview) {
            LocalFileAdapter.enableSkipPreview = false
            val intent =
                Intent(Intent.ACTION_VIEW)
            //文件类型
            val fileType = if (bean.fileFormat == "mp4") "video/*" else "image/*"
            val uri: Uri
            //判断是7.0还是以上全路径
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//大于等于7.0使用此方法
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                val authority = "com.valvato.smartplugcronus.FileProvider"
                uri = androidx.core.content.FileProvider.getUriForFile(
                    context.applicationContext,
                    authority,
                    File(bean.filePath)
                )
            } else {//7.0以下使用方法不变
                uri = Uri.fromFile(File(bean.filePath))
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            intent.setDataAndType(uri, fileType)
            context.startActivity(intent)
            //延时恢复可跳转状态
            Handler().postDelayed({
                LocalFileAdapter.enableSkipPreview = true
            }, ChildLocalFileAdapter.WAIT_TIME_SKIP_PREVIEW)
        }
    }

    /**
     * Looks the row's views up once per inflated item so binding does not search the view tree
     * again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val view = itemView
        val img: ImageView = itemView.findViewById(R.id.imgIV)
        val bgImg: ImageView = itemView.findViewById(R.id.bgImgIV)
        val date: TextView = itemView.findViewById(R.id.dateTV)
    }
}
