/*
 * Shows and edits one registered face. start packs the source id, person id, picture URL, name and
 * push status into an intent, and onCreate reads them back to fill the header, picture, name and
 * switch. Renaming, toggling push and deleting each show a progress dialog and call SDKInstance;
 * each callback moves to the UI thread, posts the sticky list-change event and dismisses that
 * dialog. A new picture goes through a chooser, a gallery or camera request, a 1:1 crop and
 * onActivityResult. It is then rounded, saved, displayed and sent as a hex string.
 * mSuperProgressDialog is one field shared by every request, so it must be set before the callback
 * that dismisses it runs.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.commonutil.ImageUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SDKInstance;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.KPrivarexFaceListChangeEvent;
import com.valvato.smartplugcronus.R;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.EsdRequestResult;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;

/**
 * Screen showing one registered face: its picture, name and push-reminder switch. Edits and
 * deletion go through SDKInstance, and each success posts a sticky KPrivarexFaceListChangeEvent so
 * list screens can reload.
 */
public class  KCameraFaceInfoActivity extends Activity {

    private static final String TAG = "KCameraFaceInfoActivity";


    /**
     * Bound to the header's left button; closes the screen without sending anything.
     */
    public void clickLeft() {
        finish();
    }

    /**
     * Asks for confirmation first. Only the positive button starts unregistering; cancel does
     * nothing.
     */
    public void onDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MaterialDesign));
        builder.setTitle("Head Up!")
                .setMessage("You're about to delete this person,which means all saved data will be deleted")
                .setPositiveButton("Got it-delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // deletePersonFace's callback dismisses this progress dialog and finishes
                        // the activity once the server replies.
                        deletePersonFace();
                        mSuperProgressDialog = ShowDialogUtil.showSuperProgressDiaglog(KCameraFaceInfoActivity.this,
                                "", getResources().getString(R.string.common_loading), 0, null);
                    }

                }).setNegativeButton(getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    /**
     * Sends the new push state together with the current name, so only the flag changes on the
     * server.
     */
    public void onPushSwitch() {
        mSuperProgressDialog = ShowDialogUtil.showSuperProgressDiaglog(KCameraFaceInfoActivity.this,
                "", getResources().getString(R.string.common_loading), 0, null);
        // Toggling before reading means the flag below reflects the new state. For example, a
        // selected switch becomes unselected and "0" is sent.
        iv_push_switch.setSelected(!iv_push_switch.isSelected());

        String flag = iv_push_switch.isSelected() ? "1" : "0";
        updateFaceInfo(flag, name);
    }

    /**
     * Item 0 is the gallery and item 1 is the camera, matching the order of the items array the
     * switch below relies on.
     */
    void onUpdateFacePic() {
        String[] items = new String[]
                {getResources().getString(R.string.select_local_image_1140),
                        getResources().getString(R.string.attach_take_pic)};
        AlertDialog.Builder deleteModalDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MaterialDesign));
        deleteModalDialogBuilder.setTitle(getResources().getString(R.string.set_head_photo_1142)).setItems(items,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                //从相册获取
                                Intent intent = new Intent();
                                // ACTION_GET_CONTENT with an image MIME type lets a picker app
                                // return one image URI, which arrives in onActivityResult under
                                // IMAGE_REQUEST_CODE.
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(intent, IMAGE_REQUEST_CODE);
                                break;
                            case 1:
                                //拍照获取
                                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // 存储照片文件
                                File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                                // The camera writes the photo to DCIM/faceImage.jpg instead of
                                // returning it in the result. onActivityResult rebuilds this same
                                // path for CAMERA_REQUEST_CODE, so the directory and
                                // IMAGE_FILE_NAME must match there.
                                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path, IMAGE_FILE_NAME)));
                                startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                                break;
                        }

                    }
                }).setNegativeButton(getResources().getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        deleteModalDialogBuilder.show();
    }

    /**
     * The field starts empty rather than holding the current name. The entered text is sent
     * untrimmed, together with the stored push status, so only the name changes.
     */
    public void onModifyFaceName() {
        final EditText editText = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MaterialDesign));
        builder.setTitle("Modify name").setView(editText)
                .setPositiveButton(getResources().getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mSuperProgressDialog = ShowDialogUtil.showSuperProgressDiaglog(KCameraFaceInfoActivity.this,
                                "", getResources().getString(R.string.common_loading), 0, null);
                        updateFaceInfo(status, editText.getText().toString());


                    }

                }).setNegativeButton(getResources().getString(R.string.common_cancel), null).show();
    }

    /**
     * Fresco must be initialized before setContentView inflates the SimpleDraweeView.
     * ButterKnife.inject must come after setContentView so the views it looks up exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);
        setContentView(R.layout.activity_kcamera_face_info);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
        ButterKnife.inject(this);


        // Reads back the extras written by start. picurl must be non-null for Uri.parse, and
        // status must be a decimal integer string for parseInt below.
        mSrcId = getIntent().getStringExtra("srcId");
        mPersonId = getIntent().getStringExtra("personId");
        mPicurl = getIntent().getStringExtra("picurl");
        name = getIntent().getStringExtra("facename");
        status = getIntent().getStringExtra("status");


        commonheadertitle.setText(getResources().getString(R.string.camera_face_personal_information));
        // Hidden with INVISIBLE rather than GONE, so the header keeps its layout while offering no
        // right-hand action.
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        Uri uri = Uri.parse(mPicurl);
        iv_face_head.setImageURI(uri);


        tv_face_name.setText(name);

        String strString = "Push reminders when " + name + " appears";
        tv_push_tip.setText(strString);

        // Status "0" turns the switch off and any other integer turns it on; for example, "2"
        // shows it as on.
        if (Integer.parseInt(status) == 0) {
            iv_push_switch.setSelected(false);
        } else {
            iv_push_switch.setSelected(true);
        }


    }

    /**
     * The extra keys here must match those read in onCreate; the state argument travels under the
     * "status" key.
     */
    public static void start(Context context, String srcid, String personid, String picurl, String facename, String state) {
        Intent intent = new Intent(context, KCameraFaceInfoActivity.class);
        intent.putExtra("srcId", srcid);
        intent.putExtra("personId", personid);
        intent.putExtra("picurl", picurl);
        intent.putExtra("facename", facename);
        intent.putExtra("status", state);
        context.startActivity(intent);
    }

    Button commonheaderrightbtn;
    TextView commonheadertitle;
    SimpleDraweeView iv_face_head;
    TextView tv_face_name;
    TextView tv_push_tip;
    ImageView iv_push_switch;

    /**
     * mSrcId is sent only with updateFaceInfo, while mPersonId identifies the face in every server
     * call made here.
     */
    private String mSrcId;
    private String mPersonId;
    private String mPicurl;
    /**
     * name and status start with the intent values and are overwritten only in updateFaceInfo's
     * callback, so a request still pending leaves the old values in place.
     */
    private String name;
    private String status;


    /**
     * The parameters shadow the fields of the same name, so the callback writes them to the fields
     * through KCameraFaceInfoActivity.this. The callback runs the same way for any reply, since
     * esdRequestResult is not read.
     */
    private void updateFaceInfo(final String status, final String name) {
        SDKInstance.getInstance().updateFaceInfo(mSrcId, mPersonId, name, status, new CLCallback<EsdRequestResult>() {
            @Override
            public void onResponse(EsdRequestResult esdRequestResult) {
                // runOnUiThread moves the view updates onto the main thread, where views may be
                // touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // postSticky keeps the latest event for subscribers that register later,
                        // so a list screen that resumes afterwards still sees the change.
                        EventBus.getDefault().postSticky(new KPrivarexFaceListChangeEvent());
                        mSuperProgressDialog.dismiss();
                        KCameraFaceInfoActivity.this.status = status;
                        KCameraFaceInfoActivity.this.name = name;
                        tv_face_name.setText(KCameraFaceInfoActivity.this.name);


                        // Same rule as onCreate: "0" is off and any other integer is on.
                        if (Integer.parseInt(KCameraFaceInfoActivity.this.status) == 0) {
                            tv_push_tip.setSelected(false);
                        } else {
                            tv_push_tip.setSelected(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Only mPersonId is sent to unregister the face. On reply, the event is posted before finish,
     * so the list screen is told even though this screen closes.
     */
    private void deletePersonFace() {

        SDKInstance.getInstance().unregisterFaceInfo(mPersonId, new CLCallback<EsdRequestResult>() {
            @Override
            public void onResponse(EsdRequestResult esdRequestResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().postSticky(new KPrivarexFaceListChangeEvent());
                        mSuperProgressDialog.dismiss();
                        finish();
                    }
                });
            }
        });
    }


    /* 头像名称 */
    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
    /* 请求码 */
    private static final int IMAGE_REQUEST_CODE = 1000;
    /**
     * Three distinct request codes let onActivityResult tell gallery, camera and crop results
     * apart.
     */
    private static final int CAMERA_REQUEST_CODE = 1001;
    private static final int RESULT_REQUEST_CODE = 1002;

    /**
     * Shared by every request. Each show replaces the reference, and each callback dismisses
     * whatever it holds when the reply arrives.
     */
    private SuperProgressDialog mSuperProgressDialog;

    /**
     * Each result not cancelled moves one step along the chain: gallery or camera, then crop, then
     * getImageToView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        String isFromMainPage = null;
        if (data != null) {
            isFromMainPage = data.getStringExtra("isShowSceneFragment");
        }
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    // For the gallery, data carries the picked image's URI.
                    startPhotoZoom(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:
                    // The camera result carries no URI here, so the output path chosen in
                    // onUpdateFacePic is rebuilt.
                    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    File tempFile = new File(path, IMAGE_FILE_NAME);
                    startPhotoZoom(Uri.fromFile(tempFile));
                    break;
                case RESULT_REQUEST_CODE:
                    // The crop result is the only one checked for null data before use.
                    if (data != null) {
                        getImageToView(data);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 裁剪图片方法实现
     */
    private void startPhotoZoom(Uri uri) {
        // Requests a 1:1 crop scaled to 340 by 340. Because return-data is true, the bitmap comes
        // back in the result extras under "data" rather than as a file. On API 19 and above, the
        // URI is turned into a file path through SystemUtils.getPath and back into a file URI;
        // below 19 it is passed unchanged.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 19) {
            final String imagePath = SystemUtils.getPath(KCameraFaceInfoActivity.this, uri);
            intent.setDataAndType(Uri.fromFile(new File(imagePath)), "image/*");
        } else {
            intent.setDataAndType(uri, "image/*");
        }

        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //设置要裁剪的宽高
        intent.putExtra("outputX", 340);
        intent.putExtra("outputY", 340);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }


    //保存图片并显示，然后上传头像
    private void savePic(Bitmap bitmap) {
        // The two try blocks are separate: a failure saving or showing the picture does not stop
        // the upload, and a failure converting or uploading is only printed.
        try {
            Uri outPutUri = Uri.parse("file://" + SystemUtils.saveCaptrueImage(this, bitmap));
            iv_face_head.setImageURI(outPutUri);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            InputStream inputStream = SystemUtils.Bitmap2InputStream(bitmap);
            String dataString = imageInputStreamToString(inputStream);

            updateFacePic(dataString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAccHead(Drawable imageHead) {
    }


    /**
     * 保存裁剪之后的图片数据
     *
     * @param picData
     */
    private void getImageToView(Intent picData) {

        // Reads the bitmap the crop returned under "data" and rounds its corners before saving and
        // sending. Without extras, nothing happens.
        Bundle extras = picData.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            photo = ImageUtil.getRoundedCornerBitmap(photo);
            savePic(photo);

        }
    }

    /**
     * InputStream类型转换为string
     *
     * @param inputStream
     * @return
     */
    private String imageInputStreamToString(InputStream inputStream) {
        // Reads available() bytes with a single read call and hex-encodes them. An exception
        // leaves the empty string, while an empty array yields null from bytesToHexString.
        String dataString = "";
        try {
            byte[] streamByte = new byte[inputStream.available()];
            inputStream.read(streamByte);
            Log.d(TAG, "imageInputStreamToString: " + bytesToHexString(streamByte));
            dataString = bytesToHexString(streamByte);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataString;
    }

    /**
     * 获取文件夹路径，去掉文件名
     *
     * @param tmpDir
     * @return
     */
    private String getDir(String tmpDir) {
        // Returns everything before the last '/': "/a/b/c.jpg" gives "/a/b". A string with no '/'
        // makes lastIndexOf return -1, and substring then throws.
        return tmpDir.substring(0, tmpDir.lastIndexOf('/'));
    }

    /**
     * byte[]转换为String
     *
     * @param src
     * @return
     */
    private static String bytesToHexString(byte[] src) {
        // Null or empty input returns null, not "".
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF maps negative bytes to 0..255. Single hex digits get a leading 0,
            // so byte -1 gives "ff" and byte 10 gives "0a", and every byte becomes two lowercase
            // characters.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Shows the progress dialog before sending the picture; the callback dismisses it.
     */
    private void updateFacePic(String imageData) {
        mSuperProgressDialog = ShowDialogUtil.showSuperProgressDiaglog(KCameraFaceInfoActivity.this,
                "", getResources().getString(R.string.common_loading), 0, null);
        // The hex string is sent with mPersonId only. The reply's fail message and flag are
        // logged, and the event is posted and the dialog dismissed whatever they contain.
        SDKInstance.getInstance().updateFacePic(mPersonId, imageData, new CLCallback<EsdRequestResult>() {
            @Override
            public void onResponse(final EsdRequestResult esdRequestResult) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "onPostExecute: getFailmsg =  " + esdRequestResult.getFailmsg() + "failflag = " + esdRequestResult.getFailflag());
                        EventBus.getDefault().postSticky(new KPrivarexFaceListChangeEvent());
                        mSuperProgressDialog.dismiss();
                    }
                });
            }
        });
    }



}
