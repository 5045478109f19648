/*
 * Lists option strings for choosing a scene trigger or action, marking the entry equal to
 * defaultSelect as selected. In TYPE_DEFAULT, a check icon marks the selection only when
 * setListData was given isAction true. In TYPE_PERCENT, the row equal to the custom curtain-open
 * string shows mValue instead of the check, and any other selected row shows the check. A title
 * tap stores the choice, rebinds every row and reports the string to ItemClickListener. The custom
 * value can then be read back through value.
 */
package com.brilavel.smartknorns.activity.scene.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valvato.smartplugcronus.R

class SceneTriggerConditionSelectAdapter(val context: Context, private val itemClickListener: ItemClickListener) :
    RecyclerView.Adapter<SceneTriggerConditionSelectAdapter.ViewHolder>() {
    /**
     * This is overwritten on every bind, so it reflects the last row bound, not the current
     * choice; defaultSelect holds the choice.
     */
    var isSelect = false
    private var mIsAction = false
    private var mType = TYPE_DEFAULT
    private val mListData = ArrayList<String>()
    /**
     * This is the text shown in the custom row, set by setItemTypeOrValue or filled in on the
     * first tap of that row.
     */
    private var mValue = ""

    companion object {
        const val TYPE_DEFAULT = 0
        const val TYPE_PERCENT = 1
    }


    /**
     * The setter does not notify, so a caller must rebind for the change to show. Matching is by
     * string equality, so duplicate entries would all appear selected.
     */
    var defaultSelect = ""
        set(value) {
            field = value
        }

    val value: String
        get() = mValue

    /**
     * 设置数据
     * @param isAction 判断是否为trigger列表还是action列表。true：为action列表。
     * */
    fun setListData(listData: ArrayList<String>, isAction: Boolean) {
        this.mIsAction = isAction
        this.mListData.clear()
        this.mListData.addAll(listData)
        notifyDataSetChanged()
    }

    /**
     * 设置类型或者设置值
     * */
    fun setItemTypeOrValue(type: Int, value: String) {
        // Any type other than TYPE_PERCENT falls through to the default branch in
        // onBindViewHolder.
        this.mType = type
        this.mValue = value
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        type: Int
    ): ViewHolder = ViewHolder(
        LayoutInflater.from(context).inflate(
            R.layout.adapter_scene_trigger_condition_select,
            viewGroup,
            false
        )
    )

    override fun getItemCount(): Int = mListData.size

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val data = mListData[position]
        isSelect = data == defaultSelect
        viewHolder.title.text = data
        viewHolder.title.isSelected = isSelect
        if (mType == TYPE_PERCENT) {
            if (isSelect) {
                // When the custom row is selected, it shows its value highlighted in place of the
                // check icon.
                if (data != context.resources.getString(R.string.scene_action_curtain_open_custom)) {
                    viewHolder.select.visibility = View.VISIBLE
                    viewHolder.value.visibility = View.GONE
                } else {
                    viewHolder.value.text = mValue
                    viewHolder.value.isSelected = true
                    viewHolder.select.visibility = View.GONE
                    viewHolder.value.visibility = View.VISIBLE
                }
            } else {
                viewHolder.select.visibility = View.GONE
                // The custom row shows its value even when it is not selected, but without the
                // highlight.
                if (data == context.resources
                        .getString(R.string.scene_action_curtain_open_custom)
                ) {
                    viewHolder.value.text = mValue
                    viewHolder.value.visibility = View.VISIBLE
                    viewHolder.value.isSelected = false

                } else {
                    viewHolder.value.visibility = View.GONE
                }
            }
        } else {
            // Trigger lists show no check icon, so the selection is visible only through the
            // title's selected state.
            if (isSelect) {
                if (mIsAction) {
                    viewHolder.select.visibility = View.VISIBLE
                } else {
                    viewHolder.select.visibility = View.GONE
                }
            } else {
                viewHolder.select.visibility = View.GONE
            }
        }
        viewHolder.title.setOnClickListener {
            if (mType == TYPE_PERCENT) {
                // On the first tap of the custom row with no value, "50%" is filled in so the row
                // has text after the rebind; an existing value is kept.
                if (data == context.resources
                        .getString(R.string.scene_action_curtain_open_custom) && mValue == ""
                ) {
                    mValue = "50%"
                }
                // The choice is stored and all rows are rebound before the listener is called, so
                // the listener sees the updated defaultSelect.
                defaultSelect = data
                notifyDataSetChanged()
                itemClickListener.onItemClick(data)
            } else {
                defaultSelect = data
                notifyDataSetChanged()
                itemClickListener.onItemClick(data)
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.titleTV)
        val select: ImageView = view.findViewById(R.id.selectIV)
        val value: TextView = view.findViewById(R.id.valueTV)
    }

    interface ItemClickListener {
        fun onItemClick(selected: String)
    }
}
