/*
 * Keeps up to three remembered login accounts as one JSON array string under key "user_list" in
 * the "user_login_info" store. saveUserAccount reads the list through getUserAccountList, which
 * returns it newest-first. It then updates or inserts the given account with the current time and
 * writes the whole list back.
 */
package com.brilavel.smartknorns.activity.account.utils;

import android.content.Context;

import com.brilavel.smartknorns.activity.account.model.User;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalUtil {
	public static void saveUserAccount(Context context, String username, String password) throws JSONException {
		List<User> userList = getUserAccountList(context);
		if (userList.size() > 0) { //如果列表大于0，判断当前登录账户是否列表里最有近登录的账户，以及更新密码
			boolean isContainUsername = false;
			// Every entry with the same username gets the new time and password; the loop does not
			// stop at the first match.
			for (User user : userList) {
				if (user.getUsername().equals(username)) {
					//更新登录时间和密码
					user.setLoginTime(System.currentTimeMillis());
					user.setPassword(password);
					isContainUsername = true;
				}
			}
			if (!isContainUsername) {
				// Because the list arrives sorted newest-first, index 2 is the oldest: with login
				// times 300, 200 and 100, the 100 entry is dropped before the new account is
				// added.
				if (userList.size() == 3) { //最多保存3个账户
					userList.remove(2); //时间排序是从大到小（即从现在到过去的时间间隔从小到大）
				}
				User user = new User();
				user.setUsername(username);
				user.setPassword(password);
				user.setLoginTime(System.currentTimeMillis());
				// The new account is appended at the end, not re-sorted; the sort on the next read
				// restores newest-first order.
				userList.add(user);
			}
		} else {
			//列表大小为0，直接添加最近登录账户
			User user = new User();
			user.setUsername(username);
			user.setPassword(password);
			user.setLoginTime(System.currentTimeMillis());
			userList.add(user);
		}

		//保存到SharePreference
		JSONArray jsonArray = new JSONArray();
		for (User user : userList) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username", user.getUsername());
			jsonObject.put("password", user.getPassword());
			jsonObject.put("loginTime", user.getLoginTime());
			jsonArray.put(jsonObject);
		}
		// The stored string is rebuilt from the full list and replaces the previous value.
		LocalInfoUtil.saveValue(context, "user_login_info", "user_list", jsonArray.toString());
	}

	public static List<User> getUserAccountList(Context context) throws JSONException {
		List<User> userList = new ArrayList<>();
		String userListStr = LocalInfoUtil.getValueFromSP(context, "user_login_info", "user_list");
		// A null or empty stored value gives an empty list; a malformed string, or an entry
		// missing username, password or loginTime, throws JSONException.
		if (userListStr != null && !userListStr.isEmpty()) {
			JSONArray jsonArray = new JSONArray(userListStr);
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i ++) {
					User user = new User();
					user.setUsername(jsonArray.getJSONObject(i).getString("username"));
					user.setPassword(jsonArray.getJSONObject(i).getString("password"));
					user.setLoginTime(jsonArray.getJSONObject(i).getLong("loginTime"));
					userList.add(user);
				}
			}
		}

		// Comparing o2 with o1 sorts by loginTime descending, most recent first, which the
		// three-account limit in saveUserAccount depends on.
		Collections.sort(userList, (o1, o2) -> Long.compare(o2.getLoginTime(), o1.getLoginTime()));
		return userList;
	}
}
