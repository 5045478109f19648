/*
 * Reads and writes user rows through FinalDb, looking users up by userid and quoting values for
 * the SQL text with sqlLiteral.
 */
package com.brilavel.smartknorns.database.dao;

import android.content.Context;

import com.brilavel.smartknorns.database.model.UserModel;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class UserDao {
    /**
     * 根据userId 获取到user
     */

    public static UserModel getUserByUserId(Context context, String userId) {
        // Returns the first row when several share the userid; a null userId is searched as the
        // text null.
        FinalDb finalDb = FinalDb.create(context, false);
        List<UserModel> arrayList = finalDb.findAllByWhere(UserModel.class, "userid = '" + sqlLiteral(userId) + "'");
        if (arrayList.size() != 0) {
            return arrayList.get(0);
        }
        return null;
    }

    /**
     * 存储User
     */
    public static void saveUser(Context context, UserModel user) {
        FinalDb finalDb = FinalDb.create(context, false);
        finalDb.save(user);
    }

    public static void updateUser(Context context, UserModel user) {
        try {
            // Any exception from opening or updating is printed and swallowed, so the caller
            // cannot tell whether the row changed.
            FinalDb finalDb = FinalDb.create(context, true);
            finalDb.update(user);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static UserModel getFirstUser(Context context) {
        FinalDb finalDb = FinalDb.create(context, false);
        // No order is given, so first means the first row the query returns; null when the table
        // is empty.
        List<UserModel> arrayList = finalDb.findAll(UserModel.class);
        if (arrayList != null && arrayList.size() != 0) {
            return arrayList.get(0);
        }
        return null;
    }

    public static void deleteAll(Context context) {
        FinalDb finalDb = FinalDb.create(context, false);
        finalDb.deleteAll(UserModel.class);
    }

    private static String sqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
