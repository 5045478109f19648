/*
 * Lets the user build a universal remote panel by dragging key buttons from a palette onto an
 * 8-row, 4-column checkerboard, then saving the layout as a remote-control shortcut. initView
 * draws the board into dragview and recreates buttons stored on the intent's shortcut. onTouch
 * drags palette buttons by spawning a ParamButton copy, while mOnTouchListener moves or deletes
 * buttons already on the board. Both snap drops to a cell through meshList, reject taken cells via
 * hasOldBtn and discard buttons released past the trash line. Each board button's DeviceKeyVO tag
 * holds its cell, which doSave collects and saves.
 */
package com.brilavel.smartknorns.remotecontrol.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlIRUniversal;
import com.brilavel.smartknorns.base.model.remotecontrol.RemoteControlRFUniversal;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.ParamButton;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.dialog.DialogUtils;
import com.brilavel.smartknorns.component.dialog.model.ButtonNameEditDialog;
import com.brilavel.smartknorns.component.dialog.model.CustomEditViewDialog;
import com.brilavel.smartknorns.database.model.DeviceTypeModel;
import com.brilavel.smartknorns.event.DeviceShortCutFragmentEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.vo.shortcut.RemoteControlDeviceV2ShortCutVO;
import com.brilavel.smartknorns.remotecontrol.interefaces.RemoteControlCore;
import com.brilavel.smartknorns.remotecontrol.model.factory.RemoteCoreFactory;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceCustomKeyVO;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;
import com.brilavel.smartknorns.remotecontrol.utils.RemoteControlActivityManager;
import com.brilavel.smartknorns.remotecontrol.utils.UniversalViewUtils;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 空调控制器、电视机控制器面板
 */
public class RCUniversalPanelActivity extends RootActivity implements View.OnTouchListener {

    /**
     * Holds the board squares at the lowest child indices and the placed ParamButtons after them;
     * doSave and hasOldBtn scan its children.
     */
    @InjectView(R.id.dragview)
    FrameLayout dragview;

    /**
     * During a palette drag this scroll view is told not to intercept touches, and its scroll
     * offset is removed from deviationY when the drag starts.
     */
    @InjectView(R.id.layout_scroll)
    ScrollView layout_scroll;

    /**
     * Palette of source buttons; initView tags each child with originalBtnTag, and onTouch casts
     * them to ImageButton, so every child has to be one.
     */
    @InjectView(R.id.layout_buttons)
    RelativeLayout layout_buttons;

    @InjectView(R.id.img_delete)
    ImageView img_delete;

    /**
     * Cell origins from UniversalViewUtils.getPositionList, each map holding "x" and "y"; initView
     * indexes it row by row, four per row, and both drop handlers read neighbouring entries while
     * snapping.
     */
    private List<Map<String, Integer>> meshList = new ArrayList<>();

    private String mDeviceMac;

    /**
     * Child count of dragview right after the squares are added; any child past this count is a
     * placed button, which updateSaveButton relies on.
     */
    private int mGridCount; //棋盘数量

    /**
     * Marks palette buttons; it has to equal the literal that initView sets on them.
     */
    private final String originalBtnTag = "1000";

    /**
     * Side of one board cell in pixels, set in initView before any touch can arrive; all snapping
     * math scales from it.
     */
    private int squareSize;

    /**
     * True from a palette ACTION_DOWN until ACTION_UP or ACTION_CANCEL, so only one palette drag
     * runs at a time.
     */
    private boolean  isPressDown;

    /**
     * Set on palette ACTION_DOWN and added to the finger position on MOVE and UP to place the copy
     * in dragview coordinates.
     */
    private float deviationX = 0;// x偏差 手指距图片控件左边距离
    private float deviationY = 0;//

    /**
     * Keys each spawned copy by "btn" followed by btnI.
     */
    private Map<String, Object> btnMap = new HashMap<String, Object>();
    /**
     * Counter for those keys; it advances after each drop inside the board, even when the copy is
     * then removed.
     */
    private int btnI = 0;

    /**
     * Shortcut from the "device" extra when editing; null for a new panel until doSave creates
     * one.
     */
    private DeviceShortCutVO mDeviceShortCutVO;

    private SuperProgressDialog mSuperProgressDialog;

    /**
     * Copy being dragged from the palette; after the drop it still points at the last copy, and
     * the name dialog callbacks act on whatever it points to then.
     */
    private ParamButton mDragImageView;

