/*
 * Humidity history screen for a sensor, opened with the gateway "mac", the sensor "longAddress",
 * the current reading "nowHum" and sharing fields. onCreate shows the current value and a loading
 * dialog. Each onResume requests a report log for "mac#longAddress" from AccountInfo and turns
 * each returned entry into a chart point, with the order reversed. It then fills the LineChartView
 * on the UI thread, dismisses the dialog shortly afterwards and scrolls the chart's scroll view to
 * its right end.
 */
package com.brilavel.smartknorns.activity.kitpro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilavel.smartknorns.activity.account.model.AccountInfo;
import com.brilavel.smartknorns.activity.account.model.dto.ResponseContent;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.widget.LineChartView;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HumidityGraphActivity extends RootActivity implements Handler.Callback {

    private static final String TAG = "HumidityGraphActivity";
    private String mac;
    private String longAddress;

    /**
     * Looked up in initView and filled asynchronously from onResume's report callback.
     */
    private LineChartView temp_line;

    /**
     * Display text for the current humidity; null, empty or "--" all show as "--".
     */
    private String nowHum;

    private HorizontalScrollView mainView;
    private boolean isShare;
    /**
     * Passed through to the report request unchanged; getInt gives 0 when the extra is missing.
     */
    private int mShareId;

    private SuperProgressDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.humiture_hum);
        initCommonHeader(-1);

        initTopBar();
        initData();
        initView();
    }

    private void initTopBar() {
        commonheadertitle.setText(getResources().getString(R.string.hum));
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HumidityGraphActivity.this.finish();
            }
        });
    }

    private void initData(){
        Bundle bundle = getIntent().getExtras();
        // Without extras the activity finishes, but onCreate still goes on to initView, where a
        // null nowHum shows "--".
        if(bundle == null){
            finish();
            return;
        }
        this.mac = bundle.getString("mac");
        // Appending "" turns a missing extra into the text "null", so the request key never holds
        // a null reference.
        this.longAddress = bundle.getString("longAddress")+"";
        this.nowHum = bundle.getString("nowHum");
        isShare = bundle.getBoolean("isShare");
        mShareId = bundle.getInt("shareId");
    }

    private void initView() {
        temp_line = (LineChartView) findViewById(R.id.hum_chat);
        TextView current_hum = (TextView) findViewById(R.id.currenttemp);
        mainView = (HorizontalScrollView) findViewById(R.id.mainview);
        if(nowHum != null && !nowHum.isEmpty() && !nowHum.equals("--")){

            // Readings of 80 or more are drawn red: "85.5" shows red as "85.5%", "79" shows gray
            // as "79%".
            if(Float.parseFloat(nowHum)>=80) {
                current_hum.setTextColor(getResources().getColor(R.color.red));
            }else{
                current_hum.setTextColor(getResources().getColor(R.color.gray_38));
            }

            current_hum.setText(nowHum+"%");
        }else{
            current_hum.setText("--");
        }

        // The dialog is dismissed by the report callback in onResume; the lambda shows the timeout
        // toast.
        myDialog = ShowDialogUtil.showSuperProgressDiaglog(this, getResources().getString(R.string.common_tips),
                getResources().getString(R.string.common_loading), 10000, dialog  -> {
                    Toast.makeText(HumidityGraphActivity.this,getResources().getString(R.string.common_timeout),Toast.LENGTH_LONG).show();
                });
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and the event still goes on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-requested on each resume; the key joins the two addresses with "#", so mac "a1" and
        // longAddress "b2" give "a1#b2".
        AccountInfo.getInstance().getReportLog(this, mShareId, "10032", mac + "#" + longAddress, 1, 100, new AccountInfo.CallBack() {
            @Override
            public void onBackSuccess(Object content) {
                // Any other content, or a null list, leaves the chart unchanged and the dialog
                // open; onBackFail does nothing either.
                if(content instanceof ResponseContent){
                    ArrayList<ResponseContent.EnvironmentalSensorData> datas = ((ResponseContent)content).getList();
                    if(datas != null){
                        List<LineChartView.DataBean> data = new ArrayList<>();

                        for(ResponseContent.EnvironmentalSensorData item : datas){
                            int date = item.hour;
                            Float temp = item.rData;
                            Log.INSTANCE.d(TAG, "date = " + date + " temp = " + temp);
                            // A null rData becomes a point of 0 flagged false, otherwise true;
                            // hour 0 is labelled "24", and hour 13 is labelled "13".
                            data.add(new LineChartView.DataBean(temp==null ? 0 : temp, temp==null ? false : true, date==0 ? "24" : "" + date, false));
                        }
                        // The entries are plotted in the reverse of the order the list returned
                        // them.
                        Collections.reverse(data);

                        // The chart is changed through runOnUiThread so the callback can run on
                        // any thread.
                        runOnUiThread(() -> {
                            temp_line.addDatas(data);

                            // The dialog closes 500 ms after the data is handed to the chart and
                            // only if it is still showing, so it cannot be dismissed twice.
                            new Handler().postDelayed(() -> {
                                if (myDialog != null && myDialog.isShowing()) {
                                    myDialog.dismiss();
                                }
                            }, 500);
                        });
                    }
                }
            }

            @Override
            public void onBackFail(String errorCode) {

            }
        });

        // Posted so it runs after layout; HorizontalScrollView limits scrollTo to its maximum, so
        // 5000 lands on the right end whenever the content is narrower than that.
        mainView.post(() -> mainView.scrollTo(5000, 0));
    }

    @Override
    public void initHongMiHeader() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false reports the message as not handled.
        return false;
    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent connectionEvent) {

    }
}
