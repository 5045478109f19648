package com.v3.clsdk;

import android.os.Handler;
import android.os.HandlerThread;

import com.v3.clsdk.protocol.CLStreamSession;
import com.v3.clsdk.session.P2PSession;
import com.v3.clsdk.session.TcpBufferSession;

import java.util.HashMap;
import java.util.Map;

/**
 * The open stream sessions, one per stream flag, and the thread the sessions post their work to.
 * A session added here learns the buffer, so it can post to it.
 */
public class StreamSessionBuffer<T extends CLStreamSession> {
    private final Map<String, CLStreamSession> sessions = new HashMap<>();
    private HandlerThread thread;
    private Handler handler;

    public synchronized CLStreamSession getExist(String flag) {
        return sessions.get(flag);
    }

    public synchronized void addWhenNew(String flag, TcpBufferSession session) {
        if (!sessions.containsKey(flag)) {
            sessions.put(flag, session);
            session.setSessionBuffer(this);
        }
    }

    public synchronized void addWhenNew(String flag, P2PSession session) {
        if (!sessions.containsKey(flag)) {
            sessions.put(flag, session);
            session.setSessionBuffer(this);
        }
    }

    /** Disconnects and forgets the session of a flag; false when there was none. */
    public synchronized boolean closeItem(String flag) {
        CLStreamSession session = sessions.remove(flag);
        if (session == null) {
            return false;
        }
        session.disconnect();
        return true;
    }

    public synchronized void clear() {
        for (CLStreamSession session : sessions.values()) {
            session.disconnect();
        }
        sessions.clear();
    }

    public synchronized void post(Runnable runnable) {
        if (handler == null) {
            thread = new HandlerThread("StreamSessionBuffer");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.post(runnable);
    }

    public synchronized void uninit() {
        clear();
        if (thread != null) {
            thread.quit();
            thread = null;
            handler = null;
        }
    }

    @Override
    public synchronized String toString() {
        return "StreamSessionBuffer" + sessions.keySet();
    }
}
