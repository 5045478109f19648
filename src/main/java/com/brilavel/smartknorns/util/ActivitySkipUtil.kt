package com.brilavel.smartknorns.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO
import com.brilavel.smartknorns.activity.scene.ui.activity.AddOrEditSceneActivity
import com.brilavel.smartknorns.activity.scene.ui.activity.SceneLogsActivity
import com.brilavel.smartknorns.activity.scene.ui.activity.SceneScheduleActivity
import com.brilavel.smartknorns.home.scene.home.multi_control.add_or_edit.AddOrEditMultiControlActivity
import com.brilavel.smartknorns.home.scene.home.setting.selector_scene_action_or_trigger.SceneActionOrTriggerSelectorActivity
import java.io.Serializable

/**
 * Opens the scene editor's screens. A scene action or trigger being edited goes to its screen as
 * the "object" extra (with the "type" extra where the screen reads it; a remote's panel also takes
 * "from" = "new_scene", its record mode, and the remote as "deviceId") and comes back through
 * onActivityResult under REQ_CODE_EDIT_CONDITION, which the editor treats as an edit of the
 * selected item and the add-trigger and add-action lists (which check 200) pass back to the editor.
 */
object ActivitySkipUtil {

    const val REQ_CODE_EDIT_CONDITION = 200

    enum class ConditionType {
        ACTION, TRIGGER
    }

    @JvmStatic
    fun skipSceneTriggerConditionSelectActivity(activity: Activity, type: ConditionType, obj: Serializable) {
        val intent = Intent(activity, SceneActionOrTriggerSelectorActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("object", obj)
        activity.startActivityForResult(intent, REQ_CODE_EDIT_CONDITION)
    }

    @JvmStatic
    fun skipSceneScheduleActivity(activity: Activity, type: ConditionType, obj: Serializable) {
        val intent = Intent(activity, SceneScheduleActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("object", obj)
        activity.startActivityForResult(intent, REQ_CODE_EDIT_CONDITION)
    }

    @JvmStatic
    fun skipSceneRemoteControlRecordActivity(activity: Activity, cls: Class<*>, obj: Serializable) {
        val intent = Intent(activity, cls)
        intent.putExtra("object", obj)
        intent.putExtra("from", "new_scene")
        intent.putExtra("deviceId", (obj as SceneActionVO).deviceMac)
        activity.startActivityForResult(intent, REQ_CODE_EDIT_CONDITION)
    }

    @JvmStatic
    @JvmOverloads
    fun skipSceneAddOrEditActivity(activity: Activity, sceneId: Int, sceneTypeId: Int = 0) {
        val intent = Intent(activity, AddOrEditSceneActivity::class.java)
        intent.putExtra("sceneId", sceneId)
        intent.putExtra("sceneTypeId", sceneTypeId)
        activity.startActivity(intent)
    }

    @JvmStatic
    fun skipSceneLogsActivity(activity: Activity) {
        activity.startActivity(Intent(activity, SceneLogsActivity::class.java))
    }

    /** The screen that makes a new multi-control group. */
    @JvmStatic
    fun skip2AddOrEditMultiControlActivity(activity: Activity) {
        activity.startActivity(Intent(activity, AddOrEditMultiControlActivity::class.java))
    }

    /** This app's page in the system settings (to grant a permission). */
    @JvmStatic
    fun skipSystemSetting(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", context.packageName, null)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
