/*
 * Shows the brands of one remote-control category in an indexed A–Z list and offers a search
 * overlay that filters brands by name. Choosing a brand opens the matching remote screen, and the
 * header button instead creates a custom remote. onCreate binds the views, sets up the header,
 * reads the intent extras, starts an asynchronous brand fetch, and only then builds the adapters.
 * The list instance mBrandList is shared by the adapter, the index bar and the header decoration,
 * and it is filled in place when the server responds. mSearchResults is likewise shared with the
 * search result adapter and refilled on every keystroke.
 */
package com.brilavel.smartknorns.activity.hubrc;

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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.brilavel.smartknorns.activity.config.model.RoomBean;
import com.brilavel.smartknorns.activity.hubrc.adapter.BrandSearchAdapter;
import com.brilavel.smartknorns.activity.hubrc.adapter.BrandSearchResultAdapter;
import com.brilavel.smartknorns.activity.hubrc.model.BrandBean;
import com.brilavel.smartknorns.activity.hubrc.model.BrandInfo;
import com.brilavel.smartknorns.activity.hubrc.model.DeviceSupport;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.HubRCServiceImpl;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.indexbar.suspension.SuspensionDecoration;
import com.brilavel.smartknorns.component.indexbar.widget.IndexBar;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.vo.shortcut.RemoteControlDeviceShortCutVO;
import com.brilavel.smartknorns.util.KeyboardUtil;
import com.brilavel.smartknorns.util.StatusBarUtil;
import com.valvato.smartplugcronus.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrandSearchActivity extends RootActivity {
    /**
     * These view fields are package-private so the injector in the same package can assign them.
     */
    IndexBar index_bar;
    RecyclerView brand_list_view;
    TextView index_text;
    TextView brand_search_input;
    RelativeLayout layout_search_view;
    EditText brand_search_edit;
    ImageButton brand_search_edit_cancel;
    TextView brand_search_no_res;
    ListView brand_search_list;
 
    private LinearLayoutManager mLayoutManager;
    private SuspensionDecoration mDecoration;
    /**
     * mBrandList holds the pinned copies of the common brands first, then the full brand list,
     * then the common brands again. mBrandSearchList holds only the full list plus the common
     * list, so search never returns the pinned copies.
     */
    private List<BrandBean> mBrandList,mBrandSearchList;
    /**
     * This is the same list object given to BrandSearchResultAdapter. It is cleared and refilled
     * in place so that notifyDataSetChanged shows the new results.
     */
    private List<BrandBean> mSearchResults;
    private BrandSearchAdapter mBrandSearchAdapter;
    private BrandSearchResultAdapter mBrandSearchResultAdapter;
    SuperProgressDialog superProgressDialog;
    private SuperProgressDialog progressDialog;
    private InputMethodManager mInputMethodManager;
    private String mDeviceMac;
    /**
     * Read from the "rc_type" extra, defaulting to 0. The values 2, 13 and 14 pick the header
     * title and the remote screen opened for a brand.
     */
    private int mRCType;
    DeviceShortCutVO deviceShortCutVO;
    private DeviceShortCutVO.SaveDeviceCallback saveDeviceCallback;
    private PopupWindow firstPopupWindow;
 
    /**
     * Opens the search overlay, focuses the input and forces the soft keyboard to show.
     */
    public void doSearch(){
        layout_search_view.setVisibility(View.VISIBLE);
        brand_search_edit.requestFocus();
        mInputMethodManager.toggleSoftInput(0,
                InputMethodManager.SHOW_FORCED);
      }
    public void doClearEditText(){
        brand_search_edit.setText("");
     
    }
    /**
     * Resets the overlay: clears the text, hides the overlay and the keyboard, and empties the
     * results. The result adapter is refreshed only if it has already been created.
     */
    public void doCancelSearch(){
        brand_search_edit.setText("");
        layout_search_view.setVisibility(View.INVISIBLE);
        mInputMethodManager.hideSoftInputFromWindow(
                brand_search_edit.getWindowToken(), 0);
        mSearchResults.clear();
        if(null != mBrandSearchResultAdapter){
            mBrandSearchResultAdapter.notifyDataSetChanged();
        }

    
    }
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs before initView so that mBrandList exists and mRCType is known when the
        // adapter and title are set. The fetch it starts is asynchronous, so the adapter starts
        // out with an empty list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_search);
        BaseApplication.getInstance().addActivity(this);
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (firstPopupWindow != null) {
            firstPopupWindow.dismiss();
        }
    }

    private void initView() {
        mInputMethodManager=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any other mRCType leaves the default header title unchanged.
        if(mRCType== 2){
            commonheadertitle.setText(R.string.rc_plug_brand_search_title_tv);
        }else if(mRCType==13){
            commonheadertitle.setText(R.string.rc_plug_brand_search_title_dvd);
        }else if(mRCType==14){
            commonheadertitle.setText(R.string.rc_plug_brand_search_title_light);
        }
        mLayoutManager = new LinearLayoutManager(this);
        brand_list_view.setLayoutManager(mLayoutManager);
        // The adapter keeps the same list that getBrandList fills later, and initBrandList then
        // notifies it.
        mBrandSearchAdapter=new BrandSearchAdapter(this,mBrandList);
        brand_list_view.setAdapter(mBrandSearchAdapter);

		// The click position is an index into mBrandList, which is the order the adapter displays.
		mBrandSearchAdapter.setOnItemClickListener(position -> {

			KeyboardUtil.INSTANCE.hideKeyboard(brand_list_view);
			skip2MatchPage(position);
		});
        //A-Z索引条
        index_bar.setmPressedShowTextView(index_text)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mLayoutManager);//设置RecyclerView的LayoutManager
        initSearchView();
        initFirstMatchPop();
    }

    /**
     * go to match page
     */
    private void skip2MatchPage(int position) {
        // Passes the brand id from mBrandList at position, along with the device mac, the isMatch
        // flag and the device object, to the screen that mRCType selects.
        Intent intent = new Intent();
        intent.putExtra("brand_id", mBrandList.get(position).getId());
        intent.putExtra("mac", mDeviceMac);
        intent.putExtra("isMatch", true);
        intent.putExtra("device", deviceShortCutVO);
        if (mRCType == 2) {
            intent.setClass(BrandSearchActivity.this, RCCloudTVActivity.class);
        } else if (mRCType == 14) {
            intent.setClass(BrandSearchActivity.this, RCLightActivity.class);
        } else if (mRCType == 13) {
            intent.setClass(BrandSearchActivity.this, RCDvdActivity.class);
        }
        startActivity(intent);
    }

    /**
     * Builds a full-screen hint popup that is shown only while the stored flag "is_first_match"
     * plus mRCType is true; for mRCType 13 the key is "is_first_match13". Pressing "got it"
     * dismisses it and stores false, so the hint appears once per category.
     */
    private void initFirstMatchPop() {
        View firstView = LayoutInflater.from(BrandSearchActivity.this).inflate(R.layout.pop_first_select_brand, null);
        if (Build.VERSION.SDK_INT < 23) {
            // Below API 23 the popup content is pushed down by the status bar height.
            firstView.setPadding(0, StatusBarUtil.INSTANCE.getStatusBarHeight(this), 0, 0);
        }
        Button buttonGotIt = (Button) firstView.findViewById(R.id.button_got_it);
        buttonGotIt.setOnClickListener(v -> {
            if (firstPopupWindow != null) {
                firstPopupWindow.dismiss();
                LocalInfoUtil.saveValue(BrandSearchActivity.this, "hub_rc", "is_first_match" + mRCType, false);
            }
        });
        firstPopupWindow = new PopupWindow(firstView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        firstPopupWindow.setOutsideTouchable(false);
        firstPopupWindow.setFocusable(false);
        if (LocalInfoUtil.getBooleanValueFromSP(this, "hub_rc", "is_first_match" + mRCType)) {
            // Showing is delayed by 200 ms so the activity window exists before the popup is
            // anchored to R.id.main. onDestroy dismisses the popup if it is still open.
            new Handler().postDelayed(() -> firstPopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0), 200);
        }
    }


    private  void initSearchView() {
        // The clear button is visible exactly when the input has text.
        brand_search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                if (brand_search_edit.getText().toString().isEmpty()) {
                    brand_search_edit_cancel.setVisibility(View.INVISIBLE);
                } else {
                    brand_search_edit_cancel.setVisibility(View.VISIBLE);
                }
                // Every change clears the previous results before filtering again.
                if (mSearchResults == null)
                    return;
                mSearchResults.clear();

                String keyword = cs.toString();
                // An empty keyword leaves no results and hides the no-result label.
                if (keyword.isEmpty()) {
                    if (mBrandSearchResultAdapter != null) {
                        mBrandSearchResultAdapter.notifyDataSetChanged();
                    }
                    brand_search_no_res.setVisibility(View.INVISIBLE);
                    return;
                }
                // Matching is a case-insensitive substring test, so "son" matches "Sony". While
                // the brand data has not arrived, every non-empty keyword shows the no-result
                // label.
                if (mBrandSearchList != null&&!mBrandSearchList.isEmpty()) {
                    for (BrandBean brandBean:mBrandSearchList) {
                        if (brandBean.getBrandname().toLowerCase().contains(keyword.toLowerCase())) {
                            mSearchResults.add(brandBean);
                        }
                    }
                    // Notifying even when there are no matches removes the rows left from the
                    // previous keyword.
                    if (mSearchResults.isEmpty()) {
                        if (mBrandSearchResultAdapter != null) {
                            mBrandSearchResultAdapter.notifyDataSetChanged();
                        }
                        brand_search_no_res.setVisibility(View.VISIBLE);
                    }else{
                        brand_search_no_res.setVisibility(View.GONE);
                        // The result adapter is created on the first non-empty match and is bound
                        // to mSearchResults for good, so later matches only need a notify.
                        if(null==mBrandSearchResultAdapter){
                            mBrandSearchResultAdapter=new BrandSearchResultAdapter(BrandSearchActivity.this,mSearchResults);
                            brand_search_list.setAdapter(mBrandSearchResultAdapter);
                        }else{
                            mBrandSearchResultAdapter.notifyDataSetChanged();
                        }
                       
                    }
                } else {
                    brand_search_no_res.setVisibility(View.VISIBLE);
                }

                
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        brand_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the position refers to the search results, map it back to the full brand list
                skip2MatchPage(mBrandList.indexOf(mSearchResults.get(position)));


            }
        });
    }
    /**
     * The three lists are created before the fetch so the adapters and the response callback all
     * share these instances. The device extra is read as a serialized DeviceShortCutVO.
     */
    private void initData() {
        mBrandList=new ArrayList<>();
        mBrandSearchList=new ArrayList<>();
        mSearchResults=new ArrayList<>();
        mRCType=getIntent().getIntExtra("rc_type",0);
        mDeviceMac=getIntent().getStringExtra("mac");
        deviceShortCutVO= (DeviceShortCutVO) getIntent().getSerializableExtra("device");
      
        getBrandList();
    }

    /**
     * The right header button loses its image and shows the green "custom" text label instead. The
     * left button finishes the activity.
     */
    private void initTopBar(){
        commonheaderrightbtn.setImageResource(0);
        rightTextView.setTextColor(getResources().getColor(R.color.bamboo_green));
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(getResources().getString(R.string.common_custom));

        commonheaderleftbtn.setOnClickListener(v -> finish());
        // Creating a custom remote: shows a loading dialog, makes a new remote id, names and
        // numbers the remote with it, assigns a room, and saves the device. This path casts the
        // device to RemoteControlDeviceShortCutVO.
        commonheaderrightbtn.setOnClickListener(v -> {
            superProgressDialog= ShowDialogUtil.showLoadingDialog(BrandSearchActivity.this, CommonMap.TIMEOUT_COMMON);
            // For an id of 57, the name becomes the device prefix followed by "57", the remote id
            // becomes "57" and the local data id becomes 57.
            int remoteControlId= DeviceSupport.createRemoteControlId();
            SuperRemoteControl superRemoteControl=((RemoteControlDeviceShortCutVO)deviceShortCutVO).getSuperRemoteControl();
            superRemoteControl.setRcInfoName(superRemoteControl.getDevicePrefix()+remoteControlId);
            superRemoteControl.setRemoteControlId(""+remoteControlId);
            superRemoteControl.setLocalDataId(remoteControlId);
            RoomBean roomBean=((RemoteControlDeviceShortCutVO)deviceShortCutVO).assignRoom(BrandSearchActivity.this);
            saveDeviceCallback=new DeviceShortCutVO.SaveDeviceCallback() {
                @Override
                public void onSaved(String message) {
                    ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                    Intent intent=new Intent();
                    if(superRemoteControl.getDeviceTypeId()==2){
                        intent.setClass(BrandSearchActivity.this,RCCloudTVActivity.class);
                    }else if(superRemoteControl.getDeviceTypeId()==13){
                        intent.setClass(BrandSearchActivity.this,RCDvdActivity.class);
                    }else if(superRemoteControl.getDeviceTypeId()==14){
                        intent.setClass(BrandSearchActivity.this,RCLightActivity.class);
                    }
                    intent.putExtra("device",deviceShortCutVO);
                    intent.putExtra("isCustom",true);
                    startActivity(intent );
                    finish();
                }

                @Override
                public void onSaveFailed(String message) {
                    ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                    if(message.equals("500017")){
                        ToastUtils.showToast(BrandSearchActivity.this,getResources().getString(R.string.error_id_conflict));
                    }else{
                        ToastUtils.showToast(BrandSearchActivity.this,getResources().getString(R.string.common_timeout));
                    }
                }

                @Override
                public void onTimestampError() {

                }
            };

             
            deviceShortCutVO.saveNewDevice(BrandSearchActivity.this,roomBean,"",saveDeviceCallback);
       
        });
    }
    
    /**
     * Shows the loading dialog and requests every brand of the mRCType category. On success it
     * parses the "brandAll" object of the JSON body with Gson into BrandInfo. Parse failures are
     * only printed, and in that case the list stays empty.
     */
    private void getBrandList(){
        showLoadingView();
        HubRCServiceImpl.getInstance().getBrandAllByCategory(mRCType, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(null!=response&&null!=response.body()){
                    hideLoadingView();
                    try {
                        String result=response.body().string();
                        JSONObject jsonObject=new JSONObject(result);
                        String brandAll=jsonObject.getJSONObject("brandAll").toString();
                        Gson gson=new Gson();
                         BrandInfo brandInfo=gson.fromJson(brandAll,BrandInfo.class);
                        // The lists are filled only when the common list has entries. Otherwise a
                        // "no data" toast appears, even if the full brand list is not empty.
                        if(null!=brandInfo&&!brandInfo.getCommonList().isEmpty()){
                            List<BrandBean> commonList=brandInfo.getCommonList();
                            // The pinned copies are marked top and built by walking the common
                            // list backwards while appending, so common [A, B, C] is pinned as C,
                            // B, A.
                            for(int i=commonList.size()-1;i>=0;i--){
                                BrandBean commonBrandBean=new BrandBean();
                                commonBrandBean.setTop(true);
                                BrandBean brandBean=commonList.get(i);
                                commonBrandBean.setId(brandBean.getId());
                                commonBrandBean.setBrandname(brandBean.getBrandname());
                                mBrandList.add(commonBrandBean);
                            }
                            // Each common brand appears twice in mBrandList: once as a pinned copy
                            // and once as the original object at the end.
                            mBrandList.addAll(brandInfo.getBrandList());
                            mBrandList.addAll(commonList);
                            //search use
                            mBrandSearchList.addAll(brandInfo.getBrandList());
                            mBrandSearchList.addAll(commonList);
                            // The index bar gets the same list to build its letters and is
                            // redrawn.
                            index_bar.setmSourceDatas(mBrandList).invalidate();
                            initBrandList();
                        }else{
                            ToastUtils.showToast(BrandSearchActivity.this,"no data");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoadingView();
                ToastUtils.showToast(BrandSearchActivity.this,getResources().getString(R.string.network_connect_error_1505));
            }
        });
    }
    
    

    private void showLoadingView(){
        // The dialog times out after 10 × 1000 = 10,000 ms and then shows a timeout toast.
        this.progressDialog = ShowDialogUtil.showSuperProgressDiaglog(this, "", getResources().getString(R.string.common_loading), 10 * 1000, dialog -> Toast.makeText(this, getResources().getString(R.string.common_timeout), Toast.LENGTH_LONG).show());
    }
    private void hideLoadingView(){
      if(null!=progressDialog){
          progressDialog.dismiss();
      }
    }

    /**
     * This screen overrides the connection event hook with no action.
     */
    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    private void initBrandList() {
        // The decoration draws the sticky section headers from mBrandList. When the visible
        // section changes, it highlights the matching letter on the index bar. This runs once the
        // brand data has loaded, and it also refreshes the list adapter.
        mDecoration = new SuspensionDecoration(this, mBrandList);
        mDecoration.setColorTitleBg(getResources().getColor(R.color.green_3fb9b7));
        mDecoration.setmDatas(mBrandList);
        mDecoration.setOnIndexChangedListener(new SuspensionDecoration.OnIndexChangedListener() {
            @Override
            public void onIndexChanged(String tag) {
                index_bar.updatePressIndexByTag(tag);
            }
        });
        brand_list_view.addItemDecoration(mDecoration);

        if (mBrandSearchAdapter != null) {
            mBrandSearchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initHongMiHeader() {

    }
}