    /**
     * initData has to run before initView, which reads mDeviceShortCutVO to rebuild saved buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rcuniversal_panel);
        // Injection follows setContentView so the ids resolve in the inflated layout.
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        initData();
        initView();
    }

    /**
     * 初始化方格
     */
    private void initView() {
        // 正方形边长
        squareSize = (ScreenUtil.getScreenWidth(RCUniversalPanelActivity.this) - (int) getResources().getDimension(R.dimen.tv_control_countxpadding)) / 4;
        // 屏幕总高度
        ScreenUtil.getScreenHeight(RCUniversalPanelActivity.this);


        // Each palette child gets this listener and the originalBtnTag value, which is how onTouch
        // tells a palette source from other views.
        for (int i = 0; i < layout_buttons.getChildCount(); i++) {
            layout_buttons.getChildAt(i).setOnTouchListener(this);
            layout_buttons.getChildAt(i).setActivated(true);
            layout_buttons.getChildAt(i).setTag("1000"); // 手动设置为1000
        }

        // 得到棋盘网格的每个棋子的坐标
        meshList = UniversalViewUtils.getPositionList(RCUniversalPanelActivity.this);

        // 纵向8个方格
        for (int i = 0; i < squareSize * 8; i = i + squareSize) {
            // 横向4个方格
            for (int j = 0; j <= squareSize * 3; j = j + squareSize) {
                View v;
                // Colours alternate: gray when row and column index are both even or both odd,
                // e.g. row 1 column 3 is gray, row 0 column 1 is white.
                if (i / squareSize % 2 == 0) {

                    if (j / squareSize % 2 == 0) {
                        v = UniversalViewUtils.createNewSquareImage(this, j, i, squareSize, squareSize, R.drawable.master_control_graysquare);
                    } else {
                        v = UniversalViewUtils.createNewSquareImage(this, j, i, squareSize, squareSize, R.drawable.master_control_whitesquare);
                    }
                } else {
                    if (j / squareSize % 2 != 0) {
                        v = UniversalViewUtils.createNewSquareImage(this, j, i, squareSize, squareSize, R.drawable.master_control_graysquare);
                    } else {
                        v = UniversalViewUtils.createNewSquareImage(this, j, i, squareSize, squareSize, R.drawable.master_control_whitesquare);
                    }
                }
                // Inserting at index 0 keeps each square below the buttons added later, so the
                // squares stay the first mGridCount children.
                dragview.addView(v, 0);
                // 记录棋盘方格数量
                mGridCount = dragview.getChildCount();
            }
        }


        //动态添加已存储的按钮数据
        if (mDeviceShortCutVO != null){
            // The cast requires the intent's shortcut to be a RemoteControlDeviceV2ShortCutVO.
            List<DeviceKeyVO> buttonList = ((RemoteControlDeviceV2ShortCutVO) mDeviceShortCutVO).getButtons(this);
            if (buttonList != null && buttonList.size() > 0){
                for (DeviceKeyVO button : buttonList){
                    // Stored X and Y are 1-based column and row; x = 2, y = 3 gives (3 - 1) * 4 +
                    // 2 - 1 = 9, the tenth mesh entry. An X or Y of 0 gives a negative index and
                    // ends the loop.
                    int index = (button.getY() -1 ) * 4 + button.getX() - 1;
                    if (index >=0 && index < meshList.size()) {
                        Map<String, Integer> map = meshList.get(index);

                        // Returning here leaves initView before updateSaveButton, so save keeps
                        // the disabled state set in initTopBar.
                        if (map == null) return;
                        // The label sits 20 px right and 20 px down from the cell's mesh
                        // coordinates.
                        ParamButton label = UniversalViewUtils.createNewDragImage(RCUniversalPanelActivity.this, map.get("x") + 20, map.get("y") + 20, "", button.getActionName(), squareSize);
                        // The tag is the stored key itself, so later moves edit it in place and
                        // doSave hands it back.
                        label.setTag(button);
                        //如果为自定义按钮则显示按钮名字
                        if (button.getActionName().equals(getResources().getString(R.string.custom_custom))){
                            label.setText(button.getKeyName());
                            label.setTextColor(getResources().getColorStateList(R.color.selector_btn_rc_text_color));
                            label.setAllCaps(false);
                            label.setTextSize(10);
                        }
                        // Restored buttons get the board listener, so they can be moved or dragged
                        // off like newly placed ones.
                        label.setOnTouchListener(mOnTouchListener);
                        dragview.addView(label);
                    }else {
                        // An out-of-range index stops the loop and skips every later stored
                        // button, though the save button is still updated.
                        break;
                    }
                }

            }
        }
        updateSaveButton();
    }

