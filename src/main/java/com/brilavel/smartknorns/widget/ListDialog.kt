/*
 * Shows a bottom-anchored, full-width dialog holding a scrollable list of strings, with selected
 * rows drawn in a highlight colour. The show overloads open the dialog and then pass colours and
 * data to the inner ListAdapter, which binds rows and reports taps. Taps travel from the adapter's
 * listener to the dialog's own OnItemClickListener. With no listener given, a tap simply
 * dismisses. The adapter has a single-selection mode and a two-selection mode. In two-selection
 * mode, taps move the second selection.
 */
package com.brilavel.smartknorns.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brilavel.smartknorns.widget.recycler_view.MaxHeightRecyclerView
import com.valvato.smartplugcronus.R

/**
 * When onItemClickListener is non-null, the dialog stays open after a tap and the listener is
 * handed the dialog so it can dismiss it.
 */
class ListDialog(context: Context, private val onItemClickListener: ListDialog.OnItemClickListener?) : Dialog(context, R.style.HalfTranslucentDialog) {

    private lateinit var listView: MaxHeightRecyclerView
    private lateinit var mAdapter: ListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.dialog_list)
        val window = this.window
        // Bottom gravity together with MATCH_PARENT width and WRAP_CONTENT height makes the window
        // span the screen width and sit at the bottom edge.
        window?.setGravity(Gravity.BOTTOM)
        window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        // 设置窗口弹出动画
        window?.setWindowAnimations(R.style.dialog_bottom_in_out)
        initView()
    }

    private fun initView() {
        mAdapter = ListAdapter(context, object : ListAdapter.OnAdapterItemClickListener {
            override fun onAdapterItemClick(position: Int) {
                onItemClickListener?.onItemClick(this@ListDialog, position)
                if (onItemClickListener == null) {
                    this@ListDialog.dismiss()
                }
            }

        })
        // signView acts as a close control that only dismisses.
        findViewById<TextView>(R.id.signView).setOnClickListener { if (this.isShowing) this.dismiss() }
        this.listView = findViewById(R.id.listView)
        this.listView.run {
            layoutManager = LinearLayoutManager(this@ListDialog.context)
            adapter = mAdapter
        }
    }

    fun show(list: Array<String>, selectPosition: Int, secondSelectPosition: Int, selectorColor: Int, defaultColor: Int) {
        // show() must come first, because Dialog runs onCreate on the first show, and that is
        // where the lateinit mAdapter is assigned. Touching mAdapter before that throws.
        show()
        mAdapter.run {
            setColor(selectorColor, defaultColor)
            setData(list, selectPosition, secondSelectPosition)
        }
    }

    fun show(list: Array<String>, selectPosition: Int,  selectorColor: Int, defaultColor: Int) {
        show()
        mAdapter.run {
            setColor(selectorColor, defaultColor)
            setData(list, selectPosition)
        }
    }

    /**
     * Uses the app's red and bamboo_green colour resources as the highlight and default colours.
     */
    fun show(list: Array<String>, selectPosition: Int) {
        show()
        mAdapter.run {
            setColor(this@ListDialog.context.resources.getColor(R.color.red), this@ListDialog.context.resources.getColor(R.color.bamboo_green))
            setData(list, selectPosition)
        }
    }

    class ListAdapter(private val context: Context, private val onItemClickListener: OnAdapterItemClickListener) : RecyclerView.Adapter<ListAdapter.ViewHolder>() {
        private var datas: Array<String> = arrayOf()
        /**
         * Integer.MAX_VALUE is the "nothing selected" marker. No row position can equal it, so no
         * row is highlighted. A second selection of MAX_VALUE means single-selection mode.
         */
        private var currentSelected = Integer.MAX_VALUE
        private var currentSecondSelected = Integer.MAX_VALUE
        private var mSelectorColor = Color.RED
        private var mDefaultColor = Color.GRAY

        fun setData(data: Array<String>, select: Int) {
            datas = data
            currentSelected = select
            // Resetting the second selection puts the adapter back into single-selection mode,
            // even if an earlier two-selection call had set it.
            currentSecondSelected = Integer.MAX_VALUE
            notifyDataSetChanged()
        }

        fun setData(data: Array<String>, select: Int, secondSelect: Int) {
            datas = data
            currentSelected = select
            currentSecondSelected = secondSelect
            notifyDataSetChanged()
        }

        @SuppressLint("ResourceAsColor")
        fun setColor(selectorColor: Int, defaultColor: Int) {
            // The colours only take effect on the next bind, so they are set before setData, whose
            // notifyDataSetChanged triggers that bind.
            this.mSelectorColor = selectorColor
            this.mDefaultColor = defaultColor
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.dialog_list_adapter_item, parent, false))
        }

        override fun getItemCount(): Int {
            return datas.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.text.text = datas[position]
            // The divider is hidden on the last row only.
            if (position == datas.size - 1) {
                holder.line.visibility = View.GONE
            } else {
                holder.line.visibility = View.VISIBLE
            }
            // In two-selection mode, both currentSelected and currentSecondSelected are drawn in
            // the highlight colour, but only the second one shows the icon.
            if (currentSecondSelected != Integer.MAX_VALUE) {
                if (position == currentSecondSelected) {
                    holder.text.setTextColor(mSelectorColor)
                    holder.selectIconView.visibility = View.VISIBLE
                } else {

                    // The icon is shown only on the second selection. In plain mode it is
                    // hidden on every row.
                    holder.selectIconView.visibility = View.GONE
                    if (position == currentSelected) {
                        holder.text.setTextColor(mSelectorColor)
                    } else {
                        holder.text.setTextColor(mDefaultColor)
                    }
                }
            } else {
                holder.selectIconView.visibility = View.GONE
                if (position == currentSelected) {
                    holder.text.setTextColor(mSelectorColor)
                } else {
                    holder.text.setTextColor(mDefaultColor)
                }
            }

            // Example: select=0 and second=2; tapping row 3 sets second to 3. After the refresh,
            // rows 0 and 3 are highlighted and only row 3 has the icon. Tapping row 0 leaves
            // second at 2. In single-selection mode nothing changes here, and the tap is only
            // reported.
            holder.item.setOnClickListener {
                if (currentSecondSelected != Integer.MAX_VALUE) {
                    if (position != currentSelected) {
                        currentSecondSelected = position
                    }
                    notifyDataSetChanged()
                }
                // The callback runs after the state update, so a listener that reads the adapter
                // sees the new second selection.
                onItemClickListener.onAdapterItemClick(position)
            }
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val text: TextView = itemView.findViewById(R.id.textView)
            val line: View = itemView.findViewById(R.id.view)
            /**
             * The click target is the whole row layout, not just the text.
             */
            val item: RelativeLayout = itemView.findViewById(R.id.itemView)
            val selectIconView: ImageView = itemView.findViewById(R.id.selectIconView)
        }

        interface OnAdapterItemClickListener {
            fun onAdapterItemClick(position: Int)
        }
    }

    /**
     * The position passed here is the adapter position of the tapped row in the array given to
     * show.
     */
    interface OnItemClickListener {
        fun onItemClick(dialog: ListDialog, position: Int)
    }
}
