/*
 * Shows a device's timer tasks as a list and passes every user action to an ITimerListPresenter,
 * which reports back through addDataToList, updateListData, showWaiting and hideWaiting. Those
 * callbacks wrap their work in runOnUiThread, so the presenter may call them from any thread. init
 * must run first, since it creates the add button, adapter and presenter that every other method
 * uses, and registers the presenter's events, which onDestroy unregisters. Tapping add or a row
 * calls skipTimerSetting, a long press confirms before deleteTimer, and a row's switch calls
 * setTimerEnable.
 */
package com.brilavel.smartknorns.device.timer_delay.timer.timer_list

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brilavel.smartknorns.component.SwitchButton
import com.brilavel.smartknorns.device.timer_delay.TimerAndDelayUtil
import com.brilavel.smartknorns.device.timer_delay.timer.TimerBean
import com.brilavel.smartknorns.util.TimeUtil
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.brilavel.smartknorns.widget.base.BaseAdapter
import com.valvato.smartplugcronus.R
import kotlinx.android.synthetic.main.activity_timer_list.*

class TimerListActivity : BaseActivity(), BaseAdapter.AdapterDataAndViewManagerListener<TimerBean>, ITimerListPresenter.IVTimerList, View.OnClickListener {

    // BaseAdapter inflates this layout for each TimerBean row and hands it to
    // populateDataIntoItemView.
    override fun getItemViewLayout(): Int = R.layout.adapter_timer_list

    private lateinit var mPresenter: ITimerListPresenter
    private lateinit var mAdapter: BaseAdapter<TimerBean>
    private lateinit var mAddView: ImageView

    // Runs in the constructor, so the layout id is set before any lifecycle callback of
    // BaseActivity.
    init {
        setLayoutId(R.layout.activity_timer_list)
    }

    override fun init() {
        titleTV.text=resources.getString(R.string.timer_name_title)
        titleTV.typeface= Typeface.DEFAULT_BOLD
        // The add button is built in code and put on the right of the title bar; having no id,
        // onClick matches it by -1.
        mAddView = ImageView(this)
        mAddView.setImageResource(R.mipmap.img_common_plus_black)
        mAddView.scaleType = ImageView.ScaleType.CENTER_CROP
        mAddView.background=getSystemRippleDrawable()
        mAddView.setOnClickListener(this)
        addViewToRight(mAddView)

        mAdapter = BaseAdapter(this, this)
        timerList.layoutManager = LinearLayoutManager(this)
        timerList.adapter = mAdapter
        mPresenter = ITimerListPresenter(this, this)
        mPresenter.registerEvent()
    }

