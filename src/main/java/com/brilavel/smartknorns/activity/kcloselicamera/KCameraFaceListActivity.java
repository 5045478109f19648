/*
 * Shows the faces registered on one camera device. start passes the device id as an intent extra,
 * and onCreate binds views, shows a loading dialog, builds the list adapter and subscribes to face
 * list change events. getFaceInfoList fetches faces through the SDK and, on the UI thread,
 * rebuilds modelArrayList, hides the dialog and refreshes the adapter. It runs on the first
 * onResume and again on each change event. Tapping a row opens the face detail screen with that
 * row's fields, read from modelArrayList, the same list the adapter was built with.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.kcloselicamera.model.FaceModel;
import com.brilavel.smartknorns.adapter.FaceListAdapter;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SDKInstance;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.KPrivarexFaceListChangeEvent;
import com.valvato.smartplugcronus.R;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.GetFaceInfoListResult;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class KCameraFaceListActivity extends Activity {
    private static final String TAG = KCameraFaceListActivity.class.getSimpleName();

    Button commonheaderrightbtn;
    TextView commonheadertitle;
    RecyclerView recycler_view;
    private FaceListAdapter mFaceListAdapter;
    private ArrayList<FaceModel> modelArrayList = new ArrayList();
    LinearLayout ll_no_face_list;
    /**
     * Starts true so the first onResume loads the list; it is then cleared and nothing here sets
     * it back, so later resumes do not refetch.
     */
    private boolean  mIsChanged = true;
    private String mDeviceId;
    private SuperProgressDialog mSuperProgressDialog;

    public void clickLeft() {
        finish();
    }
    public void onAddFace() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kcamera_face_list);
        // Must follow setContentView, since the injector looks the views up in the inflated
        // layout; the view fields stay null until this runs.
        ButterKnife.inject(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheadertitle.setText(getResources().getString(R.string.camera_face_face_manage));

        // The key must match the one start writes; without the extra the id is null and is passed
        // to the SDK unchanged.
        mDeviceId = getIntent().getStringExtra("deviceId");
        // The dialog stays up until the first fetch answers, whether that answer succeeds or
        // fails.
        mSuperProgressDialog = ShowDialogUtil.showSuperProgressDiaglog(KCameraFaceListActivity.this, "", getResources().getString(R.string.common_loading), 0, null);
        initData();
        // Registered by method name, so renaming KPrivarexFaceListChangeEvent() breaks delivery of
        // this event.
        EventBus.getDefault().register(this, "KPrivarexFaceListChangeEvent", KPrivarexFaceListChangeEvent.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsChanged){
            getFaceInfoList();
            mIsChanged =false;
        }

    }

    /**
     * EventBus calls this for each posted change event; the event's contents are not read, and the
     * whole list is fetched again.
     */
    public void KPrivarexFaceListChangeEvent(KPrivarexFaceListChangeEvent event) {
        getFaceInfoList();
    }

    private void initData() {
        mFaceListAdapter=new FaceListAdapter(KCameraFaceListActivity.this,modelArrayList,new FaceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view,int position) {
                Log.d(TAG,"onItemClick: " + position);
                // position indexes modelArrayList directly; for example, tapping the third row
                // passes element 2's personid, picurl, facename and status.
                KCameraFaceInfoActivity.start(KCameraFaceListActivity.this,mDeviceId, modelArrayList.get(position).personid, modelArrayList.get(position).picurl,
                        modelArrayList.get(position).facename, modelArrayList.get(position).status);
            }
        });
        recycler_view.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        recycler_view.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .marginResId(R.dimen.dimen_size_s15, R.dimen.linechartlinepaintstrokewidth)
                .build());
        recycler_view.setAdapter(mFaceListAdapter);

    }

    /**
     * Requests the face list with an empty second argument and replaces modelArrayList with every
     * non-null face.
     */
    private void getFaceInfoList() {
        SDKInstance.getInstance().getFaceInfoList(mDeviceId, "", new CLCallback<GetFaceInfoListResult>() {
            @Override
            public void onResponse(final GetFaceInfoListResult response) {
                // The callback may run off the main thread, so the list, views, dialog and adapter
                // are only touched inside runOnUiThread.
                KCameraFaceListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                // On a null response or a non-zero failflag the list is left as it was, but the
                // dialog is still hidden and the adapter refreshed below.
                if (response == null || response.getFailflag()!=0) {
                } else {
                    // Clearing first makes each successful response replace the previous faces
                    // rather than append to them.
                    modelArrayList.clear();
                    for(GetFaceInfoListResult.FaceInfo faceInfo : response.getFaceList()) {
                        if(faceInfo == null )
                            continue;
                        // The empty-state layout is hidden as soon as one non-null face arrives;
                        // if every entry is null, its visibility is left unchanged.
                        ll_no_face_list.setVisibility(View.GONE);
                        FaceModel model = new FaceModel();
                        model.personid= faceInfo.getPersonid();
                        model.facename= faceInfo.getFacename();
                        model.picurl = faceInfo.getPicurl();
                        model.status= faceInfo.getStatus();
                        modelArrayList.add(model);

                    }
                }

                        mSuperProgressDialog.hide();
                        // The refresh runs on every response, so the adapter is updated even when
                        // the fetch failed.
                        mFaceListAdapter.addData(modelArrayList);
                        mFaceListAdapter.notifyDataSetChanged();

                    }
                });
            }
        });
    }
    /**
     * The deviceId extra written here is the one onCreate reads.
     */
    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, KCameraFaceListActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate so events stop reaching a destroyed activity,
        // then dismisses the dialog created there.
        EventBus.getDefault().unregister(this, KPrivarexFaceListChangeEvent.class);
        mSuperProgressDialog.dismiss();
        super.onDestroy();
    }
}
