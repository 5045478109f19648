/*
 * Lets the user pick one option for a scene action or a scene trigger that arrives in the "object"
 * extra, with the "type" extra choosing which mode the screen runs in. initData must run before
 * initView, because initView dereferences mAction or mTrigger depending on mCurrentConditionType.
 * In action mode the screen shows the option list, an optional delay row backed by a WheelDialog,
 * an optional room row that opens RoomListActivity, and a toolbar save button that writes the
 * choice back and sets RESULT_OK. In trigger mode those extras are hidden and tapping an item
 * saves it and finishes. mRoomId and mRoomName are shared between the room picker result in
 * onActivityResult and the save listener, which copies them into the action's value map.
 */
package com.brilavel.smartknorns.home.scene.home.setting.selector_scene_action_or_trigger

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO
import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO
import com.brilavel.smartknorns.commonutil.ScreenUtil
import com.brilavel.smartknorns.database.dao.RoomDao
import com.brilavel.smartknorns.home.house.room_management.RoomListActivity
import com.brilavel.smartknorns.util.ActivitySkipUtil
import com.brilavel.smartknorns.util.TimeUtil
import com.brilavel.smartknorns.widget.WheelDialog
import com.brilavel.smartknorns.widget.base.BaseActivity
import com.valvato.smartplugcronus.R

class SceneActionOrTriggerSelectorActivity : BaseActivity() {
    /**
     * Replaced from the "type" extra in initData; it decides both which views initView sets up and
     * which save path runs.
     */
    private var mCurrentConditionType: ActivitySkipUtil.ConditionType = ActivitySkipUtil.ConditionType.ACTION

    /**
     * At most one of mAction and mTrigger is set, chosen by the runtime type of the "object"
     * extra; an object of any other type leaves both null.
     */
    private var mAction: SceneActionVO? = null
    private var mTrigger: SceneTriggerVO? = null

    /**
     * Assigned only when the action has a delay, and read only by the delay row click listener set
     * up on that same branch.
     */
    private lateinit var mDelayDialog: WheelDialog

    private lateinit var mSaveView: ImageView

    private lateinit var mAdapter: SceneActionOrTriggerSelectorAdapter
    /**
     * Seeded in initView from the action's value map or from defaults, updated by the room picker
     * result, and written into actionValueMap on save when room selection is enabled.
     */
    private var mRoomName = ""
    private var mRoomId = ""

    init {
        layoutId = R.layout.activity_scene_action_or_trigger_selector
    }

    /**
     * Order matters: initView reads the mode and the VO objects that initData sets.
     */
    override fun init() {
        initData()
        initView()
    }

