/*
 * Shows a bottom-anchored dialog that lists rows in a RecyclerView. Callers hand the rows to
 * setSelectorList, which copies them into the dialog's own list. When the dialog is first shown,
 * onCreate sets the content view, sizes the window, then builds an adapter over that same list.
 * Each row shows its title and message only when it is marked as a title, and shows its divider
 * only when it is flagged.
 */
package com.brilavel.smartknorns.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvato.smartplugcronus.R
import kotlinx.android.synthetic.main.dialog_bottom_selector.*

class BottomDialog(context: Context) : Dialog(context, R.style.HalfTranslucentDialog) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bottom_selector)

        initWindow()
        initView()
    }

    // Initialized at construction, before onCreate runs, so initView can hand this list to the
    // adapter.
    private val mSelectorList = ArrayList<ItemBean>()

    // Clears and then copies, so a repeat call replaces the rows, and later edits to the caller's
    // list do not reach the dialog; returns this for chaining.
    fun setSelectorList(selectorList: ArrayList<ItemBean>): BottomDialog {
        mSelectorList.clear()
        mSelectorList.addAll(selectorList)
        return this
    }


    // Full-width window anchored to the bottom of the screen
    private fun initWindow() {
        window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes?.gravity = Gravity.BOTTOM
    }

    // Assigned only in initView, so reading it before onCreate throws.
    private lateinit var mItemAdapter: ItemAdapter

    private fun initView() {
        val layoutManager = LinearLayoutManager(context)

        mItemAdapter = ItemAdapter(context, mSelectorList)

        // selectorListRV resolves through the synthetic import against the content view, so
        // initView must run after setContentView.
        selectorListRV.layoutManager= layoutManager
        selectorListRV.adapter= mItemAdapter

    }


    class ItemAdapter(
        val context: Context,
        private var selectorList: ArrayList<ItemBean>
    ) :
        RecyclerView.Adapter<ItemAdapter.ViewHolder>() {

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context).inflate(
                    R.layout.dialog_bottom_selector_item, viewGroup, false
                )
            )
        }

        override fun getItemCount(): Int {
            return selectorList.size
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            val itemBean = selectorList[position]
            // Non-title rows clear titleTV and messageTV, so a recycled holder does not show text
            // from an earlier title row.
            if (itemBean.isTitle) {
                viewHolder.titleTV.text = itemBean.title
                viewHolder.titleTV.setTextColor(itemBean.textColor)
                viewHolder.messageTV.text = itemBean.text
            } else {
                viewHolder.titleTV.text = ""
                viewHolder.messageTV.text = ""
            }

            // Visibility is set in both branches because a recycled holder keeps whatever an
            // earlier row left.
            if (itemBean.isDivide) {
                viewHolder.divideView.visibility = View.VISIBLE
            } else {
                viewHolder.divideView.visibility = View.GONE

            }
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The !! throws at holder creation if the item layout lacks one of these ids.
             */
            val titleTV: TextView = itemView.findViewById<TextView>(R.id.titleTV)!!
            val messageTV: TextView = itemView.findViewById<TextView>(R.id.messageTV)!!
            val divideView: View = itemView.findViewById<View>(R.id.divideView)!!
            val divideLineView: View = itemView.findViewById<View>(R.id.divideLineView)!!

        }
    }

    // isTitle has no default, so each item must state whether it is a title row.
    data class ItemBean(
        val title: String = "",
        val text: String = "",
        val textColor: Int = 0,
        val isDivide: Boolean = false,
        val isTitle: Boolean
    )
}
