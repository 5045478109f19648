/*
 * Shows a four-column grid of labelled icons, highlights the currently chosen one and hands the
 * newly tapped icon's resource id back to the caller. The starting id and a mode flag come from
 * the launching intent: mode 0 uses the scene title and scene default icon, and any other value
 * uses the multi-control ones. The adapter listener reads the shared mIconId to decide
 * highlighting and writes it on a tap. It then redraws the grid and, after 300 ms, sets RESULT_OK
 * with "icon_id" and finishes.
 */
package com.brilavel.smartknorns.home.scene.home.setting.selector_scene_icon

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.home.scene.home.model.SceneIconListBean
import com.brilavel.smartknorns.widget.GridSpacingItemDecoration
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.brilavel.smartknorns.widget.base.BaseAdapter
import com.valvato.smartplugcronus.R
import kotlinx.android.synthetic.main.activity_scene_icon_selector.*

class SceneIconSelectorActivity: BaseActivity() {
    // Holds a drawable resource id, not a list position; 0 from the intent means none was given
    // and is replaced by the mode's default in init.
    private var mIconId: Int = 0
    // 0 selects scene mode; any non-zero value selects multi-control mode.
    private var mSelectType: Int = 0

    // Set at construction, so it already holds the layout before any lifecycle method of the
    // activity runs.
    init {
        layoutId = R.layout.activity_scene_icon_selector
    }

    override fun init() {
        mIconId = intent.getIntExtra("icon_id", 0)
        mSelectType = intent.getIntExtra("select_type", 0)
        if (mSelectType == 0) {//场景选择
            // The fallback equals the first list entry's icon, so with no "icon_id" extra the
            // default entry appears selected.
            if (mIconId == 0) {
                mIconId = R.mipmap.ic_scene_default
            }
            titleTV.text = resources.getString(R.string.scene_icon_select)
        } else {//多控选择
            if (mIconId == 0) {
                mIconId = R.mipmap.multi_control_icon
            }
            titleTV.text = getString(R.string.select_multi_control_icon)
        }
        titleTV.setTextColor(Color.parseColor("#595959"))

        // Must be assigned here, because the click handler in the listener calls
        // notifyDataSetChanged on it.
        mAdapter = BaseAdapter(this, mAdapterDataAndViewManagerListener)
        val spacing = ScreenUtil.dip2px(this,10f)
        // The column count 4 must match the span count of the GridLayoutManager below, and the 10
        // dp gap is converted to pixels first.
        val itemDecoration = GridSpacingItemDecoration(4, spacing, true)
        sceneIconListView.layoutManager = GridLayoutManager(this, 4)
        sceneIconListView.adapter = mAdapter
        sceneIconListView.addItemDecoration(itemDecoration)
        val list = arrayListOf<SceneIconListBean>()
        // The first entry uses the same icon as the default chosen above for this mode.
        if (mSelectType == 0) { //场景选择
            list.add(SceneIconListBean(resources.getString(R.string.scene_icon_default), R.mipmap.ic_scene_default))
        } else {//多控选择
            list.add(SceneIconListBean(resources.getString(R.string.scene_icon_default), R.mipmap.multi_control_icon))
        }
        list.add(SceneIconListBean(resources.getString(R.string.scene_icon_arrive_home), R.mipmap.ic_scene_backhome))
        list.add(SceneIconListBean(resources.getString(R.string.scene_icon_leave_home), R.mipmap.ic_scene_leavehome))
        list.add(SceneIconListBean(resources.getString(R.string.scene_icon_get_up), R.mipmap.ic_scene_getup))
        list.add(SceneIconListBean(resources.getString(R.string.scene_icon_eating), R.mipmap.ic_scene_dinner))
        list.add(SceneIconListBean(resources.getString(R.string.scene_icon_meeting), R.mipmap.ic_scene_meeting))
        list.add(SceneIconListBean(resources.getString(R.string.scene_icon_movie), R.mipmap.ic_scene_move))
        list.add(SceneIconListBean(resources.getString(R.string.scene_icon_sleep), R.mipmap.ic_scene_sleep))
        list.add(SceneIconListBean(resources.getString(R.string.scene_icon_fun), R.mipmap.ic_scene_party))
        list.add(SceneIconListBean(resources.getString(R.string.scene_icon_all_on), R.mipmap.ic_scene_allon))
        list.add(SceneIconListBean(resources.getString(R.string.scene_icon_all_off), R.mipmap.ic_scene_alloff))
        list.add(SceneIconListBean(resources.getString(R.string.scene_icon_turn_off), R.mipmap.ic_scene_off))
        list.add(SceneIconListBean(resources.getString(R.string.scene_icon_off), R.mipmap.ic_scene_lightoff))
        list.add(SceneIconListBean(resources.getString(R.string.scene_icon_on), R.mipmap.ic_scene_lighton))
        list.add(SceneIconListBean(resources.getString(R.string.scene_icon_custom), R.mipmap.ic_scene_custom))

        mAdapter.addDatas(list)
    }

    lateinit var mAdapter: BaseAdapter<SceneIconListBean>
    private val mAdapterDataAndViewManagerListener = object :
            BaseAdapter.AdapterDataAndViewManagerListener<SceneIconListBean> {
        override fun getItemViewLayout(): Int {
            return R.layout.adapter_scene_selector_icon_item
        }

        override fun populateDataIntoItemView(
                holder: BaseAdapter.ViewHolder,
                viewType: Int,
                position: Int,
                d: SceneIconListBean
        ) {
            holder.itemView.findViewById<TextView>(R.id.sceneView).apply {
                text = d.iconName
                setCompoundDrawablesWithIntrinsicBounds(null, ActivityCompat.getDrawable(this@SceneIconSelectorActivity, d.icon), null, null)
            }

            // Matches by resource id. An id that matches no entry leaves every item unhighlighted
            // until a tap.
            if (mIconId == d.icon) {
                holder.itemView.setBackgroundColor(Color.parseColor("#F0F0F0"))
            } else {
                // Clearing the background is needed because item views are recycled; without it a
                // reused view would keep the grey highlight.
                holder.itemView.setBackgroundResource(0)
            }

            holder.itemView.setOnClickListener {
                // Tapping the already selected icon does nothing, so it never produces a result.
                if (mIconId == d.icon) {
                    return@setOnClickListener
                }
                mIconId = d.icon
                // Redrawing every item clears the old highlight and shows the new one. The 300 ms
                // delay keeps it visible before the activity closes.
                mAdapter.notifyDataSetChanged()
                holder.itemView.postDelayed({
                    val result = Intent()
                    result.putExtra("icon_id", mIconId)
                    setResult(Activity.RESULT_OK, result)
                    finish()
                }, 300)
            }
        }

    }

    // Finishes the activity after the base handler has run.
    override fun onBackClick() {
        super.onBackClick()
        finish()
    }
}
