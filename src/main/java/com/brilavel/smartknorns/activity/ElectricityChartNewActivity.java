/*
 * Shows a device's electricity chart screen, where a two-button radio group switches the content
 * area between a day chart fragment and a month chart fragment. Startup order matters: the layout
 * is set before view binding, the device data is loaded from the launching intent and the DAOs,
 * and the header views are looked up before the top bar is styled. The day fragment is placed
 * first, and each radio change replaces the content and swaps the two buttons' colours. The loaded
 * device model, node and formatted phone MAC are kept in public fields.
 */
package com.brilavel.smartknorns.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.DeviceNodeModel;
import com.brilavel.smartknorns.fragment.ElectricityChartDayFragment;
import com.brilavel.smartknorns.fragment.ElectricityChartMonthFragment;
import com.valvato.smartplugcronus.R;

public class ElectricityChartNewActivity extends FragmentActivity{
	private Button commonheaderleftbtn;
	private Button commonheaderrightbtn;
	private TextView commonheadertitle;

	public String phoneMac;
	private String pwd;
	RadioGroup electricity_buttons;
	RadioButton day;
	RadioButton month;

	public DeviceModel model;
	public DeviceNodeModel node;
    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;
    private ElectricityChartDayFragment mElectricityChartDayFragment;
    private ElectricityChartMonthFragment mElectricityChartMonthFragment;
    private String mac;
    private String nodeLongAddress;
    private RelativeLayout commen_top_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electricity_chart_new);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green), 77);
		// Binding must follow setContentView because the views come from that layout, and must
		// precede setListeners, which uses electricity_buttons.
		ButterKnife.inject(this);
		getDeviceDate();
		// initCommonHeader fills the header fields that initTopBar then dereferences, so these two
		// calls cannot swap.
		initCommonHeader();
		initTopBar();
		initView();
		setListeners();
	}

	private void initCommonHeader(){
		commonheadertitle = (TextView) findViewById(R.id.commonheadertitle);
		commonheaderrightbtn = (Button) findViewById(R.id.commonheaderrightbtn);
		commonheaderleftbtn = (Button) findViewById(R.id.commonheaderleftbtn);
		commen_top_bar = (RelativeLayout) findViewById(R.id.commen_top_bar);
	}

	@SuppressWarnings("deprecation")
	private void getDeviceDate(){
		Bundle b =getIntent().getExtras();
		mac =b.getString("mac");
		nodeLongAddress =b.getString("nodeLongAddress");
		model = DeviceDao.getDeviceByMac(this, mac);
		node = DeviceNodeDao.findDeviceNodeByLongAddress(this,mac,nodeLongAddress);
		pwd = model.getPassword();
		phoneMac = NetUtil.getMacAddress(this);
		// Turns a colon-separated address into lowercase dash form, e.g. "AA:BB:CC" becomes
		// "aa-bb-cc".
		phoneMac = phoneMac.replaceAll(":", "-").toLowerCase();
	}

	private void initView() {
	    initFragment();
	}

    /**
     * Both fragment instances are created once and kept in fields, so switching tabs later reuses
     * the same objects.
     */
    private void initFragment() {
        mElectricityChartDayFragment = new ElectricityChartDayFragment();
        mElectricityChartMonthFragment = new ElectricityChartMonthFragment();
        mFragmentManager = getFragmentManager();
        mFragmentTransaction = mFragmentManager
                .beginTransaction();
        // When the activity is recreated, the fragment manager may already hold a fragment in the
        // container, so the day fragment is added only when the container is empty; otherwise an
        // empty transaction is committed.
        if (mFragmentManager.findFragmentById(R.id.fragment_content) == null) {
            mFragmentTransaction.add(R.id.fragment_content, mElectricityChartDayFragment);
        }
        mFragmentTransaction.commit();
    }

    private void setListeners() {


        // A committed transaction cannot be reused, so each branch begins a new one before
        // replacing the content.
        electricity_buttons.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checked ids other than the two buttons' ids change nothing.
                if (checkedId == day.getId()) {
                    mFragmentTransaction = mFragmentManager
                            .beginTransaction();
                    // replace removes whatever fragment currently fills the container before
                    // adding the chosen one.
                    mFragmentTransaction.replace(R.id.fragment_content, mElectricityChartDayFragment);
                    mFragmentTransaction.commit();
                    // The checked button gets white text on green, and the other gets green text
                    // on white.
                    day.setTextColor(Color.WHITE);
                    day.setBackgroundResource(R.color.bamboo_green);
                   month.setTextColor(getResources().getColor(R.color.bamboo_green));
                    month.setBackgroundResource(R.color.white);
                } else if (checkedId == month.getId()) {
                    mFragmentTransaction = mFragmentManager
                            .beginTransaction();
                    mFragmentTransaction.replace(R.id.fragment_content, mElectricityChartMonthFragment);
                    mFragmentTransaction.commit();

                    day.setTextColor(getResources().getColor(R.color.bamboo_green));
                    day.setBackgroundResource(R.color.white);
                    month.setTextColor(Color.WHITE);
                    month.setBackgroundResource(R.color.bamboo_green);
                }
            }
        });
    }


    private void initTopBar(){
		commen_top_bar.setBackgroundResource(R.color.bamboo_green);
		commonheadertitle.setText(this.getResources().getString(R.string.electirct_title));
		commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
		// INVISIBLE hides the right button but keeps its space in the bar, unlike GONE.
		commonheaderrightbtn.setVisibility(View.INVISIBLE);
		commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes this screen and returns to the one that launched it.
				finish();
			}
		});
	}
}
