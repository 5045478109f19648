/*
 * Shows one device's remote-control brand list for its region, lets the user filter it by text,
 * and opens a match screen for the chosen brand or saves a custom device. onCreate binds the
 * views, reads the "rc_device" and "deviceId" extras, builds the list and search UI, then requests
 * the brands asynchronously. The callback fills mBrandList (recommended brands, then regular
 * ones), which backs the main list, its section decoration and the index bar. Only the regular
 * brands go into mSearchBrandList, which the TextWatcher filters into mSearchResults. The adapter
 * for mSearchResults is created lazily.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.IRemoteControlStatic;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.indexbar.suspension.SuspensionDecoration;
import com.brilavel.smartknorns.component.indexbar.widget.IndexBar;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.ShortCutManager;
import com.brilavel.smartknorns.home.model.vo.shortcut.RemoteControlDeviceV2ShortCutVO;
import com.brilavel.smartknorns.remotecontrol.interefaces.IRemoteControlMatch;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlCore;
import com.brilavel.smartknorns.remotecontrol.model.RemoteControlMatch;
import com.brilavel.smartknorns.remotecontrol.model.bean.SearchItemBean;
import com.brilavel.smartknorns.remotecontrol.model.factory.RemoteCoreFactory;
import com.brilavel.smartknorns.remotecontrol.ui.adapter.SingleTextLineAdapter;
import com.brilavel.smartknorns.remotecontrol.utils.RemoteControlActivityManager;
import com.brilavel.smartknorns.util.KeyboardUtil;
import com.brilavel.smartknorns.util.StatusBarUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

public class BrandListActivity extends RootActivity {

    IndexBar index_bar;
    RecyclerView brand_list_view;
    TextView index_text;
    TextView brand_search_input;
    RelativeLayout layout_search_view;
    EditText brand_search_edit;
    ImageButton brand_search_edit_cancel;
    TextView brand_search_no_res;
    RecyclerView brand_search_list;
    RelativeLayout layout_no_data;
    /**
     * Holds the "deviceId" extra; it serves as the shortcut lookup id, the matcher's device, the
     * match page's device and the custom device's mac.
     */
    private String mDeviceMac;
    private RemoteControlMatch iRemoteControlMatch;
    private SingleTextLineAdapter mBrandSearchAdapter;
    /**
     * The main adapter, the decoration and the index bar all get this same list object, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<SearchItemBean> mBrandList;
    /**
     * Holds only the regular brands, so recommended entries are never matched by the text search.
     */
    private List<SearchItemBean> mSearchBrandList;
    /**
     * The result adapter wraps this list object, so it is only cleared and appended to, never
     * reassigned.
     */
    private List<SearchItemBean> mSearchResults;
    private SingleTextLineAdapter mBrandSearchResultAdapter;
    private DeviceShortCutVO mDeviceShortCutVO;
    private SuperProgressDialog mSuperProgressDialog;
    private InputMethodManager mInputMethodManager;
    private IDeviceStatic mDeviceStatic;
    /**
     * The popup is created only for devices that support custom remotes; the dismiss button checks
     * it for null first.
     */
    private PopupWindow firstPopupWindow;

    /**
     * Shows the search overlay, focuses the edit box and toggles the soft keyboard. Toggling opens
     * the keyboard only if it is currently hidden.
     */
    public void doSearch() {
        layout_search_view.setVisibility(View.VISIBLE);
        brand_search_edit.requestFocus();
        mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void doClearEditText() {
        brand_search_edit.setText("");
    }

    /**
     * setText("") already fires the TextWatcher's empty-key branch. The explicit clear and notify
     * below then leave the result list empty for the next time the overlay opens.
     */
    public void doCancelSearch() {
        brand_search_edit.setText("");
        layout_search_view.setVisibility(View.INVISIBLE);
        mInputMethodManager.hideSoftInputFromWindow(brand_search_edit.getWindowToken(), 0);
        mSearchResults.clear();
        if (mBrandSearchResultAdapter != null) {
            mBrandSearchResultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_search_new);

        // Registering with the application lets removeAllActivity in doSave close this screen
        // together with the rest of the add flow.
        BaseApplication.getInstance().addActivity(this);
        // Injection must follow setContentView, since the views are looked up in the inflated
        // layout.
        ButterKnife.inject(this);
        // initTopBar sets mDeviceStatic, which getBrandList needs. initData must run before
        // initView, because the main adapter wraps mBrandList.
        initCommonHeader(-1);
        initTopBar();
        initData();
        initView();

        getBrandList();
    }

    private void initData() {
        mInputMethodManager = (InputMethodManager) BrandListActivity.this
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        mBrandList = new ArrayList<>();
        mSearchBrandList = new ArrayList<>();
        mSearchResults = new ArrayList<>();

        mDeviceMac = getIntent().getStringExtra("deviceId");

        // getBrandList calls getDeviceRegionText on this shortcut without a null check, so a
        // shortcut must exist for mDeviceMac.
        mDeviceShortCutVO = ShortCutManager.getInstance().getDeviceShortCutVOById(mDeviceMac, false);
    }

    private void getBrandList() {
        // The loading dialog opens before the request and is closed in the success callback.
        mSuperProgressDialog = ShowDialogUtil.showLoadingDialog(BrandListActivity.this, CommonMap.TIMEOUT_COMMON);
        iRemoteControlMatch = new RemoteControlMatch(mDeviceMac);
        iRemoteControlMatch.getBrandListByRegion(
                BrandListActivity.this,
                mDeviceStatic.getDeviceType(),
                mDeviceShortCutVO.getDeviceRegionText(this, (IRemoteControlStatic) mDeviceStatic),
                new IRemoteControlMatch.OnGetBrandListCallback() {
                    @Override
                    public void onGetBrandListSuccess(List<SearchItemBean> brandList, List<SearchItemBean> recommendBrandList) {
                        // The callback can arrive after the screen has begun closing; returning
                        // early keeps it from touching views or opening the popup.
                        if (isFinishing()) {
                            return;
                        }
                        ShowDialogUtil.closeSuperProgressDialogDelay(mSuperProgressDialog);
                        // Only a non-empty regular list counts as data. For example, recommended
                        // [A, B] and brands [C, D, E] give mBrandList [A, B, C, D, E] and
                        // mSearchBrandList [C, D, E].
                        if (brandList != null && brandList.size() > 0) {
                            mBrandList.clear();
                            mSearchBrandList.clear();
                            mBrandList.addAll(recommendBrandList);
                            mBrandList.addAll(brandList);
                            mSearchBrandList.addAll(brandList);
                            initBrandList();
                            // The index bar gets the merged list, so its tags follow the same
                            // entries that the decoration groups.
                            index_bar.setmSourceDatas(mBrandList).invalidate();
                            // The first-match popup is offered only to devices that support custom
                            // remotes.
                            if (((IRemoteControlStatic) mDeviceStatic).isSupportCustom()) {
                                initFirstMatchPop();
                            }
                            layout_no_data.setVisibility(View.INVISIBLE);
                        } else {
                            layout_no_data.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onGetFailed() {
                    }
                });
    }

    private void initBrandList() {
        // Each call adds another decoration to brand_list_view; it runs once per successful load.
        SuspensionDecoration mDecoration = new SuspensionDecoration(BrandListActivity.this, mBrandList);

        mDecoration.setColorTitleBg(getResources().getColor(R.color.green_3fb9b7));

        mDecoration.setmDatas(mBrandList);
        // When the decoration reports a new section tag during scrolling, the index bar highlights
        // that same tag.
        mDecoration.setOnIndexChangedListener((providerId) -> {
            index_bar.updatePressIndexByTag(providerId);
        });

        brand_list_view.addItemDecoration(mDecoration);

        // The adapter already wraps mBrandList, so a notify is enough to show the refilled data.
        if (mBrandSearchAdapter != null) {
            mBrandSearchAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {

        LinearLayoutManager manager = new LinearLayoutManager(this);
        brand_list_view.setLayoutManager(manager);
        mBrandSearchAdapter = new SingleTextLineAdapter(this, mBrandList);
        brand_list_view.setAdapter(mBrandSearchAdapter);

        // The click position indexes mBrandList directly, because the adapter displays that same
        // list.
        mBrandSearchAdapter.setOnItemClickListener(position -> {
            KeyboardUtil.INSTANCE.hideKeyboard(brand_search_edit);
            skip2MatchPage(mBrandList.get(position));
        });

        // The index bar shares the list's LayoutManager and uses index_text as its pressed-letter
        // prompt.
        index_bar.setmPressedShowTextView(index_text)//Pressed the prompt box
                .setNeedRealIndex(true)//Do you need real-time index
                .setmLayoutManager(manager);//set up RecyclerView LayoutManager

        index_bar.setVisibility(View.VISIBLE);

        initSearchView();
    }

    private void initSearchView() {
        brand_search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence source, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence source, int start, int before, int count) {
                // The clear button is shown only while the box holds text.
                if (brand_search_edit.getText().toString().isEmpty()) {
                    brand_search_edit_cancel.setVisibility(View.INVISIBLE);
                } else {
                    brand_search_edit_cancel.setVisibility(View.VISIBLE);
                }

                if (mSearchResults == null) {
                    return;
                }

                // Results are rebuilt from scratch on every change, not narrowed from the previous
                // set.
                mSearchResults.clear();

                String key = source.toString();
                // An empty key blanks the results and hides the no-result message instead of
                // listing every brand.
                if (key.isEmpty()) {
                    if (mBrandSearchResultAdapter != null) {
                        mBrandSearchResultAdapter.notifyDataSetChanged();
                    }
                    brand_search_no_res.setVisibility(View.INVISIBLE);
                    return;
                }

                if (mSearchBrandList == null || mSearchBrandList.isEmpty()) {
                    brand_search_no_res.setVisibility(View.VISIBLE);
                    return;
                }
                // Matching is a case-insensitive substring test on the name. Key "CO" matches
                // "Abco" and "Cobra" but not "Delta".
                for (SearchItemBean item : mSearchBrandList) {
                    if (item.getName().toLowerCase().contains(key.toLowerCase())) {
                        mSearchResults.add(item);
                    }
                }

                if (mSearchResults.isEmpty()) {
                    if (mBrandSearchResultAdapter != null) {
                        mBrandSearchResultAdapter.notifyDataSetChanged();
                    }
                    brand_search_no_res.setVisibility(View.VISIBLE);
                } else {
                    brand_search_no_res.setVisibility(View.GONE);

                    // The adapter is created at the first non-empty result and wraps
                    // mSearchResults; later changes only notify it. Before that, the notify calls
                    // above are skipped because it is null.
                    if (mBrandSearchResultAdapter == null) {
                        mBrandSearchResultAdapter = new SingleTextLineAdapter(BrandListActivity.this, mSearchResults);
                        brand_search_list.setAdapter(mBrandSearchResultAdapter);
                        brand_search_list.setLayoutManager(new LinearLayoutManager(BrandListActivity.this));
                        mBrandSearchResultAdapter.setOnItemClickListener(position -> {
                            KeyboardUtil.INSTANCE.hideKeyboard(brand_search_list);
                            // The position indexes mSearchResults, which the adapter shows
                            // directly.
                            skip2MatchPage(mSearchResults.get(position));
                        });
                    } else {
                        mBrandSearchResultAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void skip2MatchPage(SearchItemBean searchItemBean) {
        // The brand id is passed along with fixed arguments false, "" and 0.
        RemoteControlActivityManager.skip2MatchActivity(
                BrandListActivity.this,
                mDeviceMac,
                mDeviceStatic,
                searchItemBean.getId(),
                false,
                "",
                0
        );
    }

    private void initFirstMatchPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_first_select_brand, null);
        // Below API 23 (M), the content is padded down by the status bar height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            contentView.setPadding(0, StatusBarUtil.INSTANCE.getStatusBarHeight(this), 0, 0);
        }
        Button button_got_it = contentView.findViewById(R.id.button_got_it);
        button_got_it.setOnClickListener((view) -> {
            if (firstPopupWindow != null) {
                firstPopupWindow.dismiss();
                // Saving false under "is_first_match_" plus the device's shortcut icon means later
                // loads of this device type skip the popup.
                LocalInfoUtil.saveValue(this, "hub_rc", "is_first_match_" + mDeviceStatic.getHomeShortCutIcon(), false);
            }
        });
        firstPopupWindow = new PopupWindow(contentView,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        firstPopupWindow.setOutsideTouchable(false);
        // The popup is full screen, not focusable and not dismissed by outside touches, so only
        // the button closes it.
        firstPopupWindow.setFocusable(false);
        boolean firstMatch = LocalInfoUtil.getBooleanValueFromSP(this, "hub_rc", "is_first_match_" + mDeviceStatic.getHomeShortCutIcon());
        if (firstMatch) {
            // The popup is posted to show after 200 ms, centred on the view with id main, instead
            // of being shown during the load callback.
            new Handler().postDelayed(() -> {
                firstPopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
            }, 200);
        }
    }

    private void initTopBar() {
        // mDeviceStatic comes from the "rc_device" extra and is cast to IRemoteControlStatic here
        // and in getBrandList, so the extra must implement both interfaces.
        mDeviceStatic = (IDeviceStatic) getIntent().getSerializableExtra("rc_device");
        commonheadertitle.setText(
                getResources().getString(
                        R.string.rc_choose_device_brand,
                        getResources().getString(mDeviceStatic.getAddNewDeviceDefaultTitle())
                )
        );

        // Custom-capable devices get a one-line "custom" text action in place of the right header
        // button. Tapping it saves a custom device straight away.
        if (((IRemoteControlStatic) mDeviceStatic).isSupportCustom()) {
            commonheaderrightbtn.setVisibility(View.INVISIBLE);
            rightTextView.setText(getResources().getString(R.string.common_custom));
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setMaxLines(1);
            rightTextView.setOnClickListener(view -> {
                doSave(RemoteCoreFactory.createCustomDevice(this, mDeviceMac, mDeviceStatic));
            });
        } else {
            commonheaderrightbtn.setVisibility(View.INVISIBLE);
            rightTextView.setVisibility(View.INVISIBLE);
        }

        commonheaderleftbtn.setOnClickListener(view -> finish());
    }

    private void doSave(RemoteControlCore remoteControlCore) {
        // The core is wrapped in a V2 shortcut VO, which performs the save and is later handed to
        // the detail screen.
        DeviceShortCutVO deviceShortCutVO = new RemoteControlDeviceV2ShortCutVO(remoteControlCore);
        mSuperProgressDialog = ShowDialogUtil.showLoadingDialog(
                BrandListActivity.this,
                CommonMap.TIMEOUT_COMMON
        );
        ((RemoteControlDeviceV2ShortCutVO) deviceShortCutVO).saveNewDevice(this, new DeviceShortCutVO.SaveDeviceCallback() {
            @Override
            public void onSaved(String retMsg) {
                // On success, the detail activity for this device type opens with the new VO and
                // the add-tips flag. This screen then finishes and all registered activities are
                // removed.
                ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                Intent intent = new Intent(BrandListActivity.this, mDeviceStatic.getDeviceDetailActivity());
                intent.putExtra("device", deviceShortCutVO);
                intent.putExtra("isShowAddTips", true);
                startActivity(intent);
                finish();
                BaseApplication.getInstance().removeAllActivity();
            }

            @Override
            public void onSaveFailed(String retMsg) {
                // A plain failure only closes the dialog; a timestamp error also shows a toast.
                ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
            }

            @Override
            public void onTimestampError() {
                ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                ToastUtils.showToast(
                        BrandListActivity.this,
                        getResources().getString(R.string.error_timestamp_not_same)
                );
            }
        });
    }

    /**
     * These overrides are left empty, so this screen does nothing on XMPP connection events, the
     * alternate header hook or received intents.
     */
    @Override
    public void XmppConnectionEvent(XmppConnectionEvent xmppConnectionEvent) {

    }

    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void doReceive(Intent intent) {

    }
}
