/*
 * Final step of adding a face. start passes the source id, person id and picture URL, and onCreate
 * shows the picture and registers the activity with BaseApplication. onDone and onAdd both show
 * the progress dialog and call updateFaceInfo, which sends the trimmed name with push flag "1".
 * The reply posts the sticky list-change event, dismisses the dialog and calls removeAllActivity.
 * Back is disabled, so this screen is left through the header's left button or a server reply.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SDKInstance;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.KPrivarexFaceListChangeEvent;
import com.valvato.smartplugcronus.R;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.EsdRequestResult;

import de.greenrobot.event.EventBus;

public class KCameraFaceInfoAddActivity extends Activity {
    private static String TAG = "=========KCameraFaceInfoAddActivity";

    public void clickLeft() {
        finish();
    }

    public void onDone() {
        mSuperProgressDialog = ShowDialogUtil.showSuperProgressDiaglog(KCameraFaceInfoAddActivity.this,
                "", getResources().getString(R.string.common_loading), 0, null);
        updateFaceInfo();
    }

    public void onAdd() {
        mSuperProgressDialog = ShowDialogUtil.showSuperProgressDiaglog(KCameraFaceInfoAddActivity.this,
                "", getResources().getString(R.string.common_loading), 0, null);
        updateFaceInfo();
    }

    /**
     * An empty override makes the back key do nothing, so the user cannot leave mid-request
     * without the left button.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fresco is initialized before setContentView so the SimpleDraweeView can be inflated.
        // inject runs before commonheadertitle and the other fields are used.
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);
        setContentView(R.layout.activity_kcamera_face_info_add);
        ButterKnife.inject(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);

        commonheadertitle.setText(getResources().getString(R.string.camera_face_record_done));
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        mSrcId = getIntent().getStringExtra("srcId");
        mPersonId = getIntent().getStringExtra("personId");
        mPicurl = getIntent().getStringExtra("picurl");
        Log.d(TAG, "onCreate: mPicurl = " + mPicurl + "=====" + mPersonId + "=====" + mPicurl);

        // mPicurl must be non-null for Uri.parse; the URL comes only from the "picurl" extra that
        // start writes.
        Uri uri = Uri.parse(mPicurl);
        iv_face_head.setImageURI(uri);

        // Registering here is what lets removeAllActivity in the callback close this screen
        // together with the others registered with BaseApplication.
        BaseApplication.getInstance().addActivity(this);
    }

    public static void start(Context context, String srcid, String personid, String picurl) {
        Intent intent = new Intent(context, KCameraFaceInfoAddActivity.class);
        intent.putExtra("srcId", srcid);
        intent.putExtra("personId", personid);
        intent.putExtra("picurl", picurl);
        context.startActivity(intent);
    }

    Button commonheaderrightbtn;
    TextView commonheadertitle;
    EditText editText;
    SimpleDraweeView iv_face_head;

    private String mSrcId;
    private String mPersonId;
    private String mPicurl;

    private SuperProgressDialog mSuperProgressDialog;

    private String name;

    /**
     * The name is trimmed, unlike the rename on the detail screen, and an empty field sends an
     * empty name. The push flag is fixed at "1", so a new face starts with reminders on, and the
     * reply content is not read.
     */
    private void updateFaceInfo() {
        name = editText.getText().toString().trim();
        String flag = "1";

        SDKInstance.getInstance().updateFaceInfo(mSrcId, mPersonId, name, flag, new CLCallback<EsdRequestResult>() {
            @Override
            public void onResponse(EsdRequestResult esdRequestResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().postSticky(new KPrivarexFaceListChangeEvent());
                        // This dismisses the dialog; removeAllActivity then
                        // closes the screens registered with BaseApplication.
                        mSuperProgressDialog.dismiss();
                        BaseApplication.getInstance().removeAllActivity();
                    }
                });
            }
        });
    }

}
