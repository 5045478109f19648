package com.brilavel.smartknorns.activity.kcloselicamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Face recording screen that KCameraAddFacePre opens once the camera reports regc 0; it gets the
 * camera's "deviceId" extra.
 */
public class KCameraAddFaceActivity extends Activity {

    public static void actionStart(Context context, String deviceId) {
        Intent intent = new Intent(context, KCameraAddFaceActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }
}
