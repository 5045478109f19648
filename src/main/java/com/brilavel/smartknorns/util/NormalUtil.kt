/*
 * Validates user-entered names and password pairs. Each name check walks its rules in a fixed
 * order and returns the localized message for the first rule broken, or an empty string when the
 * text passes, so callers test the result for emptiness. The password check instead shows a toast
 * itself and returns a flag.
 */
package com.brilavel.smartknorns.util

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.brilavel.smartknorns.commonutil.StringUtils
import com.brilavel.smartknorns.database.dao.RoomDao
import com.valvato.smartplugcronus.R
import java.util.Locale

object NormalUtil {
    fun checkDeviceName(context: Context, content:String): String{
        return when {
            TextUtils.isEmpty(content) -> {
                context.resources.getString(R.string.nick_no_empty_1430)
            }
            StringUtils.containsEmoji(content) -> {
                context.resources.getString(R.string.dh_rename_rule_emotion)
            }
            StringUtils.containsSpecial(content) ->{
                context.resources.getString(R.string.update_title_error)
            }
            // Over 24 units as counted by StringUtils.length, Chinese locales get a plain message
            // and the rest get the limit text filled with "24".
            StringUtils.length(content)>24 ->{
                if (Locale.getDefault().language.contains("zh")) {
                    context.getResources().getString(R.string.home_name_long)
                } else {
                    context.getResources().getString(R.string.dh_rename_rule_limit, "24")
                }
            }
            else -> ""
        }
    }

    /**
     * Same order as checkDeviceName but without the containsSpecial rule, so characters that rule
     * refuses are still allowed in nicknames.
     */
    fun checkUserNickname(context: Context, content:String): String{
        return when {
            TextUtils.isEmpty(content) -> {
                context.resources.getString(R.string.nick_no_empty_1430)
            }
            StringUtils.containsEmoji(content) -> {
                context.resources.getString(R.string.normal_emoji)
            }
            StringUtils.length(content)>24 ->{
                if (Locale.getDefault().language.contains("zh")) {
                    context.getResources().getString(R.string.home_name_long)
                } else {
                    context.getResources().getString(R.string.dh_rename_rule_limit, "24")
                }
            }
            else -> ""
        }
    }

    fun checkRoomName(context: Context, content:String, roomName:String,
                       homeId:Int): String{
        return when {
            TextUtils.isEmpty(content) -> {
                context.resources.getString(R.string.cannot_empty_name_202)
            }
            // An unchanged name is accepted before any other rule, so keeping a room's current
            // name never reports it as already existing.
            content==roomName->{
                ""
            }
            StringUtils.containsEmoji(content) -> {
                context.resources.getString(R.string.normal_emoji)
            }
            StringUtils.containsSpecial(content) -> {
                context.resources.getString(R.string.normal_special_room_name)
            }
            StringUtils.length(content)>24 ->{
                if (Locale.getDefault().language.contains("zh")) {
                    context.resources.getString(R.string.home_name_long)
                } else {
                    context.getResources().getString(R.string.dh_rename_rule_limit, "24")
                }
            }
            // The database lookup runs last, only after the text has passed every in-memory check;
            // it receives homeId along with the name.
            RoomDao.roomIsExist(context, content, homeId) -> {
                context.resources.getString(R.string.normal_room_exist)
            }
            else -> ""
        }
    }

    /**
     * Comparison is exact and case-sensitive; on a mismatch a short toast is shown, so this must
     * be called where a Toast can be displayed.
     */
    fun checkPd(context: Context, first:String, second:String): Boolean{
        return if(first == second){
            true
        }else{
            Toast.makeText(context, context.getString(R.string.account_inconsistent_passwords_error), Toast.LENGTH_SHORT).show()
            false
        }
    }
}