    private fun initData() {
        mCurrentConditionType = intent.getSerializableExtra("type") as ActivitySkipUtil.ConditionType

        val obj = intent.getSerializableExtra("object")

        // A missing "object" extra shows a toast, finishes and returns early.
        if (obj == null) {
            Toast.makeText(this, "data error!", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        if (obj is SceneActionVO) {
            mAction = obj
        } else if (obj is SceneTriggerVO) {
            mTrigger = obj
        }
    }

    private fun initView() {
        val context = this@SceneActionOrTriggerSelectorActivity

        mSaveView = ImageView(context)
        mSaveView.setImageResource(R.drawable.selector_common_save)
        mSaveView.scaleType = ImageView.ScaleType.CENTER
        // Starts disabled; it is handed to the adapter at construction, and the delay listener and
        // the room picker result turn it on here.
        mSaveView.isEnabled = false

        // Builds a 44dp by 44dp square button, converted to pixels, before adding it to the right
        // side of the title bar.
        val width = ScreenUtil.dip2px(context, 44f)
        val height = ScreenUtil.dip2px(context, 44f)
        val params = ViewGroup.LayoutParams(width, height)
        mSaveView.layoutParams = params

        mSaveView.background = getSystemRippleDrawable()
        addViewToRight(mSaveView)

        // In action mode this stores the adapter's selected position, attaches the room when
        // allowed, and re-applies the current delay, then sets RESULT_OK and finishes.
        mSaveView.setOnClickListener {
            if (mCurrentConditionType == ActivitySkipUtil.ConditionType.ACTION) {
                mAction!!.saveAction(mAdapter.getActionSelectPosition())
                if (mAction!!.enableSelectRoom()) {
                    // A new map replaces any existing one, so after saving it holds only the
                    // roomId and roomName keys.
                    mAction!!.actionValueMap = HashMap()
                    mAction!!.actionValueMap!!.put("roomId", mRoomId)
                    mAction!!.actionValueMap!!.put("roomName", mRoomName)
                }
                mAction!!.setDelay(mAction!!.delay)
                val intent = Intent()
                intent.putExtra("object", mAction)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        mAdapter = SceneActionOrTriggerSelectorAdapter(context, mSaveView)
        findViewById<RecyclerView>(R.id.sceneConditionListView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.sceneConditionListView).adapter = mAdapter
        findViewById<TextView>(R.id.titleTV).setTextColor(Color.parseColor("#595959"))
        // Action mode: title, delay row, room row and list data are all derived from mAction.
        if (mCurrentConditionType == ActivitySkipUtil.ConditionType.ACTION) {
            // title
            findViewById<TextView>(R.id.titleTV).text = mAction!!.getActionListDisplayName(context)

            if (mAction!!.hasDelay()) {
                // delay
                findViewById<TextView>(R.id.delayView).text =
                        TimeUtil.intToMinuteAndSecond(context, mAction!!.getDelay())

                // The dialog opens at the action's current delay, passed as a string.
                mDelayDialog = WheelDialog(context).apply {
                    initAsDelay(getString(R.string.scene_trigger_condition_select_delay_time), mAction!!.delay.toString(), object : WheelDialog.DelaySelectListener { override fun onDelaySelectChanged(minute: Int, second: Int) {
                        // With no value map, save becomes enabled only once the adapter has a
                        // selection (position at least 0); with a map present it is enabled at
                        // once.
                        if (mAction!!.actionValueMap == null) {
                            mSaveView.isEnabled = false
                            mSaveView.isSelected = false
                            if (mAdapter.getActionSelectPosition() >= 0) {
                                mSaveView.isEnabled = true
                                mSaveView.isSelected = true
                            }
                        } else {
                            mSaveView.isEnabled = true
                            mSaveView.isSelected = true

                        }

                        // Converts the wheel values to seconds, so 2 minutes 30 seconds gives 150.
                        var delay = minute * 60 + second
                        mAction!!.setDelay(delay)
                        this@SceneActionOrTriggerSelectorActivity.findViewById<TextView>(R.id.delayView).text =
                                TimeUtil.intToMinuteAndSecond(this@SceneActionOrTriggerSelectorActivity, delay)
                    } })
                }

                findViewById<RelativeLayout>(R.id.delayLayoutView).setOnClickListener {
                    mDelayDialog.show()
                }

            } else {
                // Actions without a delay hide the save button; an item tap calls performClick,
                // which still runs the save listener directly even though the button is gone from
                // view.
                findViewById<View>(R.id.mActionLineView).visibility = View.GONE
                // An empty option list hides the list and its header and shows the no-more message
                // in their place.
                if (mAction!!.getActionItemList(context).size <= 0) {
                    findViewById<TextView>(R.id.mNoMoreView).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.sceneConditionListView).visibility = View.GONE
                    findViewById<TextView>(R.id.actionsTextView).visibility = View.GONE
                }
                findViewById<LinearLayout>(R.id.delayRootView).visibility = View.GONE
                mSaveView.visibility = View.GONE

                mAdapter.setAdapterOnItemClickListener(object : SceneActionOrTriggerSelectorAdapter.AdapterItemClickListener {
                    override fun onAdapterItemClicked() {
                        mSaveView.performClick()
                    }
                })
            }


            if (mAction!!.enableSelectRoom()) {

                // With no stored map the room defaults to id "0" and the my_room name; the room
                // name view is updated only on the other path.
                if (mAction!!.actionValueMap == null) {
                    mRoomName = getString(R.string.my_room)
                    mRoomId = "0"
                } else {
                    mRoomId = mAction!!.actionValueMap!!.get("roomId").toString()
                    mRoomName = mAction!!.actionValueMap!!.get("roomName").toString()
                    findViewById<TextView>(R.id.mHomeNameview).text = mRoomName

                }
                findViewById<LinearLayout>(R.id.mSelectRoomRootView).visibility = View.VISIBLE
                // Opens the room list with the current name as the default and request code 1000;
                // the chosen room comes back through onActivityResult's RESULT_OK branch.
                findViewById<LinearLayout>(R.id.mSelectRoomRootView).setOnClickListener {
                    val startIntent = Intent(context, RoomListActivity::class.java)
                    startIntent.putExtra("default", mRoomName)
                    startIntent.putExtra("is_show_my_home", true)
                    startActivityForResult(startIntent, 1000)
                }
            } else {
                findViewById<LinearLayout>(R.id.mSelectRoomRootView).visibility = View.GONE

            }

            // data
            mAdapter.setActionData(mAction!!.getActionItemList(context), mAction!!.actionIndex)
        } else {

            // Trigger mode hides the delay, room, header and save views, so a tap on an item is
            // the only way to finish with a result.
            findViewById<View>(R.id.mActionLineView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mSelectRoomRootView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.delayRootView).visibility = View.GONE
            findViewById<TextView>(R.id.actionsTextView).visibility = View.GONE
            mSaveView.visibility = View.GONE

            //title
            findViewById<TextView>(R.id.titleTV).text = mTrigger!!.getTriggerListDisplayName(context)

            mAdapter.setTriggerData(mTrigger!!.getTriggerItemList(), mTrigger!!.getTriggerIndex())

            mAdapter.setAdapterOnItemClickListener(object : SceneActionOrTriggerSelectorAdapter.AdapterItemClickListener {
                override fun onAdapterItemClicked() {
                    if (mCurrentConditionType == ActivitySkipUtil.ConditionType.TRIGGER) {
                        // Records the tapped position on the trigger before the result is set.
                        mTrigger!!.saveTrigger(mAdapter.getActionSelectPosition())
                        val intent = Intent()
                        intent.putExtra("object", mTrigger)
                    }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            })
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 12 returns the trigger from the result data and finishes; the RESULT_OK
        // block below is a separate check and can still run for the same call.
        if (requestCode == 12 && data != null) {
            mTrigger = data.getSerializableExtra("object") as SceneTriggerVO

            val intent = Intent()
            intent.putExtra("object", mTrigger)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            val roomId = data.getStringExtra("room_id")

            // A non-empty room_id is looked up in the database; type 98 uses the room's id field
            // with the default room name, type 99 maps to id "0" with the my_room name, and every
            // other type keeps the returned room_id and the stored name.
            if (roomId != null && roomId != "") {
                val room = RoomDao.findRoomByRoomId(this, roomId)

                if (room.roomType == 98) {
                    mRoomId = room.id.toString()
                    room.name = getString(R.string.room_management_room_name_default)
                } else if (room.roomType == 99) {
                    mRoomId = "0"
                    room.name = getString(R.string.my_room)
                } else {
                    mRoomId = roomId
                }

                mRoomName = room.name
                findViewById<TextView>(R.id.mHomeNameview).text = room.name

            } else {
                // A missing or empty room_id falls back to the stored room of type 98, using its
                // roomId field rather than id, with the default room name.
                val room = RoomDao.findRoomByRoomType(this, 98)
                mRoomId = room.roomId

                mRoomName = resources.getString(R.string.room_management_room_name_default)
                findViewById<TextView>(R.id.mHomeNameview).text = mRoomName
            }


            // After a room change, save is enabled only when the action already has an index of at
            // least 0.
            if (mAction != null) {

                if (mAction!!.getActionIndex() >= 0) {
                    mSaveView.isEnabled = true
                    mSaveView.isSelected = true
                }
            }

        }
    }


    /**
     * Calls the base handling and then finishes this screen.
     */
    override fun onBackClick() {
        super.onBackClick()
        finish()
    }

}
