/*
 * Lets the user pick a province and then a city for a device. A province-level instance loads
 * provinces; choosing one starts a second instance at city level, which loads that province's
 * cities and, on a choice, returns province and city names and finishes. The province instance
 * forwards that result to its own caller and finishes too. A search overlay filters the loaded
 * list by case-insensitive substring into a separate result list whose clicks take the same
 * selection path.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.component.indexbar.widget.IndexBar;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.remotecontrol.interefaces.IRemoteControlMatch;
import com.brilavel.smartknorns.remotecontrol.model.RemoteControlMatch;
import com.brilavel.smartknorns.remotecontrol.model.bean.SearchItemBean;
import com.brilavel.smartknorns.remotecontrol.ui.adapter.SingleTextLineAdapter;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class LocationListSearchActivity extends RootActivity {
    /**
     * Loaded regions for the current level; the list object is kept and refilled, since the main
     * adapter holds it.
     */
    private List<SearchItemBean> mRegionList;
    /**
     * Current search matches; also refilled in place, because the result adapter is built once
     * around this list.
     */
    private List<SearchItemBean> mSearchResults;
    private SingleTextLineAdapter mRegionSearchAdapter;
    private SingleTextLineAdapter mLocationSearchResultAdapter;
    private String mDeviceMac;
    /**
     * Level from the launching intent; isListProvince compares it with "province".
     */
    private String mLevel;
    /**
     * Province the cities belong to, read from the intent only in city mode; city results use its
     * name.
     */
    private SearchItemBean mProvince;

    private InputMethodManager mInputMethodManager;

    /**
     * Request code for the city-level child started from province mode.
     */
    private static final int REQ_CHOOSE_CITY = 1002;

    @InjectView(R.id.index_bar)
    IndexBar index_bar;
    @InjectView(R.id.brand_list_view)
    RecyclerView location_list_view;
    @InjectView(R.id.index_text)
    TextView index_text;
    @InjectView(R.id.brand_search_input)
    TextView location_search_input;
    @InjectView(R.id.layout_search_view)
    RelativeLayout layout_search_view;
    @InjectView(R.id.brand_search_edit)
    EditText location_search_edit;

    @InjectView(R.id.brand_search_edit_cancel)
    ImageButton location_search_edit_cancel;
    @InjectView(R.id.brand_search_no_res)
    TextView location_search_no_res;
    @InjectView(R.id.brand_search_list)
    RecyclerView location_search_list;


    /**
     * Closes the overlay: empties the box, hides the overlay and keyboard, and clears results;
     * setting empty text also runs the watcher's empty-key branch.
     */
    @OnClick(R.id.brand_search_cancel)
    public void doCancelSearch() {
        location_search_edit.setText("");
        layout_search_view.setVisibility(View.INVISIBLE);
        mInputMethodManager.hideSoftInputFromWindow(location_search_edit.getWindowToken(), 0);
        mSearchResults.clear();
        if (mLocationSearchResultAdapter != null) {
            mLocationSearchResultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the overlay and focuses the edit box before toggling the keyboard so typing goes
     * there.
     */
    @OnClick(R.id.brand_search_input)
    public void doSearch() {
        layout_search_view.setVisibility(View.VISIBLE);
        location_search_edit.requestFocus();
        mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @OnClick(R.id.brand_search_edit_cancel)
    public void doClearEditText() {
        location_search_edit.setText("");
    }

    /**
     * initData must run before initView and getLocationList: the adapter needs mRegionList and the
     * load needs mDeviceMac and mLevel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_search_new);
        ButterKnife.inject(this);

        initCommonHeader(-1);
        initTopBar();
        initData();
        initView();
        getLocationList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the province-level instance forwards results; it copies the child's province and
        // city names into its own result and closes, so both screens leave together.
        if (isListProvince()) {

            if (requestCode == REQ_CHOOSE_CITY && resultCode == RESULT_OK) {
                Intent result = new Intent();
                result.putExtra("province", data.getStringExtra("province"));
                result.putExtra("city", data.getStringExtra("city"));
                setResult(RESULT_OK, result);
                finish();
            }
        }
    }

    private void getLocationList() {
        IRemoteControlMatch remoteControlMatch = new RemoteControlMatch(mDeviceMac);
        if (isListProvince()) {
            remoteControlMatch.getProvinceList(this, new IRemoteControlMatch.OnGetRegionListCallback() {
                @Override
                public void onGetRegionSuccess(List<SearchItemBean> regions) {
                    // A null list keeps whatever is shown; failures are ignored, so the list stays
                    // empty on a first-load error.
                    if (regions == null) {
                        return;
                    }
                    mRegionList.clear();
                    mRegionList.addAll(regions);
                    mRegionSearchAdapter.notifyDataSetChanged();
                }

                @Override
                public void onGetFailed() {

                }
            });
        } else {
            Intent srcIntent = getIntent();
            // mProvince is set here, before any city can be chosen, because onRegionSelect reads
            // its name when returning.
            mProvince = (SearchItemBean) srcIntent.getSerializableExtra("province");
            remoteControlMatch.getCityList(this, mProvince.getId(), new IRemoteControlMatch.OnGetRegionListCallback() {
                @Override
                public void onGetRegionSuccess(List<SearchItemBean> regions) {
                    if (regions == null) {
                        return;
                    }
                    mRegionList.clear();
                    mRegionList.addAll(regions);
                    mRegionSearchAdapter.notifyDataSetChanged();
                }

                @Override
                public void onGetFailed() {

                }
            });
        }

    }

    private void initView() {
        location_search_input.setText(R.string.list_search_key);
        location_search_edit.setHint(R.string.list_search_key);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        location_list_view.setLayoutManager(layoutManager);

        mRegionSearchAdapter = new SingleTextLineAdapter(this, mRegionList);
        location_list_view.setAdapter(mRegionSearchAdapter);
        // Clicks on the full list select from mRegionList by adapter position.
        mRegionSearchAdapter.setOnItemClickListener(position -> {
            onRegionSelect(mRegionList, position);
        });

        initSearchView();

    }

    private void initSearchView() {
        location_search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // The clear button shows only while the box has text.
                if (location_search_edit.getText().toString().isEmpty()) {
                    location_search_edit_cancel.setVisibility(View.INVISIBLE);
                } else {
                    location_search_edit_cancel.setVisibility(View.VISIBLE);
                }

                if (mSearchResults == null) {
                    return;
                }
                mSearchResults.clear();
                String searchKey = cs.toString();
                // An empty key clears the results and hides the no-result label instead of listing
                // everything.
                if (searchKey.isEmpty()) {
                    if (mLocationSearchResultAdapter != null) {
                        mLocationSearchResultAdapter.notifyDataSetChanged();
                    }
                    location_search_no_res.setVisibility(View.INVISIBLE);
                    return;
                }
                // With nothing loaded yet, any key shows the no-result label.
                if (mRegionList == null || mRegionList.isEmpty()) {
                    location_search_no_res.setVisibility(View.VISIBLE);
                    return;
                }

                for (SearchItemBean searchItemBean : mRegionList) {
                    String name = searchItemBean.getName();
                    // Case-insensitive substring match: the key "ber" matches "Berlin" and
                    // "Alberta".
                    if (name.toLowerCase().contains(searchKey.toLowerCase())) {
                        mSearchResults.add(searchItemBean);
                    }
                }

                if (mSearchResults.isEmpty()) {
                    if (mLocationSearchResultAdapter != null) {
                        mLocationSearchResultAdapter.notifyDataSetChanged();
                    }
                    location_search_no_res.setVisibility(View.VISIBLE);
                } else {
                    location_search_no_res.setVisibility(View.GONE);
                    // The result adapter and its layout manager are made on the first non-empty
                    // match; later searches only notify it, since it wraps the same mSearchResults
                    // list.
                    if (mLocationSearchResultAdapter == null) {
                        mLocationSearchResultAdapter = new SingleTextLineAdapter(LocationListSearchActivity.this, mSearchResults);
                        location_search_list.setAdapter(mLocationSearchResultAdapter);
                        location_search_list.setLayoutManager(new LinearLayoutManager(LocationListSearchActivity.this));
                        mLocationSearchResultAdapter.setOnItemClickListener(position -> {
                            onRegionSelect(mSearchResults, position);
                        });
                    } else {
                        mLocationSearchResultAdapter.notifyDataSetChanged();
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Province mode starts a city-level copy of this screen for the chosen province and waits for
     * its result; city mode returns both names to the caller and finishes.
     */
    private void onRegionSelect(List<SearchItemBean> items, int position) {
        SearchItemBean selectedItem = items.get(position);
        if (isListProvince()) {
            Intent intent = new Intent(this, LocationListSearchActivity.class);
            // The MAC goes under "deviceId", the key initData reads, so the child builds its match
            // request for the same device.
            intent.putExtra("deviceId", mDeviceMac);
            intent.putExtra("level", "city");
            intent.putExtra("province", selectedItem);
            startActivityForResult(intent, REQ_CHOOSE_CITY);
        } else {
            Intent intent = new Intent();
            intent.putExtra("province", mProvince.getName());
            intent.putExtra("city", selectedItem.getName());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Any level other than "province", null included, is treated as city mode.
     */
    private boolean isListProvince() {
        return "province".equals(mLevel);
    }

    /**
     * Reads the device MAC from "deviceId" and the level from "level"; both lists are created
     * empty here.
     */
    private void initData() {
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mRegionList = new ArrayList<>();
        mSearchResults = new ArrayList<>();
        mDeviceMac = getIntent().getStringExtra("deviceId");
        mLevel = getIntent().getStringExtra("level");
    }


    /**
     * The back button finishes this screen without setting a result.
     */
    private void initTopBar() {
        commonheadertitle.setText(R.string.rc_brand_choose_location);
        commonheaderleftbtn.setOnClickListener(view -> finish());
        commonheaderrightbtn.setVisibility(View.INVISIBLE);
    }


    /**
     * Empty override; XMPP connection events change nothing on this screen.
     */
    @Override
    public void XmppConnectionEvent(XmppConnectionEvent mXmppConnectionEvent) {

    }

    /**
     * Empty override; received intents are ignored on this screen.
     */
    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void initHongMiHeader() {

    }
}
