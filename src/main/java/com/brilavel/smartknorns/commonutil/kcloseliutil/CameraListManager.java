/*
 * Keeps one shared, in-memory list of CameraInfo objects and tells registered listeners when it
 * changes. The list is refreshed from the SDK device list and can also be edited locally. A
 * refresh runs only after login. Its asynchronous response turns each device record into a
 * CameraInfo and fills in the phone's time zone where the server sent none. Then, under the
 * manager's lock, it merges by srcId (case-insensitive): existing entries are updated in place,
 * new ones are added and entries the server no longer lists are dropped. Listeners get the live
 * list, not a copy, and clear() discards the list, the listeners and the instance.
 */
package com.brilavel.smartknorns.commonutil.kcloseliutil;

import android.text.TextUtils;

import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.util.TimeUtil;
import com.brilavel.smartknorns.util.privarex.PrivaRexSDKOperation;
import com.brilavel.smartknorns.util.privarex.GetCameraListTask;
import com.brilavel.smartknorns.util.privarex.RelayDatas;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.esd.CameraSettingParams;
import com.v2.clsdk.model.CameraInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class CameraListManager {
	
	private static final String TAG = "CameraListManager";

	/**
	 * Created lazily by getInstance and set back to null by clear, so the next getInstance after
	 * clear builds a fresh, empty manager.
	 */
	private static CameraListManager mInstance;
	
	public static synchronized CameraListManager getInstance() {
		if (null == mInstance) {
			mInstance = new CameraListManager();
		}
		
		return mInstance;
	}
	
	public static synchronized void clear() {
		if (null != mInstance) {
			mInstance.clearData();
			mInstance = null;
		}
	}

    /**
     * Becomes true after a successful server refresh has been merged; clearData leaves it alone,
     * but a new instance starts at false.
     */
    private boolean isGetCameraList;

    public boolean isGetCameraList() {
        return isGetCameraList;
    }

    public void setGetCameraList(boolean isGetCameraList) {
        this.isGetCameraList = isGetCameraList;
    }

	private ArrayList<CameraInfo> mCameraList;
	private CameraListManager() {
		Log.INSTANCE.d(TAG, "new camera manager");
		mCameraList = new ArrayList<CameraInfo>();
	}

	private synchronized void clearData() {
		Log.INSTANCE.d(TAG, "clear data");
		mCameraList.clear();

		// The listener list is created only on first registration, so it may still be null here.
		if (null != mCameraListListenerList) {
			mCameraListListenerList.clear();
		}
	}
	
	public synchronized ArrayList<CameraInfo> getCameraList() {
		return mCameraList;
	}

	public int getCameraListFromServer() {
		return getCameraListFromServer(null);
	}

	/**
	 * Always returns 0, whether or not a request was sent. The result reaches the caller only
	 * through callback, which gets the server failflag, or -1 when the response is null. When not
	 * logged in, no request is made and callback is never called.
	 */
	public int getCameraListFromServer(final GetCameraListTask.IGetCameraListCB callback) {
		Log.INSTANCE.d(TAG, "getCameraListFromServer - load from server");

		if (!KPrivarexSupport.getInstance().ismIsLogin()) {
			return 0;
		}

		Log.INSTANCE.d(TAG, "getCameraListFromServer - has login, camera list loading");
		
		SDKInstance.getInstance().getDeviceList(new CLCallback<GetDeviceListResult>(){
			@Override
			public void onResponse(GetDeviceListResult result) {
				if (result != null) {
					if (result.getFailflag() == 0 && result.getDevicelist() != null) {
						ArrayList<GetDeviceListResult.EsdDeviceInfo> esdDeviceInfoList = result.getDevicelist();

						ArrayList<GetDeviceListResult.EsdDeviceInfo> tempCameraList = new ArrayList<GetDeviceListResult.EsdDeviceInfo>(esdDeviceInfoList);
						ArrayList<CameraInfo> tempList = new ArrayList<CameraInfo>();
						
						RelayDatas.getInstance().addGroupDatas(tempCameraList, true);

						for (GetDeviceListResult.EsdDeviceInfo deviceInfo : tempCameraList) {
							CameraInfo cameraInfo = new CameraInfo(deviceInfo);
							Log.INSTANCE.d(TAG, "CameraModelType = " + cameraInfo.getCameraModelType());

							String timeZone = cameraInfo.getTimeZone();
							// A camera without a time zone gets the phone's default, as "<ID>
							// <formatted offset> offset <seconds>", where seconds is the current
							// offset in ms divided by 1000; a zone two hours ahead of UTC ends
							// with "offset 7200". The string is sent to the camera's settings and
							// also stored locally.
							if (TextUtils.isEmpty(timeZone)) {
								TimeZone localTimeZone = TimeZone.getDefault();

								String strTimeZone = localTimeZone.getID() + " " + TimeUtil.INSTANCE.formatOffset(localTimeZone);
								strTimeZone = strTimeZone
										+ " offset " + localTimeZone.getOffset(Calendar.getInstance().getTimeInMillis()) / 1000;
								
								Log.INSTANCE.d(TAG, "getCameraListFromServer - local timeZone is " + strTimeZone);
								
								PrivaRexSDKOperation.INSTANCE.updateConfig2Service(null, cameraInfo, CameraSettingParams.CameraSettingType.CameraTimezone, strTimeZone, null);
								
								cameraInfo.setTimeZone(strTimeZone);
							} else {
								Log.INSTANCE.d(TAG, "getCameraListFromServer - has get timeZone is " + timeZone);
							}
							
							tempList.add(cameraInfo);
						}
						
						// Merging under the manager's lock means the synchronized methods never
						// see a half-merged list. Matching entries are updated through parse, so
						// each keeps its object identity.
						synchronized(CameraListManager.this) {
							// add new || update old data
							ArrayList<CameraInfo> added = new ArrayList<CameraInfo>();
							for (CameraInfo cameraInfo : tempList) {
								CLLog.d(TAG, cameraInfo.toString());
								CameraInfo oldCameraInfo = getCameraInfo(cameraInfo.getSrcId());
								if (oldCameraInfo != null) {
									oldCameraInfo.parse(cameraInfo);
								} else {
									mCameraList.add(cameraInfo);
									added.add(cameraInfo);
								}
							}
							
							// Stale entries are collected first and removed afterward, because
							// removing from mCameraList inside its for-each would throw
							// ConcurrentModificationException. Example: old list A,B and server
							// list B,C leaves B updated, C added and A removed.
							ArrayList<CameraInfo> removed = new ArrayList<CameraInfo>();
							for (CameraInfo old : mCameraList) {
								boolean exist = false;
								for (CameraInfo newone : tempList) {
									if (old.getSrcId().equalsIgnoreCase(newone.getSrcId())) {
										exist = true;
										break;
									}
								}
								if (!exist) {
									removed.add(old);
								}
							}
							mCameraList.removeAll(removed);
							
							// Listeners are notified after every successful refresh, even when
							// nothing was added, removed or changed.
							notifyCameraListChanged();

							isGetCameraList = true;

							Log.INSTANCE.d(TAG, String.format("Camera list updated, add=[%s], remove=[%s], total=[%s]", added.size(), removed.size(), mCameraList.size()));
						}
					}
				}
				
				// Runs for failed responses too, after any merge has finished.
				if (null != callback) {
					callback.onResponse(result != null ? result.getFailflag() : -1);
				}
			}
		});
		return 0;
	}

    /**
     * Compares srcId case-insensitively and returns the stored object itself, so changes made to
     * it change the list; returns null when nothing matches.
     */
    public synchronized CameraInfo getCameraInfo(String srcId) {
		if (null == mCameraList) {
			Log.INSTANCE.d(TAG, "getCameraInfo failed, list is null");
			return null;
		}
		
		for (CameraInfo cameraInfo : mCameraList) {
			if (cameraInfo.getSrcId().equalsIgnoreCase(srcId)) {
				return cameraInfo;
			}
		}
		return null;
	}

	public synchronized void removeCameraInfo(String srcId) {
		if (null == mCameraList) {
			Log.INSTANCE.d(TAG, "getCameraInfo failed, list is null");
		}

		// Removes at most the first case-insensitive match. The break right after remove stops the
		// for-each from going on over the changed list. Listeners are not notified here.
		for (CameraInfo cameraInfo : mCameraList) {
			if (cameraInfo.getSrcId().equalsIgnoreCase(srcId)) {
                mCameraList.remove(cameraInfo);
				break;
			}
		}
	}
	
	public synchronized boolean exist(String srcId) {
		return getCameraInfo(srcId) != null;
	}
	
	/**
	 * An entry with the same srcId is updated in place instead of being added twice; listeners are
	 * notified in both branches.
	 */
	public synchronized void addCameraInfo(CameraInfo camera) {
		CameraInfo cameraInfo = getCameraInfo(camera.getSrcId());
		if (cameraInfo != null) {
			cameraInfo.parse(camera);
			notifyCameraListChanged();
		} else {
			if (null != mCameraList) {
				mCameraList.add(camera);
				notifyCameraListChanged();
			}
		}
	}

	public interface ICameraListListener {
		void onChanged(ArrayList<CameraInfo> camerainfoList);
	}
	
	private ArrayList<ICameraListListener> mCameraListListenerList;
	/**
	 * A listener already present, by equals, is not added again.
	 */
	public synchronized void registerCameraListListener(ICameraListListener listener) {
		if (null == mCameraListListenerList) {
			mCameraListListenerList = new ArrayList<CameraListManager.ICameraListListener>();
		}
		
		if (!mCameraListListenerList.contains(listener)) {
			mCameraListListenerList.add(listener);
		}
	}
	
	public synchronized void unregisterCameraListListener(ICameraListListener listener) {
		if (null != mCameraListListenerList) {
			mCameraListListenerList.remove(listener);
		}
	}
	
	/**
	 * Each listener gets the live list. An exception thrown by one listener is caught and printed
	 * so the rest still run. Callbacks run while the manager's lock is held.
	 */
	private synchronized void notifyCameraListChanged() {
		if (null != mCameraListListenerList) {
			for (ICameraListListener listener : mCameraListListenerList) {
				if (null != listener) {
					try {
						listener.onChanged(getCameraList());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
