/*
 * Splash screen that either shows a cached advertisement image or goes straight to LoginActivity.
 * onCreate skips to login when no UpdateAppModel is stored or when today's show count has reached
 * maxcount. Otherwise init wires a skip label and a clickable image, then getImage shows the
 * cached file and counts the view. When no cached file exists, getImage clears the cache folder,
 * downloads the image on a background thread for a later launch and goes to login at once. isOpen
 * and begintime decide whether the 2-second timer or onResume moves on to login.
 */
package com.brilavel.smartknorns.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilavel.smartknorns.activity.account.LoginActivity;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.DateUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.database.dao.UpdateAppDao;
import com.brilavel.smartknorns.database.model.UpdateAppModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName: LoadingActivity
 * @Description: 启动页
 */
public class LoadingActivity extends RootActivity {

	private ImageView adImageView;
	private Bitmap bitmap = null;
	private String path = "";
	private String hzm = "";
	/**
	 * Set in onCreate; onResume compares it with the current timestamp.
	 */
	private long begintime = 0;
	private String clickurl;
	/**
	 * Set when the user taps skip or a non-empty ad link, so the 2-second timer does not start
	 * login a second time.
	 */
	private boolean isOpen;
	private TextView tg_txt;
	private boolean isShow;

	@Override
	protected void onResume() {
		super.onResume();
		// The onResume that follows onCreate falls within 2000 ms, so it does nothing. A later
		// resume, such as a return from the ad link, goes to login.
		if (DateUtil.getTimestamp() - begintime > 2000) {
			Intent intent = new Intent(LoadingActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isOpen = false;
		begintime = DateUtil.getTimestamp();
		UpdateAppModel uam = UpdateAppDao.getUpdateAppModel(this);

		if (null == uam) {
			Intent intent = new Intent(LoadingActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
			return;
		}

		String maxcount = uam.getMaxcount();
		String nowday = DateUtil.getNowDate("yyyy-MM-dd");

		// Counts are stored in the "advertiseCount" store under today's date, so each day has its
		// own count. With maxcount "3" and showCount 3, the ad is skipped.
		int showCount = LocalInfoUtil.getIntValueFromSP(this, "advertiseCount", nowday);

		LogUtil.logMsg(this, "======Loading=showCount92====" + showCount);

		if (showCount >= Integer.parseInt(maxcount)) {
			Intent intent = new Intent(LoadingActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
			return;
		}

		path = uam.getDownurl();
		clickurl = uam.getClickurl();
		// Boolean.parseBoolean is true only for "true" in any case, so null or other text hides
		// the cached ad.
		isShow = Boolean.parseBoolean(uam.getIsShow());
		setContentView(R.layout.pic_load);
		init();
	}

	private void init() {
		try {
			tg_txt = (TextView) findViewById(R.id.tg_txt);
			tg_txt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isOpen = true;
					Intent intent = new Intent(LoadingActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			});
			adImageView = (ImageView) findViewById(com.v2.clsdk.R.id.image);
			adImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty or null link is ignored and leaves isOpen false, so the timer still
					// moves on to login.
					if (null == clickurl || "".equals(clickurl)) {
						return;
					}
					isOpen = true;
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(clickurl);
					intent.setData(content_url);
					startActivity(intent);
				}
			});
			// The suffix starts one character before the last dot; "banner.png" gives "r.png". A
			// path with no dot makes substring(-2) throw, and the catch below sends the user to
			// login.
			int start = path.lastIndexOf(".");
			hzm = path.substring(start - 1);
			getImage(path);
		} catch (Exception e) {
			Intent intent = new Intent(LoadingActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Deletes only the directory's direct entries; File.delete fails on non-empty subdirectories,
	 * which are left in place.
	 */
	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}

	private void getImage(final String uri) {
		// The cache name is a fixed prefix plus hzm, so a URL whose suffix differs misses the
		// cache and triggers a new download.
		File file = new File(Environment.getExternalStorageDirectory().getPath() + "/norvoro/temp/active_loadind" + hzm);
		String nowDate;
		if (file.exists()) {

			// With isShow false, a cached image is neither shown nor counted.
			if (!isShow) {
				Intent intent = new Intent(LoadingActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
				return;
			}

			try {
				FileInputStream cachedFis = new FileInputStream(file);
				bitmap = BitmapFactory.decodeStream(cachedFis);
				try {
					cachedFis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bitmap != null) {
					adImageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
					nowDate = DateUtil.getNowDate("yyyy-MM-dd");
					int showCount = LocalInfoUtil.getIntValueFromSP(this, "advertiseCount", nowDate);
					// A count of 0 means today has no entry yet, so clearValues is called on the
					// "advertiseCount" store before today's first count is saved.
					if (showCount == 0) {
						LocalInfoUtil.clearValues(this, "advertiseCount");
					}
					showCount++;
					LocalInfoUtil.saveValue(this, "advertiseCount", nowDate, showCount);
				} else {
					// An undecodable file is deleted before getImage calls itself again; the file
					// is now missing, so the call takes the download branch and does not loop.
					file.delete();
					getImage(uri);
					return;
				}

				// Fires once after 2000 ms. Unless the user has tapped skip or the ad, it starts
				// login, stops the timer and finishes.
				final Timer checkStatusTimer = new Timer();
				checkStatusTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (!isOpen) {
							Intent intent = new Intent(LoadingActivity.this, LoginActivity.class);
							startActivity(intent);
							checkStatusTimer.cancel();
							finish();
						}
					}
				},2000);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(this, getResources().getString(R.string.file_is_not_found_1220), Toast.LENGTH_SHORT).show();
			}

		} else {
			// Empties the cache folder before a new download, so files with an older suffix do not
			// remain.
			deleteFilesByDirectory(new File(Environment.getExternalStorageDirectory().getPath() + "/norvoro/temp/"));
			new Thread(new Runnable() {
				@Override
				public void run() {
					URL url = null;
					try {
						// A malformed URL ends the download thread without any other effect.
						url = new URL(uri);
					} catch (MalformedURLException e1) {
						e1.printStackTrace();
						return;
					}
					try {
						// 打开连接
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						conn.connect();
						InputStream is = conn.getInputStream();
						// This is the same path getImage checks, so a finished download is found
						// on the next launch.
						File file = new File(Environment.getExternalStorageDirectory().getPath() + "/norvoro/temp/active_loadind" + hzm);
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}
						if (!file.exists()) {
							try {
								file.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						FileOutputStream os = null;
						try {
							os = new FileOutputStream(file);
							int len = 0;
							byte[] buf = new byte[1024];
							while ((len = is.read(buf)) > 0) {
								System.out.println("ffd " + len);
								os.write(buf, 0, len);
							}
							os.flush();
							os.close();
							is.close();
							conn.disconnect();
							FileInputStream fis = new FileInputStream(file);
							bitmap = BitmapFactory.decodeStream(fis);
							fis.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
							// A partly written file is removed so it is not later read as a cached
							// image.
							if (file.exists()) {
								file.delete();
							}
						} finally {
							try {
								if (os != null) {
									os.close();
								}
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							conn.disconnect();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
			
			// Login starts right away and does not wait for the download, which only serves a
			// later launch.
			Intent intent = new Intent(LoadingActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}

	}

	/**
	 * Once started, waits 3 seconds and then finishes the activity.
	 */
	class FinishThread extends Thread {
		@Override
		public void run() {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			finish();
		}
	}

	@Override
	public void XmppConnectionEvent(XmppConnectionEvent event) {
	}

	@Override
	public void doReceive(Intent intent) {

	}

	@Override
	public void initHongMiHeader() {

	}

}
