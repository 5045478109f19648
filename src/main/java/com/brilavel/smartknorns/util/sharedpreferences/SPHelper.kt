/*
 * Groups SharedPreferences file names and key names by module, so callers can pass matching pairs
 * to SharedPreferencesUtil. Each nested object pairs one SP_FILE_NAME with the keys kept in that
 * file, for example ModuleMy.Account.SP_FILE_NAME with IS_LOGIN. A key belongs to its own object's
 * file, and reading it from another file finds nothing and returns the default.
 */
package com.brilavel.smartknorns.util.sharedpreferences

object SPHelper {

    /**
     * ModuleMain
     */
    object ModuleMain {

        object Navigation {

            const val SP_FILE_NAME = "module_main_navigation"

            const val NAVIGATION_CURRENT_SELECT = "current_select_navigation"
        }
    }

    /**
     * ModuleMy
     */
    object ModuleMy {

        object Account {

            const val SP_FILE_NAME = "module_my_user_info"

            const val IS_LOGIN = "is_login"

            const val APP_VERSION = "app_version"

            const val PHONE_MAC = "phone_mac"
            const val PHONE_MODEL = "phone_model"
            const val PHONE_SDK_VERSION = "phone_sdk_version"

            const val ID = "id"
            const val BIRTHDAY = "birthday"
            const val MOBILE = "mobile"
            const val NICK_NAME = "nick_name"
            const val POINT = "point"
            const val REGISTER_TIME = "register_time"
            const val SEX = "sex"
            const val USER_FROM = "user_from"
            const val USER_ICON_PATH = "user_icon_path"
            const val USER_ID = "user_id"
            const val VENDOR_ID = "vendor_id"
            const val USER_PWD = "user_pwd"
        }
    }
}