    /**
     * Save is allowed only while dragview has more children than the grid, i.e. at least one
     * button is placed; with mGridCount 32, 33 children enable it.
     */
    private void updateSaveButton(){
        if (dragview.getChildCount() <= mGridCount) {
            commonheaderrightbtn.setEnabled(false);
            commonheaderrightbtn.setSelected(false);
        }else {
            commonheaderrightbtn.setEnabled(true);
            commonheaderrightbtn.setSelected(true);
        }
    }

    @Override
    public void doReceive(Intent data) {

    }

    @Override
    public void initHongMiHeader() {

    }

    /**
     * mDeviceMac is null when the extra is absent; it is passed on to the device factory in
     * doSave.
     */
    private void initData() {
        mDeviceMac = getIntent().getStringExtra("deviceMac");
        mDeviceShortCutVO = (DeviceShortCutVO) getIntent().getSerializableExtra("device");
    }

    /**
     * Save starts disabled and unselected; updateSaveButton switches it as buttons come and go.
     */
    private void initTopBar() {
        commonheadertitle.setText(R.string.rc_plug_universal);
        commonheaderleftbtn.setOnClickListener(view -> finish());

        commonheaderrightbtn.setImageResource(R.drawable.selector_common_save);
        commonheaderrightbtn.setSelected(false);
        commonheaderrightbtn.setEnabled(false);

        commonheaderrightbtn.setOnClickListener(view -> {
            //保存当前面板
            doSave();
        });
    }