    override fun onClick(v: View?) {
        v ?: return
        when (v.id) {
            // the add view is created without an id of its own
            -1 -> {
                // At most 16 timers are allowed: with 15 rows the tap goes on, with 16 a toast is
                // shown and nothing opens.
                if(mAdapter.itemCount>=16){
                    Toast.makeText(this,resources.getString(R.string.support_16_time_task_1413),Toast.LENGTH_LONG).show()
                    return
                }
                // An empty string is passed here, while a tapped row passes its timer's
                // toString().
                mPresenter.skipTimerSetting("")
                // Disabled so repeated taps do not call skipTimerSetting twice; onResume enables
                // it again when the user comes back.
                mAddView.isEnabled=false
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        mPresenter.onActivityResult(requestCode, resultCode, data)
    }

    // Hands the list to addDatas, while updateListData uses updateDatas; both hide the list when
    // it is empty and skip all view work once the activity is finishing.
    override fun addDataToList(datas: ArrayList<TimerBean>) {
        runOnUiThread {
            if (!isFinishing) {
                mAdapter.addDatas(datas)
                if(datas.size==0){
                    timerList.visibility=View.GONE
                }else{
                    timerList.visibility=View.VISIBLE
                }
            }
        }
    }

    override fun updateListData(datas: ArrayList<TimerBean>) {
        runOnUiThread {
            if (!isFinishing) {
                mAdapter.updateDatas(datas)
                if(datas.size==0){
                    timerList.visibility=View.GONE
                }else{
                    timerList.visibility=View.VISIBLE
                }

            }
        }
    }

    private fun showDeleteDialog(data:String){
        AlertDialog
            .Builder(ContextThemeWrapper(this, R.style.MaterialDesign))
            .setTitle(resources.getString(R.string.common_tips))
            .setMessage(resources.getString(R.string.timer_isdelete))
            .setPositiveButton(resources.getString(R.string.common_yes)) { _, _ ->
                mPresenter.deleteTimer(data)
            }
            .setNegativeButton(resources.getString(R.string.common_no),null)
            .setCancelable(false)
            .show()
    }

    // Listeners are set again on every bind, replacing those left by an earlier item in a recycled
    // holder, so each row acts on its own d.
    override fun populateDataIntoItemView(holder: BaseAdapter.ViewHolder, viewType: Int, position: Int, d: TimerBean) {
        holder.itemView.setOnClickListener {
            mPresenter.skipTimerSetting(d.toString())
        }
        holder.itemView.setOnLongClickListener {
            showDeleteDialog(d.toString())
            true
        }
        val lineView=holder.itemView.findViewById<View>(R.id.lineView)
        val openTips=holder.itemView.findViewById<TextView>(R.id.openTips)
        val closeTips=holder.itemView.findViewById<TextView>(R.id.closeTips)
        val openTime=holder.itemView.findViewById<TextView>(R.id.openTime)
        val closeTime=holder.itemView.findViewById<TextView>(R.id.closeTime)
        val switchButton=holder.itemView.findViewById<SwitchButton>(R.id.switchButton)
        val relay=holder.itemView.findViewById<TextView>(R.id.relay)


        // An enabled time is parsed from the "yyyy-MM-dd-HH:mm:ss" pattern and shown in 12-hour
        // form; a disabled one shows "--:--".
        if(d.openEnable){
            openTime.text=TimeUtil.longTo12Hour(TimeUtil.string2Long(d.openTime,"yyyy-MM-dd-HH:mm:ss"))
        }else{
            openTime.text="--:--"
        }
        if(d.closeEnable){
            closeTime.text=TimeUtil.longTo12Hour(TimeUtil.string2Long(d.closeTime,"yyyy-MM-dd-HH:mm:ss"))
        }else{
            closeTime.text="--:--"
        }
        relay.text=TimerAndDelayUtil.minaRelayToShowRelay(this,d.relayWeek)

        // A timer that is off keeps its values but dims every label, the repeat text and the
        // divider to 20% opacity.
        if(d.timerEnable){
            openTime.alpha=1f
            closeTime.alpha=1f
            relay.alpha=1f
            openTips.alpha=1f
            closeTips.alpha=1f
            relay.alpha=1f
            lineView.alpha=1f

        }else{
            openTime.alpha=0.2f
            closeTime.alpha=0.2f
            relay.alpha=0.2f
            openTips.alpha=0.2f
            closeTips.alpha=0.2f
            relay.alpha=0.2f
            lineView.alpha=0.2f

        }

        switchButton.setChecked(d.timerEnable)
        switchButton.setOnChangedListener(object: SwitchButton.OnChangedListener {
            override fun OnChanged(button: SwitchButton?, checkState: Boolean) {
                // d is changed in place before it is sent, so the row holds the new state without
                // waiting for a reload.
                d.timerEnable=checkState
                mPresenter.setTimerEnable(d)

                // block further toggles on this item for a second
                switchButton.isEnabled=false
                holder.itemView.isEnabled=false
                // After 1000 ms both the switch and the row respond to touches again.
                switchButton.postDelayed({switchButton.isEnabled=true
                    holder.itemView.isEnabled=true},1000)
            }
        })
    }
    override fun showWaiting(timeout: Int) {
        runOnUiThread {
            if (!isFinishing) {
                showWaitingDialog(timeout)
            }
        }
    }

    override fun hideWaiting() {
        // The dialog is closed 500 ms after the request, through a Handler created on the main
        // thread inside runOnUiThread.
        runOnUiThread{Handler().postDelayed({
            if (!isFinishing) {
                hideWaitingDialog()
            }
        },500)}
    }

    override fun onResume() {
        super.onResume()
        mAddView.isEnabled=true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Any exception from unregistering is dropped, so destruction still completes.
        try {
            mPresenter.unregisterEvent()
        } catch (e: Exception) {
        }
    }

    override fun onBackClick() {
        super.onBackClick()
        finish()
    }

    companion object {

        const val ACT_CODE = 201
    }
}
