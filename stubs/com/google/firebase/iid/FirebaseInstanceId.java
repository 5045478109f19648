// Stand-in for Firebase instance ids (com.google.firebase.iid), left out of the build: no Firebase here, so the
// task finishes without a result and the app falls back to its other push channel.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return new Task<InstanceIdResult>(null);
    }
}
