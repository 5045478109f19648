// Stand-in for Firebase instance ids (com.google.firebase.iid), left out of the build: an id and push token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