    /**
     * Collects the DeviceKeyVO tag of each ParamButton on the board in child order, creates a
     * shortcut for a new panel, and saves behind a loading dialog.
     */
    private void doSave() {

        List<DeviceKeyVO> deviceKeyList = new ArrayList<>();

        for (int i = 0; i < dragview.getChildCount(); i++) {
            View view = dragview.getChildAt(i);
            // Only ParamButtons become keys, so the squares are skipped; each one's tag has to be
            // a DeviceKeyVO for the cast.
            if (view instanceof ParamButton){
                DeviceKeyVO deviceKeyVO = (DeviceKeyVO) view.getTag();
                deviceKeyList.add(deviceKeyVO);
            }
        }

        // For a new panel the "deviceType" extra picks RF when it equals the RF constant; any
        // other value builds an IR universal device.
        if (mDeviceShortCutVO == null){
            if (getIntent().getIntExtra("deviceType", 0x0000) == DeviceTypeModel.Shortcut_remote_control_rf_universal) {
                RemoteControlCore core = RemoteCoreFactory.createCustomDevice(RCUniversalPanelActivity.this, mDeviceMac, new RemoteControlRFUniversal());
                mDeviceShortCutVO = new RemoteControlDeviceV2ShortCutVO(core);
            }else {
                RemoteControlCore core = RemoteCoreFactory.createCustomDevice(RCUniversalPanelActivity.this, mDeviceMac, new RemoteControlIRUniversal());
                mDeviceShortCutVO = new RemoteControlDeviceV2ShortCutVO(core);
            }
        }

        // Each of the three callbacks closes this dialog first.
        mSuperProgressDialog = ShowDialogUtil.showLoadingDialog(RCUniversalPanelActivity.this, CommonMap.TIMEOUT_COMMON);

        ((RemoteControlDeviceV2ShortCutVO) mDeviceShortCutVO).saveUniversalRemoteControl(RCUniversalPanelActivity.this, deviceKeyList, new DeviceShortCutVO.SaveDeviceCallback() {
            // On success the home list is told to reload, the detail screen for the saved shortcut
            // opens, this activity finishes, and removeAllActivity runs last.
            @Override
            public void onSaved(String deviceMac) {

                ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);

                //发事件刷新首页
                 EventBus.getDefault().post(new DeviceShortCutFragmentEvent(DeviceShortCutFragmentEvent.TYPE_LOAD_DATA, ""));

                // 进入快捷面板
                RemoteControlActivityManager.skip2DetailActivity(RCUniversalPanelActivity.this, mDeviceShortCutVO);

                //关闭添加页面
                RCUniversalPanelActivity.this.finish();

                BaseApplication.getInstance().removeAllActivity();
            }

            // The newly created shortcut stays in mDeviceShortCutVO, so pressing save again reuses
            // it rather than creating another.
            @Override
            public void onSaveFailed(String deviceMac) {
                ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                ToastUtils.showToast(RCUniversalPanelActivity.this, getResources().getString(R.string.common_timeout));
            }

            @Override
            public void onTimestampError() {
                ShowDialogUtil.closeSuperProgressDialog(mSuperProgressDialog);
                ToastUtils.showToast(RCUniversalPanelActivity.this, getResources().getString(R.string.error_timestamp_not_same));
            }
        });



    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent e) {

    }

    /**
     * Handles palette buttons: DOWN spawns a copy, MOVE shows and moves it while hiding the
     * source, UP snaps it to a cell or discards it, CANCEL discards it.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        boolean isRTL = ScreenUtil.isRtl(RCUniversalPanelActivity.this);

        // The touch x is relative to the touched view; in RTL it is negated so it moves the same
        // way as margin-start values, which count from the right there.
        float rawX = event.getX(); //originLayout内
        if (isRTL) {
            rawX = -rawX;
        }

        float rawY = event.getY(); //originLayout内
        if (action == MotionEvent.ACTION_DOWN){

            //初始化空调水平垂直偏移量
            if (view.getTag() == null) {

            } else {
                // 被触摸的按钮tag
                String btnTag = view.getTag().toString();
                // A second palette touch during an active drag is refused, so mDragImageView is
                // not replaced mid-drag.
                if (isPressDown) {
                    return false;
                }
                // Stops the ScrollView from taking the drag as a scroll.
                layout_scroll.requestDisallowInterceptTouchEvent(true);
                if (!isPressDown) {
                    // 表示已经点击了
                    isPressDown = true;
                    view.setPressed(true);
                    // 如果是原始的点击按钮，即从空调下层往空调 上层拖，那么就创建一个新的按钮，这样子返回view就是新的，然后手指对应于一个偏移量
                    if (btnTag.equals(originalBtnTag)) {
                        // Requires the palette child to be an ImageButton inside the
                        // RelativeLayout.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((ImageButton) view).getLayoutParams();
                        if (null != layoutParams) {
                            // Deviation puts the finger in board terms: the button's start or top
                            // margin plus the touch point minus half the margin dimension, with
                            // the scroll offset removed vertically.
                            deviationX = layoutParams.getMarginStart() + rawX - ((int) getResources().getDimension(R.dimen.tv_control_margin) / 2);
                            deviationY = layoutParams.topMargin + rawY - ((int) getResources().getDimension(R.dimen.tv_control_margin) / 2) - layout_scroll.getScrollY();
                            // The copy starts at the touch point plus the source margins and stays
                            // hidden until MOVE shows it or UP places it.
                            mDragImageView = UniversalViewUtils.createNewDragImage(RCUniversalPanelActivity.this, (int) rawX + layoutParams.getMarginStart(), (int) rawY + layoutParams.topMargin, "btn" + btnI, view.getContentDescription().toString(), squareSize);
                            mDragImageView.setOnTouchListener(mOnTouchListener);
                            //通过isPressDown保证第一次点击拖动的时候才走这段代码
                            mDragImageView.setVisibility(View.INVISIBLE);
                            dragview.addView(mDragImageView);
                            btnMap.put("btn" + btnI, mDragImageView);
                        }

                    }

                } else {
                    deviationX = 0;
                    deviationY = 0;
                }
            }

        }else if (action == MotionEvent.ACTION_MOVE) { // 移动画面

            //设置技术按钮开始拖拽显示图片
            view.setVisibility(View.INVISIBLE);
            // Showing the copy here rather than on DOWN makes it appear only once the finger
            // moves.
            mDragImageView.setVisibility(View.VISIBLE);

            // 拖动的是原始布局上的按钮
            if (view.getTag() != null) {
                String btnTag = view.getTag().toString();
                if (btnTag.equals(originalBtnTag) && mDragImageView != null) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDragImageView.getLayoutParams();
                    if (layoutParams != null) {
                        // LTR subtracts one square and the margin dimension from the touch x; RTL
                        // uses the already negated x as it is.
                        int posX = (int) (isRTL ? rawX : (rawX - squareSize - getResources().getDimension(R.dimen.tv_control_margin))); // 将移动的左边距，顶边距
                        int posY = (int) rawY;
                        // The start margin backs off 82% of a square halved and the top margin
                        // half of that again; with squareSize 200 that is 82 and 41 px.
                        layoutParams.setMarginStart(posX + (int) deviationX - squareSize * 82 / 100 / 2);
                        layoutParams.topMargin = posY + (int) deviationY - squareSize * 82 / 100 / 2 / 2;
                        mDragImageView.setLayoutParams(layoutParams);
                    }
                }
            }

        }else if (action == MotionEvent.ACTION_UP){
            // The palette source is shown again whatever happens to the copy.
            view.setVisibility(View.VISIBLE);
            // 默认手指位于偏移量的一半处
            float centerX = rawX + (int) deviationX - (int) getResources().getDimension(R.dimen.tv_control_margin) / 2;
            float centerY = rawY + (int) deviationY - (int) getResources().getDimension(R.dimen.tv_control_margin) / 2;
            boolean isShowIcon = isShowIcon(centerY); // 垃圾区域EVENT触发事件区域，或者位于空调内，按钮消失

            // 抬起手指
            view.setPressed(false);

            if (view.getTag() != null) {
                String btnTag = view.getTag().toString();
                // 说明拖动的是控制面板的按钮
                if (btnTag.equals(originalBtnTag)) {
                    int btnX = 0;
                    int btnY = 0;
                    // Every entry is visited and later matches overwrite earlier ones, so the last
                    // entry whose test passes decides btnX and btnY; both stay 0 when nothing
                    // matches.
                    for (int i = 0; i < meshList.size(); i++) { // 遍历棋盘网格上面的点坐标
                        Map<String, Integer> map = meshList.get(i);
                        int x = map.get("x");
                        int y = map.get("y");
                        // 开始定位
                        if (i == 0) { // 表示是0，0位置，
                            // The first entry tests the span between itself and the next entry on
                            // each axis.
                            Map<String, Integer> map1 = meshList.get(i + 1);
                            int x1 = map1.get("x");
                            int y1 = map1.get("y");
                            if (x <= centerX && centerX <= x1) {
                                btnX = x;
                            }
                            if (y <= centerY && centerY <= y1) {
                                btnY = y;
                            }
                        } else if (i == meshList.size() - 1) {// 既定义，那么如果抬起的位置超过了最后一行第二列的位置，
                            // 那么就按照 最后一个位置，大于最后一个位置就按照最后一个位置
                            Map<String, Integer> map1 = meshList.get(i);
                            // map1 is the same entry as map, so these tests reduce to centerX >= x
                            // and centerY == y.
                            int x1 = map1.get("x");
                            int y1 = map1.get("y");
                            if (x <= centerX && centerX >= x1) {
                                btnX = x1 + squareSize;
                            }
                            if (y >= centerY && centerY >= y1) {
                                btnY = y1;
                            }
                        } else { // 第二个位置，或者是中间除去0，0的位置和最后一行第一列的位置
                            int yy = meshList.get(i + 1).get("y");
                            int tempY = meshList.get(i -1).get("y");

                            // Column bands start at whole squares plus the padding; with
                            // squareSize 260 and padding 40 they are 300, 560, 820 and 1080, and a
                            // ttempX of 600 gives btnX = 560.
                            int part2 = squareSize * 1 + (int) getResources().getDimension(R.dimen.tv_control_countxpadding);
                            int part3 = squareSize * 2 + (int) getResources().getDimension(R.dimen.tv_control_countxpadding);
                            int part4 = squareSize * 3 + (int) getResources().getDimension(R.dimen.tv_control_countxpadding);
                            int part5 = squareSize * 4 + (int) getResources().getDimension(R.dimen.tv_control_countxpadding);
                            int ttempX;
                            // RTL moves the test point one square further along.
                            if (isRTL ) {
                                ttempX = (int) (getResources().getDimension(R.dimen.tv_control_countxpadding) + centerX + squareSize);
                            }else {
                                ttempX = (int) (getResources().getDimension(R.dimen.tv_control_countxpadding) + centerX);
                            }

                            if (part3 >= ttempX && ttempX >= part2) {
                                btnX = part2;
                            } else if (part3 <= ttempX && ttempX <= part4) {
                                btnX = part3;
                            } else if (ttempX >= part4 && ttempX <= part5) {
                                btnX = part4;
                            } else if (ttempX >= part5) {
                                btnX = part5;
                            }

                            // 可能是第二个位置，也可能是中间，横坐标已经根据情况进行判断，现在就是纵坐标的判断
                            if ((y >= centerY + squareSize / 2 && centerY + squareSize / 2 >= tempY) || (y <= centerY + squareSize / 2 && centerY + squareSize / 2 <= yy)) {
                                btnY = tempY;
                            }

                        }
                    }

                    //判断放置的地方是否合法
                    if (btnY >= 0 && isShowIcon) {

                        if (mDragImageView != null) { // 定位最终显示图片元素
                            if (mDragImageView != null) {
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDragImageView.getLayoutParams();
                                if (null != layoutParams) {
                                    DeviceKeyVO deviceKeyVO = new DeviceCustomKeyVO();
                                    // x steps back one square from the band start and y moves down
                                    // 20; getPosition turns that point, with x shifted 20 more,
                                    // into the X and Y stored on the key. E.g. btnX 560 with
                                    // squareSize 260 gives x = 300.
                                    int x = btnX - squareSize;
                                    int y = btnY + 20;
                                    Map<String, Integer> map = UniversalViewUtils.getPosition(meshList, x + 20, y);
                                    deviceKeyVO.setX(map.get("x"));
                                    deviceKeyVO.setY(map.get("y"));

                                    //移动到已存在的按钮位置则移除新按钮; one let go left of the grid snaps to no cell (row 9) and goes too
                                    if (hasOldBtn(deviceKeyVO) || deviceKeyVO.getY() > UniversalViewUtils.MAX_LINE){
                                        dragview.removeView(mDragImageView);

                                    }else {
                                        //如果按钮名称为自定义则修改按钮名称
                                        if (mDragImageView.getActionName().equals(getResources().getString(R.string.custom_custom))){
                                            mDragImageView.setTextSize(10);
                                            ColorStateList colorStateList = getResources().getColorStateList(R.color.selector_btn_rc_text_color);
                                            mDragImageView.setTextColor(colorStateList);
                                            mDragImageView.setText(getResources().getString(R.string.common_custom));
                                            mDragImageView.setAllCaps(false);
                                            setButtonName(deviceKeyVO);
                                        }
                                        deviceKeyVO.setActionName(view.getContentDescription().toString());
                                        // The code is the millisecond clock with its first four
                                        // digits dropped, e.g. "1234567890123" becomes
                                        // "567890123".
                                        deviceKeyVO.setCode(String.valueOf(System.currentTimeMillis()).substring(4));
                                        deviceKeyVO.setEnable(false);
                                        deviceKeyVO.setCustom(true);
                                        // Start margin is x minus the padding plus 20; x = 300
                                        // with padding 40 gives 280.
                                        layoutParams.setMarginStart(x + -(int) getResources().getDimension(R.dimen.tv_control_countxpadding) + 20); // 和水平的间隔设定
                                        layoutParams.topMargin = y; // 竖直上的位移
                                        mDragImageView.setLayoutParams(layoutParams);
                                        mDragImageView.setTag(deviceKeyVO);
                                        mDragImageView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            // The counter advances whether the copy was kept or removed above.
                            btnI++;
                        }
                    }else {
                        // Released past the trash line, the copy is discarded.
                        dragview.removeView(mDragImageView);
                    }
                }
            }

            // Clearing the flag and releasing the scroll lets the next palette drag start;
            // updateSaveButton then reflects any added button.
            isPressDown = false;
            layout_scroll.requestDisallowInterceptTouchEvent(false);
            updateSaveButton();
            return true;
        }else if (action == MotionEvent.ACTION_CANCEL) {
            // 触摸被取消
            isPressDown = false;
            view.setVisibility(View.VISIBLE);
            layout_scroll.requestDisallowInterceptTouchEvent(false);
            // A cancelled drag only discards the copy; save state is not recomputed here.
            dragview.removeView(mDragImageView);
        }

        // Only UP returns true; DOWN, MOVE and CANCEL return false and fall through to the view's
        // own touch handling.
        return false;
    }

    /**
     * True when any dragview child tagged with a DeviceKeyVO already holds the same X and Y;
     * children without such a tag are ignored. The dragged board button's own tag is included, so
     * dropping it on its own cell counts as taken.
     */
    private boolean hasOldBtn(DeviceKeyVO deviceKeyVO) {
        int dragCount = dragview.getChildCount();
        View dragviewChild;
        for (int i = 0; i < dragCount; i++) {//遍历控制器面板所有childView
            dragviewChild = dragview.getChildAt(i);//获取控制器面板指定childView

            if (dragviewChild != null && dragviewChild.getTag() != null && dragviewChild.getTag() instanceof DeviceKeyVO){
                DeviceKeyVO oldDeviceKeyVO = (DeviceKeyVO) dragviewChild.getTag();
                if (oldDeviceKeyVO.getX() == deviceKeyVO.getX() &&
                        oldDeviceKeyVO.getY() == deviceKeyVO.getY()){
                    //已存在按钮
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Returns false once y passes eight squares minus the margin dimension; with squareSize 260
     * and margin 40, any y above 2040 means removal.
     */
    private boolean isShowIcon(float y) {
        // 垃圾桶范围
        int part5 = squareSize * 8 - (int) getResources().getDimension(R.dimen.tv_control_margin);
        if (y > part5) {
            return false;
        }
        return true;
    }

    /**
     * Cancelling removes whichever copy mDragImageView points to when the dialog closes and
     * rechecks save; saving sets the label, calls setParamBool(true) and stores the name on the
     * key.
     */
    private void setButtonName(DeviceKeyVO deviceKeyVO){
        CustomEditViewDialog customEditViewDialog = new ButtonNameEditDialog();
        customEditViewDialog.setTitle(getResources().getString(R.string.modify_device_name));
        customEditViewDialog.setEditText(getResources().getString(R.string.common_custom));

        DialogUtils.showEditTextDialog(RCUniversalPanelActivity.this, customEditViewDialog, new DialogUtils.EditTextDialogCallback() {

            @Override
            public void onCancel(Dialog dialog){
                dialog.dismiss();
                dragview.removeView(mDragImageView);
                updateSaveButton();
            }

            @Override
            public void onSave(Dialog dialog, String name) {
                dialog.dismiss();

                mDragImageView.setParamBool(true);
                mDragImageView.setTextSize(10);
                ColorStateList colorStateList = getResources().getColorStateList(R.color.selector_btn_rc_text_color);
                mDragImageView.setTextColor(colorStateList);
                mDragImageView.setText(name);
                mDragImageView.setAllCaps(false);

                deviceKeyVO.setKeyName(name);
            }

            @Override
            public void onInput(String s, TextView statusTs, TextView tvNum) {
                // The status text is cleared only for empty input; other input leaves it as it is.
                if (s.isEmpty()){
                    statusTs.setText("");
                }
            }
        });
    }

    /**
     * Handles buttons already on the board: drags them by their margins, snaps them on release,
     * sends them back to their start when the cell is taken or off the board, and deletes them
     * when released past the trash line.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        // Margins at ACTION_DOWN, restored when a drop is rejected.
        int startLeftMargin;
        int startTopMargin;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean isRTL = ScreenUtil.isRtl(RCUniversalPanelActivity.this);
            float rawX = event.getX();
            if (isRTL) {
                rawX = -rawX;
            }
            float rawY = event.getY();

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
            if (null != lp) {
                int x = (int) event.getX();
                if(isRTL) {
                    x = -x;
                }
                // rawX and rawY become the button's margins plus the touch point minus 82% of a
                // square halved, e.g. 106 px for squareSize 260.
                rawX = lp.getMarginStart() + x - squareSize * 82 / 100 / 2;
                rawY = lp.topMargin + (int) event.getY() - squareSize * 82 / 100 / 2;
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setPressed(true);

                startLeftMargin = lp.getMarginStart();
                startTopMargin = lp.topMargin;

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                v.setPressed(false);

                if (null != lp) {
                    int x = (int) event.getX();
                    if (isRTL) {
                        // In RTL the step is squareSize minus the touch x.
                        x = squareSize + (-x);
                    }
                    // Each MOVE adds the touch offset minus the same half-82% amount to the
                    // current margins, so the button follows the finger step by step.
                    lp.setMarginStart(lp.getMarginStart() + x - squareSize * 82 / 100 / 2);
                    lp.topMargin = lp.topMargin + (int) event.getY() - squareSize * 82 / 100 / 2;
                    v.setLayoutParams(lp);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setPressed(false);

                // The trash check here uses rawY, the button's top-based position, not a centre.
                boolean isShowIcon = isShowIcon(rawY);
                // 按钮中心的横坐标
                int centerX = (int) (rawX + squareSize * 82 / 100 / 2);

                int btnX = 0;
                int btnY = 0;
                for (int i = 0; i < meshList.size(); i++) { // 遍历棋盘网格上面的点坐标
                    Map<String, Integer> map = meshList.get(i);
                    int x = map.get("x");
                    int y = map.get("y");
                    // 开始定位
                    if (i == 0) { // 表示是0，0位置，
                        Map<String, Integer> map1 = meshList.get(i + 1);
                        int x1 = map1.get("x");
                        int y1 = map1.get("y");
                        if (x <= centerX && centerX <= x1) {
                            btnX = x;
                        }
                        if (y <= rawY && rawY <= y1) {
                            btnY = y;
                        }
                    } else if (i == meshList.size() - 1) {// 既定义，那么如果抬起的位置超过了最后一行第二列的位置，
                        // 那么就按照 最后一个位置，大于最后一个位置就按照最后一个位置
                        Map<String, Integer> map1 = meshList.get(i);
                        int x1 = map1.get("x");
                        int y1 = map1.get("y");
                        if (x <= centerX && centerX >= x1) {
                            btnX = x1 + squareSize;
                        }
                        if (y >= rawY && rawY >= y1) {
                            btnY = y1;
                        }
                    } else { // 第二个位置，或者是中间除去0，0的位置和最后一行第一列的位置
                        int yy = meshList.get(i + 1).get("y");
                        int tempY = meshList.get(i -1).get("y");

                        int part2 = squareSize * 1 + (int) getResources().getDimension(R.dimen.tv_control_countxpadding);
                        int part3 = squareSize * 2 + (int) getResources().getDimension(R.dimen.tv_control_countxpadding);
                        int part4 = squareSize * 3 + (int) getResources().getDimension(R.dimen.tv_control_countxpadding);
                        int part5 = squareSize * 4 + (int) getResources().getDimension(R.dimen.tv_control_countxpadding);
                        int ttempX;

                        // The test point sits one square further than in the palette handler, in
                        // both directions.
                        if (isRTL) {
                            ttempX = (int) (centerX + getResources().getDimension(R.dimen.tv_control_countxpadding) + squareSize * 2);
                        }else {
                            ttempX = (int) (centerX + getResources().getDimension(R.dimen.tv_control_countxpadding) + squareSize);
                        }

                        if (part2 <= ttempX && ttempX < part3) {
                            btnX = part2;
                        } else if (part3 <= ttempX && ttempX <= part4) {
                            btnX = part3;
                        } else if (ttempX >= part4 && ttempX <= part5) {
                            btnX = part4;
                        } else if (ttempX >= part5) {
                            btnX = part5;
                        }

                        // 可能是第二个位置，也可能是中间，横坐标已经根据情况进行判断，现在就是纵坐标的判断
                        if ((y >= rawY + squareSize / 2 && rawY + squareSize / 2 >= tempY) || (y <= rawY + squareSize / 2 && rawY + squareSize / 2 <= yy)) {
                            btnY = tempY;
                        }

                    }
                }

                // A btnY of 0 passes, so only the trash test can delete the button.
                if (btnY >= 0 && isShowIcon) {
                    if (null != lp) {

                        DeviceKeyVO deviceKeyVO = new DeviceCustomKeyVO();
                        int x = btnX - squareSize;
                        int y = btnY + 20;
                        Map<String, Integer> map = UniversalViewUtils.getPosition(meshList, x + 20, y);
                        deviceKeyVO.setX(map.get("x"));
                        deviceKeyVO.setY(map.get("y"));

                        //移动到已存在的按钮位置则返回原来位置
                        if (hasOldBtn(deviceKeyVO) || deviceKeyVO.getY() > UniversalViewUtils.MAX_LINE){
                            // The button goes back to where it started because the target cell is
                            // already taken or lies off the grid.
                            lp.setMarginStart(startLeftMargin);
                            lp.topMargin = startTopMargin;
                        }else {
                            // Accepted drops update the button's own tag in place, so doSave reads
                            // the new cell without re-tagging.
                            DeviceKeyVO oldDeviceKeyVO = (DeviceKeyVO) v.getTag();
                            lp.setMarginStart(x + -(int) getResources().getDimension(R.dimen.tv_control_countxpadding) + 20); // 和水平的间隔设定
                            lp.topMargin = y; // 竖直上的位移
                            oldDeviceKeyVO.setX(deviceKeyVO.getX());
                            oldDeviceKeyVO.setY(deviceKeyVO.getY());
                        }
                        // Applied in both cases, so a rejected drop also snaps back on screen.
                        v.setLayoutParams(lp);
                    }
                } else {
                    dragview.removeView(v);//移除原位置自定义按钮
                }
            }

            // Runs for every event, so deleting the last board button disables save at once.
            updateSaveButton();
            // Consuming every event keeps the board button receiving the whole gesture.
            return true;
        }
    };
}
