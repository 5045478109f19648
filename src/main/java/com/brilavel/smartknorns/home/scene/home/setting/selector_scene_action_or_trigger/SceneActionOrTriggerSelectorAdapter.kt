/*
 * Shows a RecyclerView list where the user picks one entry from either an action list or a trigger
 * list, and only one of the two lists is shown at a time. setActionData or setTriggerData fills
 * the matching list, switches mIsAction, sets mCurrentSelect and redraws every row. getItemCount
 * and onBindViewHolder then read whichever list mIsAction points at. A tap stores the row
 * position, turns on saveView and, in most cases, calls the registered listener 300 ms later.
 */
package com.brilavel.smartknorns.home.scene.home.setting.selector_scene_action_or_trigger

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brilavel.smartknorns.activity.scene.interfaces.ActionItem
import com.valvato.smartplugcronus.R

/**
 * saveView belongs to the caller; this adapter only ever sets its isEnabled and isSelected to true
 * and never turns them off.
 */
class SceneActionOrTriggerSelectorAdapter(val context: Context, val saveView:ImageView) : RecyclerView.Adapter<SceneActionOrTriggerSelectorAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleView = itemView.findViewById<TextView>(R.id.titleTV)
        val selectView = itemView.findViewById<ImageView>(R.id.selectIV)
        val valueView = itemView.findViewById<TextView>(R.id.valueTV)

    }
    /**
     * Stays null until set; the delayed callbacks use a safe call, so with no listener a tap only
     * changes the selection.
     */
    var mAdapterItemClickListener: AdapterItemClickListener? = null
    public interface AdapterItemClickListener{
        fun onAdapterItemClicked()
    }
    private val mActionItems = arrayListOf<ActionItem>()
    private val mTriggerItems = arrayListOf<ActionItem>()

    /**
     * True until setTriggerData is called, and it picks both the row count and the bind branch.
     */
    private var mIsAction = true
    public fun setActionData(actionItems: List<ActionItem>, defaultSelect: Int){
        mActionItems.clear()
        mActionItems.addAll(actionItems)
        mIsAction = true
        // defaultSelect is not checked against the list size; -1 or any out-of-range value matches
        // no row, so nothing shows as selected.
        mCurrentSelect = defaultSelect
        notifyDataSetChanged()
    }

    /**
     * Returns the shared index even in trigger mode, because both modes write the same
     * mCurrentSelect.
     */
    public fun getActionSelectPosition():Int{
        return mCurrentSelect
    }

    public fun setTriggerData(triggerItems: List<ActionItem>, defaultSelect: Int){
        mTriggerItems.clear()
        mTriggerItems.addAll(triggerItems)
        mIsAction = false
        mCurrentSelect = defaultSelect
        notifyDataSetChanged()
    }

    public fun setAdapterOnItemClickListener(adapterItemClickListener: AdapterItemClickListener){
        mAdapterItemClickListener = adapterItemClickListener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_scene_trigger_condition_select,parent, false))
    }

    override fun getItemCount(): Int {
        return if(mIsAction) mActionItems.size else mTriggerItems.size
    }

    /**
     * -1 means no selection, since positions start at 0. Each set*Data call and each tap
     * overwrites it.
     */
    var mCurrentSelect = -1
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if(mIsAction){
            val item = mActionItems.get(position)
            holder.titleView.isSelected = mCurrentSelect == position
            if(item.getActionItemType() == ActionItem.TYPE_ACTION_ITEM_NUMBER_PICK){
                holder.valueView.visibility = View.VISIBLE
            }else{
                holder.valueView.visibility = View.GONE
            }

            // Runs after the value-text choice above, so a selected number-pick row hides its
            // value again. For example, with mCurrentSelect 2, row 2 first sets valueView VISIBLE
            // and then GONE here.
            if(mCurrentSelect == position){
                holder.selectView.visibility = View.VISIBLE
                holder.valueView.visibility = View.GONE
            }else{
                holder.selectView.visibility = View.GONE
            }

            holder.titleView.text = item.getActionName(context)
            holder.itemView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View) {
                    // position is captured when the row is bound; the later notifyDataSetChanged
                    // rebinds rows, so the click handlers stay in step with it.
                    mCurrentSelect = position
                    saveView.isEnabled = true
                    saveView.isSelected = true
                    // Type 2 items let the user pick a value before the selection is applied
                    if(item.getActionItemType() == ActionItem.TYPE_ACTION_ITEM_NUMBER_PICK){
                        // In action mode, picking a value only redraws the rows and never calls
                        // mAdapterItemClickListener.
                        item.onItemClick(context,object :ActionItem.DialogSelectListener{
                            override fun onValueSelected() {
                                notifyDataSetChanged()
                            }

                        })
                    }else{
                        // The redraw is requested first, and the listener runs about 300 ms later,
                        // after the new check mark has had time to appear.
                        notifyDataSetChanged()
                        holder.itemView.postDelayed(object :Runnable{
                            override fun run() {
                                holder.valueView.visibility = View.GONE
                                mAdapterItemClickListener?.onAdapterItemClicked()
                            }

                        },300)
                    }
                }
            })
        }else{
            // Trigger rows take their title from getActionListItemName, while action rows use
            // getActionName.
            val item = mTriggerItems.get(position)
            if(item.getActionItemType() == ActionItem.TYPE_ACTION_ITEM_NUMBER_PICK){
                holder.valueView.visibility = View.VISIBLE
            }else{
                holder.valueView.visibility = View.GONE
            }
            holder.titleView.isSelected = mCurrentSelect == position
            holder.titleView.text = item.getActionListItemName(context)
            if(mCurrentSelect == position){
                holder.selectView.visibility = View.VISIBLE
                holder.valueView.visibility = View.GONE
            }else{
                holder.selectView.visibility = View.GONE
            }
            holder.itemView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View) {
                    mCurrentSelect = position
                    saveView.isEnabled = true
                    saveView.isSelected = true
                    if(item.getActionItemType() == ActionItem.TYPE_ACTION_ITEM_NUMBER_PICK){
                        item.onItemClick(context,object :ActionItem.DialogSelectListener{
                            // Unlike action mode, a trigger number-pick row also notifies the
                            // listener, 300 ms after the value is chosen.
                            override fun onValueSelected() {
                                notifyDataSetChanged()
                                holder.itemView.postDelayed(object :Runnable{
                                    override fun run() {
                                        holder.valueView.visibility = View.GONE
                                        mAdapterItemClickListener?.onAdapterItemClicked()
                                    }

                                },300)
                            }

                        })
                    }else{
                        // Same delayed notify as in action mode, for trigger rows that need no
                        // value.
                        notifyDataSetChanged()
                        holder.itemView.postDelayed(object :Runnable{
                            override fun run() {
                                holder.valueView.visibility = View.GONE
                                mAdapterItemClickListener?.onAdapterItemClicked()
                            }

                        },300)
                    }
                }
            })
        }
    }
}
