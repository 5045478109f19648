/*
 * Shows a sensor's current temperature and a line chart of its reported readings. initData takes
 * the address, current value, share flag and share id from the intent extras. initView colours the
 * current value and opens a loading dialog. Each onResume requests a report log keyed by
 * mac#longAddress, turns the returned entries into chart points and scrolls the chart to its right
 * end. Both request callbacks dismiss the loading dialog half a second later.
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
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.widget.LineChartView;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TemperatureGraphActivity
        extends RootActivity
        implements Handler.Callback{
    /**
     * Horizontal scroll container around the chart; onResume scrolls it to x = 5000.
     */
    private HorizontalScrollView mainView;
    private LineChartView temp_line;
    private String longAddress;
    private String mac;
    private String nowTemp;
    private boolean isShare;
    private int mShareId;
    private SuperProgressDialog myDialog;

    private static final String TAG = "TemperatureGraphActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.humiture_temp);
        initCommonHeader(-1);
        initTopBar();
        initData();
        initView();
    }

    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle == null) {
            finish();
            return;
        }
        mac = bundle.getString("mac");
        // Concatenating with "" turns a missing value into the text "null" instead of a null
        // reference.
        longAddress = bundle.getString("longAddress") + "";
        nowTemp = bundle.getString("nowTemp");
        isShare = bundle.getBoolean("isShare");
        // Missing keys give false and 0 here.
        mShareId = bundle.getInt("shareId");
    }

    private void initView() {
        temp_line = (LineChartView) findViewById(R.id.temp_chat);
        TextView currenttemp = (TextView) findViewById(R.id.currenttemp);
        mainView = (HorizontalScrollView) findViewById(R.id.mainview);

        // An empty value or "--" means no reading. Otherwise the value is parsed as a float, and
        // 28 or more is shown in red, so "28.0" is red and "27.9" is grey.
        if (nowTemp != null && !nowTemp.isEmpty() && !nowTemp.equals("--")) {
            if (Float.parseFloat(nowTemp) >= 28) {
                currenttemp.setTextColor(getResources().getColor(R.color.red));
            } else {
                currenttemp.setTextColor(getResources().getColor(R.color.gray_38));
            }
            currenttemp.setText(DataUtil.shiftTemperature(this, nowTemp) + DataUtil.shiftTemperatureUnit(this));
        } else {
            currenttemp.setText("--");
        }
        // The dialog gets 10 * 1000 as its limit; the lambda it is given shows the common_timeout
        // text as a long toast.
        myDialog = ShowDialogUtil.showSuperProgressDiaglog(this, getResources().getString(R.string.common_tips),
                getResources().getString(R.string.common_loading), 10 * 1000,
                superProgressDialog -> Toast.makeText(TemperatureGraphActivity.this, getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show());
    }

    private void initTopBar() {
        // 标题
        commonheadertitle.setText(getResources().getString(R.string.temp));
        //右边按钮
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
        // 左边按钮
        commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemperatureGraphActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen here and the key is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen requests the log again. The share id,
        // the code "10031", the mac#longAddress key and the numbers 1 and 100 are passed as they
        // stand.
        AccountInfo.getInstance().getReportLog(this, mShareId, "10031", mac+"#"+longAddress, 1, 100, new AccountInfo.CallBack() {
            @Override
            public void onBackSuccess(Object obj) {
                // Dismisses the loading dialog 500 ms later, only if it still exists and is
                // showing.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (myDialog != null && myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                    }
                }, 500L);
                if (obj instanceof ResponseContent) {
                    ArrayList<ResponseContent.EnvironmentalSensorData> recentDayData = ((ResponseContent) obj).getList();
                    if (recentDayData != null) {
                        final List<LineChartView.DataBean> list = new ArrayList<LineChartView.DataBean>();
                        for (ResponseContent.EnvironmentalSensorData recentDayBean : recentDayData) {
                            int date = recentDayBean.hour;
                            Float temp = recentDayBean.rData;
                            Log.INSTANCE.d(TAG, "date = " + date + " temp = " + temp);
                            // A null reading becomes value 0 with the second flag false, and hour
                            // 0 is labelled "24". So hour 0 with no reading gives value 0, flag
                            // false, label "24".
                            list.add(new LineChartView.DataBean(temp == null ? 0 : temp, temp != null, date == 0 ? "24" : (date + ""), true));
                        }
                        // The points are plotted in the reverse of the order the response lists
                        // them.
                        Collections.reverse(list);
                        // The chart is updated through runOnUiThread so the view is changed on the
                        // main thread, whichever thread runs this callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                temp_line.addDatas(list);
                            }
                        });
                    }
                }
            }

            @Override
            public void onBackFail(String error) {
                // Failure only dismisses the dialog after the same 500 ms delay; the chart is left
                // as it was.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (myDialog != null && myDialog.isShowing()) {
                            myDialog.dismiss();
                        }
                    }
                }, 500L);
            }
        });
        // Posted so the scroll runs after pending layout. HorizontalScrollView clamps 5000 to its
        // scroll range, which shows the right end.
        mainView.post(new Runnable() {
            @Override
            public void run() {
                mainView.scrollTo(5 * 1000, 0);
            }
        });
    }
}
