/*
 * Process-wide hub for camera presence and messages. It keeps maps from short camera ids to full
 * peer ids for own and friend cameras, a list of cameras seen on the LAN, and two listener lists.
 * Every notify method posts to a main-thread Handler, so updates to the passed map or list and all
 * listener callbacks run on the main thread in posting order. Notifications copy the listener list
 * under its own lock and call listeners outside it. getFullPeerId and isCameraOnline read the
 * state those notifications build.
 */
package com.v3.clsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.v3.clsdk.protocol.OnCameraMessageContainsOriginListener;
import com.v3.clsdk.protocol.OnCameraMessageListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class CLMessageManager {
    
    private static final String TAG = "CLMessageManager";

    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread sees a partly
     * constructed instance.
     */
    private static volatile CLMessageManager instance;
    
    /**
     * Bound to the main looper, so every posted notification runs on the UI thread whichever
     * thread calls notify.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private List<OnCameraMessageListener> messageListeners = new ArrayList<OnCameraMessageListener>();
    private List<OnCameraMessageListener> friendMessageListeners = new ArrayList<OnCameraMessageListener>();
    /**
     * Short id to full peer id for cameras reported online; filled by notifyCameraOnlineStatus
     * when this map is passed in, and read by getFullPeerId and isCameraOnline.
     */
    private ConcurrentMap<String, String> onlineCameraMap = new ConcurrentHashMap<String, String>();
    /**
     * Same mapping for friend cameras; getFullPeerId checks it before the LAN list and the own
     * map.
     */
    private ConcurrentMap<String, String> friendOnlineCameraMap = new ConcurrentHashMap<String, String>();
    /**
     * Ids of cameras reported on the LAN. Unlike the listener lists it is not locked here;
     * notifyLanCameraOnlineStatus changes it on the main thread and clear() empties it on the
     * caller's thread.
     */
    private List<String> inLanCameraList = new ArrayList<String>();
    
    private CLMessageManager(){
        
    } 
    
    /**
     * 单例模式
     * @return
     */
    public static CLMessageManager getInstance() {

        // The first check skips locking once the instance exists; the second, under the lock,
        // stops two threads that both saw null from creating two instances.
        if (null == instance) {
            synchronized (CLMessageManager.class) {
                if (null == instance) {
                    instance = new CLMessageManager();
                }
            }
        }

        return instance;
    }
    
    public void addFriendMessageListener(OnCameraMessageListener listener) {
        synchronized(friendMessageListeners) {
            // Duplicates by equals are ignored, so a listener registered twice is still called
            // once per notification.
            if(!friendMessageListeners.contains(listener)) {
                friendMessageListeners.add(listener);
            }
        }
    }
    
    public void addMessageListener(OnCameraMessageListener listener) {
        synchronized(messageListeners) {
            if(!messageListeners.contains(listener)) {
                messageListeners.add(listener);
            }
        }
    }
    
    /**
     * Collections are emptied, not replaced, so lists and maps already handed out by the getters
     * see the cleared state.
     */
    public void clear() {
        synchronized (messageListeners) {
            messageListeners.clear();
        }
        synchronized (friendMessageListeners) {
            friendMessageListeners.clear();
        }
        onlineCameraMap.clear();
        friendOnlineCameraMap.clear();
        inLanCameraList.clear();
    }
    
    public List<OnCameraMessageListener> getFriendMessageListeners() {
        return friendMessageListeners;
    }

    public ConcurrentMap<String, String> getFriendOnlineCameraMap() {
        return friendOnlineCameraMap;
    }
    
    /**
     * Looks in a fixed order: friend map, then LAN list, then own online map, and returns null
     * when the id is empty or unknown. For example, if "A1" is in the LAN list and the own map
     * holds A1 to A1-full, the result is "A1", since a LAN hit returns the id unchanged.
     */
    public String getFullPeerId(String shortPeerId) {
        String fullPeerId = null;
        if (!TextUtils.isEmpty(shortPeerId)) {
            if (friendOnlineCameraMap.containsKey(shortPeerId)) {
                fullPeerId = friendOnlineCameraMap.get(shortPeerId);
            } else if (inLanCameraList.contains(shortPeerId)) {
                fullPeerId = shortPeerId;
            } else if (onlineCameraMap.containsKey(shortPeerId)) {
                fullPeerId = onlineCameraMap.get(shortPeerId);
            }
        }
        return fullPeerId;
    }
    
    public List<String> getInLanCameraList() {
        return inLanCameraList;
    }
    
    public List<OnCameraMessageListener> getMessageListener(){
        return messageListeners;
    }

    public ConcurrentMap<String, String> getOnlineCameraMap() {
        return onlineCameraMap;
    }
    
    /**
     * Only the two online maps count; a camera known only from the LAN list gives false here, as
     * does an empty or null uid.
     */
    public boolean isCameraOnline(String uid) {
        if (instance != null && !TextUtils.isEmpty(uid)
                && (instance.getOnlineCameraMap().containsKey(uid)
                || instance.getFriendOnlineCameraMap().containsKey(uid))) {
                return true;
        }
        return false;
    }
    
    public void notifyCameraMessage(final OnCameraMessageListener.MessageType type, final Object message, final Map<String, String> peerIds) {
        handler.post(new Runnable() {
            
            @Override
            public void run() {
                if(getMessageListener() == null) {
                    return;
                }
                int size;
                OnCameraMessageListener[] listeners;
                // The snapshot is taken under the list's lock and the calls run after it is
                // released, so a listener can register or unregister inside its callback without a
                // ConcurrentModificationException.
                synchronized (getMessageListener()) {
                    size = getMessageListener().size();
                    listeners = new OnCameraMessageListener[size];
                    getMessageListener().toArray(listeners);
                }
                for(int i = 0; i < size; i++) {
                    OnCameraMessageListener listener = listeners[i];
                    if(listener != null) {
                        listener.onCameraMessage(type, message, peerIds);
                    }
                }
            }
        });
        
    }
    
    /**
     * The caller supplies the map and listener list to update, for example the own or the friend
     * collections, so this one method serves either set. An empty uid or peerId returns at once
     * without logging or notifying.
     */
    public void notifyCameraOnlineStatus(final String uid, final String peerId, final Object extra, final boolean online,
            final ConcurrentMap<String, String> onlineCameraMap, final List<OnCameraMessageListener> messageListeners){
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(peerId)) {
            return;
        }
        CLLog.d(TAG, String.format("notifyCameraOnlineStatus prepare, srcId = [%s], peerId = [%s], messageListeners is null ? = [%b]"
                , uid, peerId, messageListeners == null));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(online) {
                    // 将摄像机的peerId放入在线映射表中
                    if(onlineCameraMap != null) {
                        // The mapping is stored only when peerId is strictly longer than uid: uid
                        // "ab12" with peerId "ab12xyz" is stored, while peerId "ab12" is not.
                        // Listeners are told in either case.
                        if(peerId.length() > uid.length()) { // 越长意味着越是完整的
                            onlineCameraMap.put(uid, peerId);
                        }
                    }
                    
                    // A null or empty listener list skips notification, while the map update above
                    // still happens; isEmpty is checked before taking the lock.
                    if(messageListeners != null && !messageListeners.isEmpty()) {
                        int size;
                        OnCameraMessageListener[] listeners;
                        synchronized (messageListeners) {
                            size = messageListeners.size();
                            listeners = new OnCameraMessageListener[size];
                            messageListeners.toArray(listeners);
                        }
                        for (int i = 0; i < size; i++) {
                            OnCameraMessageListener listener = listeners[i];
                            if (null != listener) {
                                listener.onCameraOnline(uid, peerId, extra);
                            }
                        }
                    }
                }else {
                    // Going offline removes the uid's mapping if present, then listeners receive
                    // onCameraOffline with the same uid, peerId and extra.
                    boolean contains = false;
                    if(onlineCameraMap != null) {
                        contains = onlineCameraMap.containsKey(uid);
                    }
                    if(contains) {
                        onlineCameraMap.remove(uid);
                    }
                    
                    if(messageListeners != null && !messageListeners.isEmpty()) {
                        int size;
                        OnCameraMessageListener[] listeners;
                        synchronized (messageListeners) {
                            size = messageListeners.size();
                            listeners = new OnCameraMessageListener[size];
                            messageListeners.toArray(listeners);
                        }
                        for (int i = 0; i < size; i++) {
                            OnCameraMessageListener listener = listeners[i];
                            if (null != listener) {
                                listener.onCameraOffline(uid, peerId, extra);
                            }
                        }
                    }
                    
                }
            }
        });
    }
    
    /**
     * 用于发送值原集合的通知
     * @param uid
     * @param content
     */
    public void notifyCameraOriginMessage(final String uid, final String content) {
        
        handler.post(new Runnable() {
            
            @Override
            public void run() {
                
                if (getMessageListener() == null) {
                    return;
                }

                int size;
                OnCameraMessageListener[] listeners;
                synchronized (getMessageListener()) {
                    size = getMessageListener().size();
                    listeners = new OnCameraMessageListener[size];
                    getMessageListener().toArray(listeners);
                }
                for (int i = 0; i < size; i++) {
                    OnCameraMessageListener listener = listeners[i];
                    if (listener != null) {
                        // Only listeners that also implement OnCameraMessageContainsOriginListener
                        // receive the raw content; others in the list are skipped.
                        if(listener instanceof OnCameraMessageContainsOriginListener) {
                            OnCameraMessageContainsOriginListener l = (OnCameraMessageContainsOriginListener) listener;
                            l.onCameraMessageOriginString(uid, content);
                        }
                    }
                }
            }
        });
        
    }
    
    /**
     * Unlike notifyCameraOnlineStatus, this method locks on messageListeners directly, so that
     * list must not be null. A null inLanCameraList is tolerated and only skips the list update.
     */
    public void notifyLanCameraOnlineStatus(final String srcId, final boolean online,
            final List<String> inLanCameraList, final List<OnCameraMessageListener> messageListeners) {
        CLLog.d(TAG, String.format("notifyLanCameraOnlineStatus prepare, messageListeners is null ? = [%b]",
                messageListeners == null));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (online) {
                    if (inLanCameraList != null) {
                        if (!inLanCameraList.contains(srcId)) {
                            inLanCameraList.add(srcId);
                        }
                    }
                } else {
                    if (inLanCameraList != null) {
                        inLanCameraList.remove(srcId);
                    }
                }

                int size;
                OnCameraMessageListener[] listeners;
                synchronized (messageListeners) {
                    size = messageListeners.size();
                    listeners = new OnCameraMessageListener[size];
                    messageListeners.toArray(listeners);
                }
                for (int i = 0; i < size; i++) {
                    OnCameraMessageListener listener = listeners[i];
                    if (null != listener) {
                        if (online) {
                            // srcId is passed as both uid and peerId, with null extra, matching
                            // getFullPeerId returning LAN ids unchanged.
                            listener.onCameraOnline(srcId, srcId, null);
                        } else {
                            listener.onCameraOffline(srcId, srcId, null);
                        }
                    }
                }
            }
        });
    }
    
    public void removeFriendMessageListener(OnCameraMessageListener listener) {
        synchronized(friendMessageListeners) {
            friendMessageListeners.remove(listener);
        }
    }
    
    /**
     * Removes the first element equal to the listener; removing one that was never registered does
     * nothing.
     */
    public void removeMessageListener(OnCameraMessageListener listener) {
        synchronized(messageListeners) {
            if(messageListeners.contains(listener)) {
                messageListeners.remove(listener);
            }
        }
    }

}
