/*
 * Background thread that replaces the cached scene image for one user. It deletes that userid's
 * SceneImage rows, fetches the image bytes and then the username over HTTP, and saves both with
 * the bytes Base64-encoded. Run it with start() so the network calls stay off the calling thread.
 */
package com.brilavel.smartknorns.commonutil;

import android.content.Context;

import com.brilavel.smartknorns.database.model.SceneImage;

import net.tsz.afinal.FinalDb;

public class LoadUserImage extends Thread {
	public Context context;
	public String userid;

	public LoadUserImage(Context context, String userid) {
		this.context = context;
		this.userid = userid;
	}

	@Override
	public void run() {
		final FinalDb db = FinalDb.create(context);
		// quotes are doubled so the id cannot break out of the SQL literal
		db.deleteByWhere(SceneImage.class, "userid='" + String.valueOf(userid).replace("'", "''") + "'");
		// The old rows are removed before the download, so a failed fetch leaves the user with no
		// cached image.
		byte[] b = HttpUtil.doGet("http://service.example:8080/UserImage"
				+ "/app/xx.do?userid=" + userid);
		if (b != null) {
			String username = HttpUtil.doGet("http://service.example:8080"
					+ "/LoadUsername/app/xx" + ".do", "userid=" + userid);
			// A row is saved only when both the image and a non-empty username came back.
			if (username != null && !username.equals("")) {
				SceneImage si = new SceneImage();
				si.setUserid(userid);
				si.setUsername(username);
				si.setData(Base64Util.encode(b));
				db.save(si);
			}
		}
	}
}
