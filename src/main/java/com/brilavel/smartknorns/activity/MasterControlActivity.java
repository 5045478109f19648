/*
 * Lets the user build a custom remote-control panel by dragging icons from a three-page palette of
 * 23 fixed button types onto a three-column grid, then save the layout. initView fills meshList
 * with the grid's cell corners and draws the squares. When an existing panel id comes in the
 * intent, it also recreates that panel's stored buttons. Drags from the palette go through
 * onTouch, which spawns a ParamButton with createNewDragImage, moves it, and on release snaps it
 * to a free cell or removes it. Buttons already on the grid use mOnTouchListener, which moves,
 * snaps, reverts or deletes them. Each placed button's tag holds its snapped position as "btn"
 * plus x and y, and that tag drives occupancy checks, the save guard and matching with stored rows
 * when savePannel writes the panel.
 */
package com.brilavel.smartknorns.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.account.model.cloudsync.CloudRemoteControlUniversal;
import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlButtonDTO;
import com.brilavel.smartknorns.activity.config.model.RoomBean;
import com.brilavel.smartknorns.activity.hubrc.model.DeviceSupport;
import com.brilavel.smartknorns.activity.hubrc.model.vo.SuperRemoteControl;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DensityUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.ParamButton;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.dialog.DialogUtils;
import com.brilavel.smartknorns.component.dialog.model.ButtonNameEditDialog;
import com.brilavel.smartknorns.component.dialog.model.CustomEditViewDialog;
import com.brilavel.smartknorns.database.dao.MasterRemoteControlPannelDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.model.vo.shortcut.RemoteControlDeviceShortCutVO;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the touch listener for both the drop area and every palette button, so onTouch tells the
 * two apart only through getTag().
 */
public class MasterControlActivity extends RootActivity implements View.OnTouchListener {
    /**
     * Drop area that holds the grid squares and the placed buttons; buttons are positioned by
     * leftMargin/topMargin, and its children are scanned by tag for saving and occupancy checks.
     */
    private FrameLayout dragview;
    private ImageButton prePageBtn1;
    private ImageButton prePageBtn2;
    private ImageButton prePageBtn3;
    private ImageButton nextPageBtn1;
    private ImageButton nextPageBtn2;
    private ImageButton nextPageBtn3;
    /**
     * Palette sources. Each carries originalBtnTag so the touch handler knows a drag starts from
     * the palette, and its view id selects the spawned button's drawable and its type number 1 to
     * 23.
     */
    private ImageButton masterBtn1;
    private ImageButton masterBtn2;
    private ImageButton masterBtn3;
    private ImageButton masterBtn4;
    private ImageButton masterBtn5;
    private ImageButton masterBtn6;
    private ImageButton masterBtn7;
    private ImageButton masterBtn8;
    private ImageButton masterBtn9;
    private ImageButton masterBtn10;
    private ImageButton masterBtn11;
    private ImageButton masterBtn12;
    private ImageButton masterBtn13;
    private ImageButton masterBtn14;
    private ImageButton masterBtn15;
    private ImageButton masterBtn16;
    private ImageButton masterBtn17;
    private ImageButton masterBtn18;
    private ImageButton masterBtn19;
    private ImageButton masterBtn20;
    private ImageButton masterBtn21;
    private ImageButton masterBtn22;
    private ImageButton masterBtn23;

    /**
     * Three palette pages; the page listeners keep exactly one of them visible, matching
     * currentPage.
     */
    private RelativeLayout leftScrollView1;
    private RelativeLayout leftScrollView2;
    private RelativeLayout leftScrollView3;


    /**
     * Button currently dragged from the palette; the setButtonName callbacks act on whatever it
     * holds when the dialog is answered.
     */
    private ParamButton mDragImageView;

    private DeviceShortCutVO deviceShortCutVO;
    /**
     * Filled in createNewDragImage, keyed by the temporary spawn tag "btn"+btnI rather than the
     * positional tag a drop gives later.
     */
    private Map<String,Object> btnMap=new HashMap<>();
    /**
     * Side of one grid cell in pixels; placed buttons are squareSize*82/100 on each side.
     */
    private int squareSize;
    /**
     * Top-left corners of the 27 grid cells in row-major order (index = row*3 + column), each map
     * holding the keys "x" and "y".
     */
    private List<Map<String,Integer>> meshList=new ArrayList<>();
    /**
     * Gives each freshly spawned button a distinct temporary tag.
     */
    private int btnI=0;
    private SuperProgressDialog superProgressDialog;
    /**
     * Marks palette buttons; it is compared with equals against getTag(), so it has to stay a
     * String.
     */
    private final String  originalBtnTag="1000";
    /**
     * Intent extra, 3031 by default, used only to pick the header title.
     */
    private int port;

    /**
     * Offset added to palette-local touch coordinates on MOVE and UP to place the dragged button;
     * set on ACTION_DOWN.
     */
    private float deviationX=0;
    private float deviationY=0;


    private static final int REQ_SET_NAME = 11011;

    /**
     * Visible palette page, from 1 to 3.
     */
    private int currentPage=1;


    /**
     * Shared by all three "previous" buttons and goes back one page. Only prePageBtn1 and
     * nextPageBtn3 are ever enabled or disabled: prePageBtn1 is greyed on reaching page 1, and
     * nextPageBtn3 is restored on leaving page 3 or 2. On page 1 a click changes nothing.
     */
    private View.OnClickListener preOnclick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            if (currentPage==2)
            {
                nextPageBtn3.setImageResource(R.drawable.nextpagebtn);
                nextPageBtn3.setEnabled(true);
                leftScrollView2.setVisibility(View.GONE);
                leftScrollView1.setVisibility(View.VISIBLE);
                leftScrollView3.setVisibility(View.GONE);
                prePageBtn1.setImageResource(R.drawable.prepagebtn_black);
                prePageBtn1.setEnabled(false);
                currentPage=1;
            }
            else if (currentPage==3)
            {
                nextPageBtn3.setImageResource(R.drawable.nextpagebtn);
                nextPageBtn3.setEnabled(true);
                leftScrollView2.setVisibility(View.VISIBLE);
                leftScrollView1.setVisibility(View.GONE);
                leftScrollView3.setVisibility(View.GONE);
                currentPage=2;
            }

        }
    };
    /**
     * Shared by all three "next" buttons. Page 1 to 2 re-enables prePageBtn1; page 2 to 3 greys
     * and disables nextPageBtn3. On page 3 a click changes nothing.
     */
    private View.OnClickListener nextOnclick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {




            if (currentPage==1)
            {
                prePageBtn1.setImageResource(R.drawable.prepagebtn);
                prePageBtn1.setEnabled(true);
                leftScrollView2.setVisibility(View.VISIBLE);
                leftScrollView1.setVisibility(View.GONE);
                leftScrollView3.setVisibility(View.GONE);
                currentPage=2;
            }
            else if (currentPage==2)
            {
                prePageBtn1.setImageResource(R.drawable.prepagebtn);
                prePageBtn1.setEnabled(true);
                leftScrollView2.setVisibility(View.GONE);
                leftScrollView1.setVisibility(View.GONE);
                leftScrollView3.setVisibility(View.VISIBLE);
                nextPageBtn3.setImageResource(R.drawable.nextpagebtn_black);
                nextPageBtn3.setEnabled(false);
                currentPage=3;
            }

        }
    };

    /**
     * Binds the palette and page views, computes squareSize, builds meshList and the background
     * squares, and restores a saved panel when controlId is nonzero. It needs the layout from
     * setContentView and has to run before any touch or save, because both rely on meshList and
     * squareSize.
     */
    private void initView()
    {

        prePageBtn1=(ImageButton)findViewById(R.id.prepage1);
        prePageBtn1.setOnClickListener(preOnclick);
        prePageBtn2=(ImageButton)findViewById(R.id.prepage2);
        prePageBtn2.setOnClickListener(preOnclick);
        prePageBtn3=(ImageButton)findViewById(R.id.prepage3);
        prePageBtn3.setOnClickListener(preOnclick);

        nextPageBtn1=(ImageButton)findViewById(R.id.nextpage1);
        nextPageBtn1.setOnClickListener(nextOnclick);
        nextPageBtn2=(ImageButton)findViewById(R.id.nextpage2);
        nextPageBtn2.setOnClickListener(nextOnclick);
        nextPageBtn3=(ImageButton)findViewById(R.id.nextpage3);
        nextPageBtn3.setOnClickListener(nextOnclick);


        leftScrollView1=(RelativeLayout)findViewById(R.id.leftscrollview1);
        leftScrollView2=(RelativeLayout)findViewById(R.id.leftscrollview2);
        leftScrollView3=(RelativeLayout)findViewById(R.id.leftscrollview3);

        dragview=(FrameLayout)findViewById(R.id.dragview);
        // dragview and every palette button share this activity's onTouch; only a view tagged with
        // originalBtnTag can start a drag there.
        dragview.setOnTouchListener(this);
        masterBtn1=(ImageButton)findViewById(R.id.masterbtn1);
        masterBtn1.setTag(originalBtnTag);
        masterBtn1.setOnTouchListener(this);
        masterBtn2=(ImageButton)findViewById(R.id.masterbtn2);
        masterBtn2.setTag(originalBtnTag);
        masterBtn2.setOnTouchListener(this);
        masterBtn3=(ImageButton)findViewById(R.id.masterbtn3);
        masterBtn3.setTag(originalBtnTag);
        masterBtn3.setOnTouchListener(this);
        masterBtn4=(ImageButton)findViewById(R.id.masterbtn4);
        masterBtn4.setTag(originalBtnTag);
        masterBtn4.setOnTouchListener(this);
        masterBtn5=(ImageButton)findViewById(R.id.masterbtn5);
        masterBtn5.setTag(originalBtnTag);
        masterBtn5.setOnTouchListener(this);
        masterBtn6=(ImageButton)findViewById(R.id.masterbtn6);
        masterBtn6.setTag(originalBtnTag);
        masterBtn6.setOnTouchListener(this);
        masterBtn7=(ImageButton)findViewById(R.id.masterbtn7);
        masterBtn7.setTag(originalBtnTag);
        masterBtn7.setOnTouchListener(this);
        masterBtn8=(ImageButton)findViewById(R.id.masterbtn8);
        masterBtn8.setTag(originalBtnTag);
        masterBtn8.setOnTouchListener(this);
        masterBtn9=(ImageButton)findViewById(R.id.masterbtn9);
        masterBtn9.setTag(originalBtnTag);
        masterBtn9.setOnTouchListener(this);
        masterBtn10=(ImageButton)findViewById(R.id.masterbtn10);
        masterBtn10.setTag(originalBtnTag);
        masterBtn10.setOnTouchListener(this);
        masterBtn11=(ImageButton)findViewById(R.id.masterbtn11);
        masterBtn11.setTag(originalBtnTag);
        masterBtn11.setOnTouchListener(this);
        masterBtn12=(ImageButton)findViewById(R.id.masterbtn12);
        masterBtn12.setTag(originalBtnTag);
        masterBtn12.setOnTouchListener(this);
        masterBtn13=(ImageButton)findViewById(R.id.masterbtn13);
        masterBtn13.setTag(originalBtnTag);
        masterBtn13.setOnTouchListener(this);
        masterBtn14=(ImageButton)findViewById(R.id.masterbtn14);
        masterBtn14.setTag(originalBtnTag);
        masterBtn14.setOnTouchListener(this);
        masterBtn15=(ImageButton)findViewById(R.id.masterbtn15);
        masterBtn15.setTag(originalBtnTag);
        masterBtn15.setOnTouchListener(this);
        masterBtn16=(ImageButton)findViewById(R.id.masterbtn16);
        masterBtn16.setTag(originalBtnTag);
        masterBtn16.setOnTouchListener(this);
        masterBtn17=(ImageButton)findViewById(R.id.masterbtn17);
        masterBtn17.setTag(originalBtnTag);
        masterBtn17.setOnTouchListener(this);
        masterBtn18=(ImageButton)findViewById(R.id.masterbtn18);
        masterBtn18.setTag(originalBtnTag);
        masterBtn18.setOnTouchListener(this);
        masterBtn19=(ImageButton)findViewById(R.id.masterbtn19);
        masterBtn19.setTag(originalBtnTag);
        masterBtn19.setOnTouchListener(this);
        masterBtn20=(ImageButton)findViewById(R.id.masterbtn20);
        masterBtn20.setTag(originalBtnTag);
        masterBtn20.setOnTouchListener(this);
        masterBtn21=(ImageButton)findViewById(R.id.masterbtn21);
        masterBtn21.setTag(originalBtnTag);
        masterBtn21.setOnTouchListener(this);
        masterBtn22=(ImageButton)findViewById(R.id.masterbtn22);
        masterBtn22.setTag(originalBtnTag);
        masterBtn22.setOnTouchListener(this);
        masterBtn23=(ImageButton)findViewById(R.id.masterbtn23);
        masterBtn23.setTag(originalBtnTag);
         // Three columns fill the screen width minus the padding, with integer division
         // truncating. Example: 1080 px wide with 60 px padding gives (1080-60)/3 = 340.
         squareSize=(ScreenUtil.getScreenWidth(this)-(int)(getResources().getDimension(R.dimen.tv_control_countxpadding)))/3;
        masterBtn23.setOnTouchListener(this);


        // build the 3-column grid of drop cells; the upper rows alternate white/gray
        int sqColorI=0;
        // The outer loop steps nine rows (i = 0, s, ..., 8s) and the inner loop three columns (j =
        // 0, s, 2s), so meshList gets 27 entries. With s = 340, padding 60 and 50dp converting to
        // 150 px, the column x values are 60, 400 and 740, and the row y values run 150, 490, 830
        // and so on up to 2870.
        for (int i=0;i<=squareSize*8;i+=squareSize)
        {
            for (int j=0;j<=squareSize*2;j+=squareSize)
            {


                Map<String,Integer> map= new HashMap<>();
                map.put("x",j+(int)(getResources().getDimension(R.dimen.tv_control_countxpadding)));
                map.put("y", DensityUtil.dip2px(this,50)+i);

                meshList.add(map);

                // sqColorI counts every cell, and because each row has three cells its parity
                // flips per cell and carries across rows, giving a checkerboard in the first six
                // rows; rows 6 to 8 all use color 0.
                if ((i<squareSize*6))
                {
                    createNewSquareImage(j+(int)(getResources().getDimension(R.dimen.tv_control_countxpadding)),i+DensityUtil.dip2px(MasterControlActivity.this,50),squareSize,squareSize,sqColorI%2);
                }
                else
                {
                    createNewSquareImage(j+(int)(getResources().getDimension(R.dimen.tv_control_countxpadding)),i+DensityUtil.dip2px(MasterControlActivity.this,50),squareSize,squareSize,0);
                }
                sqColorI++;

            }
        }

        // A controlId of 0, which is also the default, means a new panel; savePannel then gives it
        // a freshly created id.
        cpid=getIntent().getIntExtra("controlId",0);
        if (cpid!=0)
        {
            // Stored rows for this panel; each becomes a button at its saved margins with its
            // saved tag, icon, title, id and auto flag.
            mrcpmList= MasterRemoteControlPannelDao.getMasterRemoteControlPannelByCpid(this,cpid);
            for (int i=0;i<mrcpmList.size();i++)
            {
                MasterRemoteControlPannelModel mrcpm= mrcpmList.get(i);


                ParamButton dragBtn = ScreenUtil.createUniversalRCButtonIcon(this,mrcpm.getX(),mrcpm.getY(),
                        mrcpm.getTag(), mrcpm.getIcon(),mrcpm.getTitle(),mrcpm.getId(),mrcpm.isAuto());

                // Restored buttons use mOnTouchListener, like spawned ones after their first drop,
                // so they can be moved, snapped or dragged off the grid to delete them.
                dragBtn.setOnTouchListener(mOnTouchListener);


                // Added after the squares, which always go in at index 0, so restored buttons draw
                // above the grid.
                dragview.addView(dragBtn);

            }

        }

    }

    /**
     * Rows loaded in initView; the savePannel callback reads the database again rather than
     * reusing this list.
     */
    private List<MasterRemoteControlPannelModel> mrcpmList;

    /**
     * Called from onCreate after initView, so the white status bar set here replaces the green one
     * set in onCreate. The save action first checks that dragview holds at least one child whose
     * tag starts with "btn".
     */
    @Override
    public void initCommonHeader(String pageName) {
        super.initCommonHeader(pageName);
        commonheadertitle.setTextColor(Color.BLACK);
        commen_top_bar.setBackgroundColor(Color.WHITE);
        StatusBarUtil.setColor(this, Color.WHITE,77);
        commonheaderleftbtn.setOnClickListener(v -> finish());
        commonheaderrightbtn.setImageResource(R.mipmap.img_common_save_green);
        commonheaderrightbtn.setOnClickListener(v->{

            int ii=dragview.getChildCount();
            boolean isNoBtn=true;
            for (int i=0;i<ii;i++)
            {
                View v2 = dragview.getChildAt(i);
                if (v2 != null) {
                    // An untagged child such as a grid square becomes "null", whose first three
                    // characters never equal "btn".
                    String name =v2.getTag()+"";
                    if (name.substring(0,3).equals("btn"))
                    {
                        isNoBtn=false;
                        break;
                    }
                }
            }
            // With no placed button, a toast is shown and nothing is saved.
            if (isNoBtn)
            {
                Toast.makeText(this,getResources().getString(R.string.remote_control_no_button_1280),Toast.LENGTH_SHORT).show();
            }
            else {
                savePannel();
            }

        });


    }

    @Override
    public void initHongMiHeader() {

    }

    /**
     * port and device are read before initView. device must be a RemoteControlDeviceShortCutVO,
     * because savePannel casts it to that type.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mastercontrol_pannel);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bamboo_green),77);

        port=getIntent().getIntExtra("port",3031);
        deviceShortCutVO = (DeviceShortCutVO) getIntent().getSerializableExtra("device");
       initView();
        // Port 3031 shows the IR universal title; any other value shows the RF one.
        if (port==3031) {
            initCommonHeader(this.getResources()
                    .getString(R.string.rc_plug_ir_universal));
        }else{
            initCommonHeader(this.getResources()
                    .getString(R.string.rc_plug_rf_universal));
        }
    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent xmppConnectionEvent) {

    }

    /**
     * Handles drags that start on a palette button. Android keeps delivering MOVE and UP to the
     * view that took DOWN, so x and y stay relative to that palette button for the whole gesture,
     * and deviationX/Y carry them over to the dragged button's position. It returns true in every
     * case, which keeps the gesture coming to this view.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        float x=event.getX();
        float y=event.getY();

        LogUtil.logMsg(this,"x:"+x+"--y:"+y);

        if(action == MotionEvent.ACTION_DOWN) {

            // Views without a tag are ignored, without starting a drag.
            if (v.getTag() == null ) {
                return true;
            }
            // Allows one palette drag at a time; isPressDown is cleared on ACTION_UP.
            if (isPressDown) {
                return true;
            }

            if (isPressDown == true) {
                deviationX=0;
                deviationY=0;
                return true;
            }
            isPressDown = true;


            // A placed button reaching this handler is recorded as mDragImageView, but it returns
            // at the originalBtnTag test below, so only palette buttons spawn a new one.
            if (("" + v.getTag()).substring(0, 3).equals("btn"))
            {
                LogUtil.logMsg(this,"点击了"+v.getTag());
                mDragImageView =(ParamButton) v;
            }

            if (!v.getTag().equals(originalBtnTag))
            {
                return true;
            }
            else {
                // Auto icon by default; each palette id from masterbtn1 to masterbtn23 selects its
                // own drawable below.
                int iconid=R.drawable.universal_auto_button;
                // Palette buttons must have RelativeLayout params because of this cast; their
                // margins shift the palette-local touch point.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((ImageButton)v).getLayoutParams();
                if(layoutParams != null) {
                    if (v.getId() == R.id.masterbtn1)
                    {
                        iconid=R.drawable.universal_auto_button;
                    }
                    else  if (v.getId() == R.id.masterbtn2)
                    {
                        iconid=R.drawable.universal_av_button;
                    }
                    else  if (v.getId() == R.id.masterbtn3)
                    {
                        iconid=R.drawable.universal_home_button;
                    }
                    else  if (v.getId() == R.id.masterbtn4)
                    {
                        iconid=R.drawable.universal_back_button;
                    }
                    else  if (v.getId() == R.id.masterbtn5)
                    {
                        iconid=R.drawable.universal_add_button;
                    }
                    else  if (v.getId() == R.id.masterbtn6)
                    {
                        iconid=R.drawable.universal_minu_button;
                    }
                    else  if (v.getId() == R.id.masterbtn7)
                    {
                        iconid=R.drawable.universal_up_button;
                    }
                    else  if (v.getId() == R.id.masterbtn8)
                    {
                        iconid=R.drawable.universal_down_button;
                    }
                    else  if (v.getId() == R.id.masterbtn9)
                    {
                        iconid=R.drawable.universal_ok_button;
                    }
                    else  if (v.getId() == R.id.masterbtn10)
                    {
                        iconid=R.drawable.universal_10_button;
                    }                    else  if (v.getId() == R.id.masterbtn11)
                    {
                        iconid=R.drawable.universal_1_button;
                    }                    else  if (v.getId() == R.id.masterbtn12)
                    {
                        iconid=R.drawable.universal_2_button;
                    }                    else  if (v.getId() == R.id.masterbtn13)
                    {
                        iconid=R.drawable.universal_3_button;
                    }                    else  if (v.getId() == R.id.masterbtn14)
                    {
                        iconid=R.drawable.universal_4_button;
                    }                    else  if (v.getId() == R.id.masterbtn15)
                    {
                        iconid=R.drawable.universal_5_button;
                    }                    else  if (v.getId() == R.id.masterbtn16)
                    {
                        iconid=R.drawable.universal_6_button;
                    }                    else  if (v.getId() == R.id.masterbtn17)
                    {
                        iconid=R.drawable.universal_7_button;
                    }                    else  if (v.getId() == R.id.masterbtn18)
                    {
                        iconid=R.drawable.universal_8_button;
                    }                    else  if (v.getId() == R.id.masterbtn19)
                    {
                        iconid=R.drawable.universal_9_button;
                    }                    else  if (v.getId() == R.id.masterbtn20)
                    {
                        iconid=R.drawable.universal_20_button;
                    }                    else  if (v.getId() == R.id.masterbtn21)
                    {
                        iconid=R.drawable.universal_21_button;
                    }                    else  if (v.getId() == R.id.masterbtn22)
                    {
                        iconid=R.drawable.universal_22_button;
                    }                    else  if (v.getId() == R.id.masterbtn23)
                    {
                        iconid=R.drawable.universal_23_button;
                    }


                   // Touch offset used for the whole drag: local touch plus the palette button's
                   // margin minus half of tv_control_margin. Example: x = 30, leftMargin = 100 and
                   // a 40 px margin give 30 + 100 - 20 = 110.
                   deviationX=x+layoutParams.leftMargin-(int)(getResources().getDimension(R.dimen.tv_control_margin))/2;
                   deviationY=y+layoutParams.topMargin-(int)(getResources().getDimension(R.dimen.tv_control_margin))/2;

                    LogUtil.logMsg(this,"初始增量:"+deviationX+":"+deviationY);
                    // Spawns the button at the touch point shifted by the palette margins, tagged
                    // "btn"+btnI. Because that tag starts with "btn", it already counts as a
                    // placed button in the tag scans until a drop removes it or gives it a
                    // positional tag.
                    mDragImageView=createNewDragImage((int)x+ layoutParams.leftMargin,(int)y+layoutParams.topMargin,"btn"+btnI,iconid,v.getId());
                }

            }

        }

        else if(action == MotionEvent.ACTION_MOVE) {
            // Only palette drags are moved here; MOVE events on any other view are ignored.
            if (v.getTag() == null ) {
                return true;
            }
            else if (!v.getTag().equals(originalBtnTag))
            {
                return true;
            }
            if(mDragImageView != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDragImageView.getLayoutParams();
                if(layoutParams != null) {
                    LogUtil.logMsg(this,"移动增量:"+deviationX+":"+deviationY);
                    // Centres the button horizontally under the finger and raises it by a quarter
                    // of its height. With s = 340 the button is 278 px (340*82/100 in integer
                    // math), so the shifts are 139 and 69.
                    layoutParams.leftMargin = (int)x+(int)deviationX -squareSize*82/100/2;
                    layoutParams.topMargin = (int)y+(int)deviationY -squareSize*82/100/2/2;
                    mDragImageView.setLayoutParams(layoutParams);
                }

            }

        }

        else if(action == MotionEvent.ACTION_UP) {
            // Drop point worked out the same way as the DOWN offset. inScrollView starts true only
            // when stopY is at most six cell sizes, measured from the top of dragview.
            float stopX = x+(int)deviationX-(int)(getResources().getDimension(R.dimen.tv_control_margin))/2;
            float stopY = y+(int)deviationY-(int)(getResources().getDimension(R.dimen.tv_control_margin))/2;
            boolean inScrollView=false;
            if (!(stopY>squareSize*6))
            {
                inScrollView=true;
            }
            // The tag checks come after the drop-point maths, and every early return clears
            // isPressDown.
            if (v.getTag() == null ) {
                isPressDown = false;
                return true;
            }

            else if (!v.getTag().equals(originalBtnTag))
            {
                isPressDown = false;
                return true;
            }

            // snap the drop point to the grid cell it falls into
            int stopXFlag=0;
            // 0 means no match; a stopYFlag still at 0 after the loop rejects the drop.
            int stopYFlag=0;

            // X is floored to the start of the column stopX falls in. Y is rounded to the nearest
            // row top by testing stopY + squareSize/2 against neighbouring entries' y values.
            // Several entries can match, and the last match wins.
            for (int i=0;i<meshList.size();i++)
            {

                Map<String,Integer> map=meshList.get(i);
                int lstartX=map.get("x");
                int lstartY=map.get("y");
                // meshList[1] lies in the same row, so the x test covers column 0 (from its x up
                // to column 1's x), and the y test matches only a stopY exactly on the first row's
                // top.
                if (i==0)
                {
                    Map<String,Integer> m=meshList.get(i+1);
                    int lendX=m.get("x");
                    int lendY=m.get("y");
                    if (lstartX<=stopX&&stopX<=lendX)
                    {
                        stopXFlag=lstartX;
                    }
                    if (lstartY<=stopY&&stopY<=lendY)
                    {
                        stopYFlag=lstartY;
                    }

                }
                  else   if (i==meshList.size()-1)
                    {
                        // m is the same entry as map, so any stopX at or right of the last
                        // column's x snaps there, and y matches only an exact hit on the last
                        // row's top.
                        Map<String,Integer> m=meshList.get(i);
                        int lendX=m.get("x");
                        int lendY=m.get("y");
                        if (lstartX<=stopX&&stopX>=lendX)
                        {
                            stopXFlag=lendX;
                        }
                        if (lstartY>=stopY&&stopY>=lendY)
                        {
                            stopYFlag=lendY;
                        }

                    }
                    else {


                // Depending on the column, the previous and next entries are in the row above, the
                // same row or the row below. Taking m1endY when stopY + s/2 lies between
                // neighbours gives the nearest row. Example with rows 150, 490, 830 and s = 340:
                // stopY 600 gives 770, which matches at index 5 and at index 6, and both yield
                // 490.
                Map<String,Integer> m=meshList.get(i+1);
                int lendY=m.get("y");

                    Map<String,Integer> m1=meshList.get(i-1);
                    int m1endY=m1.get("y");

                    // mx0 and mx1 are the x of columns 1 and 2, and mx2 is the grid's right edge.
                    // X from mx0 to mx1 snaps to mx0, from mx1 to mx2 to mx1, and beyond mx2 to
                    // mx2. With columns at 60, 400 and 740, stopX 500 snaps to 400.
                    int mx0=squareSize*1+(int)(getResources().getDimension(R.dimen.tv_control_countxpadding));
                    int mx1=squareSize*2+(int)(getResources().getDimension(R.dimen.tv_control_countxpadding));
                    int mx2=squareSize*3+(int)(getResources().getDimension(R.dimen.tv_control_countxpadding));

                    if (mx1>=stopX&&stopX>=mx0)
                    {
                        stopXFlag=mx0;
                    }

                    else if (mx1<=stopX&&stopX<=mx2)
                    {
                        stopXFlag=mx1;
                    }

                    else   if (stopX>=mx2)
                    {
                        stopXFlag=mx2;
                    }


                if (lstartY >= squareSize/2+stopY && squareSize/2+stopY >= m1endY || lstartY <= squareSize/2+stopY && squareSize/2+stopY <= lendY)
                {

                    stopYFlag=m1endY;

                    // Index size-3 is the first cell of the last row, so a drop that rounds to row
                    // 7 clears inScrollView here even though stopYFlag is set.
                    if (i==(meshList.size()-3))
                    {
                        inScrollView=false;
                    }
                }

                    }

            }
            // Rejects a snapped x left of the first column or a snapped y below the last row's
            // top.
            if ((inScrollView)&&((stopXFlag<meshList.get(0).get("x"))||(stopYFlag>meshList.get(meshList.size()-1).get("y"))))
            {
                LogUtil.logMsg(this,"Out of Bounds");
                inScrollView=false;
            }
            // No row matched, for example when stopY + s/2 stays above the first row.
            if ((stopYFlag==0))
            {
                inScrollView=false;
            }
            LogUtil.logMsg(this,"stopX---"+stopXFlag+"-----stopY:"+stopYFlag);
            if (inScrollView)
            {
                if(mDragImageView != null) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mDragImageView.getLayoutParams();
                    if(layoutParams != null) {
                        // The +20 insets the button inside its cell, and the positional tag is
                        // built from the inset values. Example: cell (400, 490) gives margins 420
                        // and 510 and tag "btn420510".
                        stopXFlag=stopXFlag+20;
                        stopYFlag=stopYFlag+20;
                        String btnBag="btn"+stopXFlag+stopYFlag;

                        // Another button already holds that positional tag, so the cell is taken
                        // and the new button is discarded.
                        if (hasOldBtn(btnBag))
                        {
                            dragview.removeView(mDragImageView);
                        }else {

                            // Type 1 is the custom button; it gets its label from setButtonName,
                            // and cancelling that dialog removes it again.
                            if (mDragImageView.getParamInt()==1)
                            {
                                setButtonName();
                            }

                            // The button is aligned to its cell and retagged with its position,
                            // which is how hasOldBtn and savePannel find it later.
                            layoutParams.leftMargin = stopXFlag;
                            layoutParams.topMargin = stopYFlag;

                            mDragImageView.setLayoutParams(layoutParams);
                            mDragImageView.setTag("btn"+stopXFlag+stopYFlag);
                        }
                    }
                    // btnI advances for every in-range drop, including one onto a taken cell, so
                    // temporary tags stay distinct.
                    btnI++;
                }

            }
            else {
                // A drop outside the grid rows discards the spawned button.
                dragview.removeView(mDragImageView);
            }
            // Cleared last so the next palette drag can begin.
            isPressDown = false;

        }

        return true;
    }
    /**
     * Asks for a custom button's label. Save sets paramBool to true, which getButtonsFromView
     * stores as the auto flag, and shows the text in black; cancel removes the button from
     * dragview.
     */
    private void setButtonName() {
        CustomEditViewDialog dialog = new ButtonNameEditDialog();
        dialog.setTitle(getResources().getString(R.string.modify_device_name));
        dialog.setEditText(getResources().getString(R.string.common_custom));

        DialogUtils.showEditTextDialog(MasterControlActivity.this, dialog, new DialogUtils.EditTextDialogCallback() {
            @Override
            public void onSave(Dialog dialog, String input) {
                dialog.dismiss();
                mDragImageView.setParamBool(true);
                mDragImageView.setTextColor(getResources().getColor(R.color.black));
                mDragImageView.setText(input);
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
                dragview.removeView(mDragImageView);
            }

            @Override
            public void onInput(String input, TextView save, TextView cancel) {
                // An empty input blanks the save label's text.
                if (input.isEmpty()){
                    save.setText("");
                }
            }
        });
    }
    /**
     * Builds a ParamButton of squareSize*82/100 at (x, y) in dragview. Its background and type
     * number come from viewId: 1 to 23 in palette order, or 0 for any other id. It gets
     * mOnTouchListener so that, after its first drop, it moves like any placed button;
     * getButtonsFromView later turns the type number into a stored icon and title.
     */
    private ParamButton createNewDragImage(int x, int y, String tag,int icon,int viewId) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((squareSize*82/100), (squareSize*82/100));
        params.leftMargin = x;
        params.topMargin = y;
        ParamButton imageView = new ParamButton(this);

        int iconid=R.drawable.universal_auto_button;
        if (viewId == R.id.masterbtn1)
        {
            iconid=R.drawable.universal_auto_button;
            imageView.setParamInt(1);

        }
        else  if (viewId == R.id.masterbtn2)
        {
            iconid=R.drawable.universal_av_button;
            imageView.setParamInt(2);
        }
        else  if (viewId == R.id.masterbtn3)
        {
            iconid=R.drawable.universal_home_button;
            imageView.setParamInt(3);
        }
        else  if (viewId == R.id.masterbtn4)
        {
            iconid=R.drawable.universal_back_button;
            imageView.setParamInt(4);
        }
        else  if (viewId == R.id.masterbtn5)
        {
            iconid=R.drawable.universal_add_button;
            imageView.setParamInt(5);
        }
        else  if (viewId == R.id.masterbtn6)
        {
            iconid=R.drawable.universal_minu_button;
            imageView.setParamInt(6);
        }
        else  if (viewId == R.id.masterbtn7)
        {
            iconid=R.drawable.universal_up_button;
            imageView.setParamInt(7);
        }
        else  if (viewId == R.id.masterbtn8)
        {
            iconid=R.drawable.universal_down_button;
            imageView.setParamInt(8);
        }
        else  if (viewId == R.id.masterbtn9)
        {
            iconid=R.drawable.universal_ok_button;
            imageView.setParamInt(9);
        }
        else  if (viewId == R.id.masterbtn10)
        {
            iconid=R.drawable.universal_10_button;
            imageView.setParamInt(10);
        }                    else  if (viewId == R.id.masterbtn11)
        {
            iconid=R.drawable.universal_1_button;
            imageView.setParamInt(11);
        }                    else  if (viewId == R.id.masterbtn12)
        {
            iconid=R.drawable.universal_2_button;
            imageView.setParamInt(12);
        }                    else  if (viewId == R.id.masterbtn13)
        {
            iconid=R.drawable.universal_3_button;
            imageView.setParamInt(13);
        }                    else  if (viewId == R.id.masterbtn14)
        {
            iconid=R.drawable.universal_4_button;
            imageView.setParamInt(14);
        }                    else  if (viewId == R.id.masterbtn15)
        {
            iconid=R.drawable.universal_5_button;
            imageView.setParamInt(15);
        }                    else  if (viewId == R.id.masterbtn16)
        {
            iconid=R.drawable.universal_6_button;
            imageView.setParamInt(16);
        }                    else  if (viewId == R.id.masterbtn17)
        {
            iconid=R.drawable.universal_7_button;
            imageView.setParamInt(17);
        }                    else  if (viewId == R.id.masterbtn18)
        {
            iconid=R.drawable.universal_8_button;
            imageView.setParamInt(18);
        }                    else  if (viewId == R.id.masterbtn19)
        {
            iconid=R.drawable.universal_9_button;
            imageView.setParamInt(19);
        }                    else  if (viewId == R.id.masterbtn20)
        {
            iconid=R.drawable.universal_20_button;
            imageView.setParamInt(20);
        }                    else  if (viewId == R.id.masterbtn21)
        {
            iconid=R.drawable.universal_21_button;
            imageView.setParamInt(21);
        }                    else  if (viewId == R.id.masterbtn22)
        {
            iconid=R.drawable.universal_22_button;
            imageView.setParamInt(22);
        }                    else  if (viewId == R.id.masterbtn23)
        {
            iconid=R.drawable.universal_23_button;
            imageView.setParamInt(23);
        }else{
            imageView.setParamInt(0);
        }

        // The temporary spawn tag stays until a drop replaces it with the positional one.
        imageView.setTag(tag);
        imageView.setBackgroundResource(iconid);

        imageView.setOnTouchListener(mOnTouchListener);
        imageView.setLayoutParams(params);
        // Added on top of the grid squares, which sit at index 0.
        dragview.addView(imageView);
        btnMap.put(tag,imageView);
        return  imageView;

    }

    /**
     * Linear scan of dragview children that compares stringified tags exactly. A dragged button is
     * itself a child, so it matches its own current tag.
     */
    private boolean hasOldBtn(String tag) {
        int ii=dragview.getChildCount();
        for (int i=0;i<ii;i++)
        {
            View v2 = dragview.getChildAt(i);
            if (v2 != null) {
                String name =v2.getTag()+"";
                if (name.equals(tag))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Panel id, either from the intent or set in savePannel for a new panel; it is copied into
     * every stored row as cpid.
     */
    private int cpid;

    /**
     * Shows a loading dialog, fixes the SuperRemoteControl's name and ids, turns the placed
     * buttons into DTOs and hands them to the shortcut's saveNewUniversalControl. Local panel rows
     * are written only in onSaved, which then opens ShowMasterRCActivity and finishes. Returns
     * cpid, which is the new id when the panel was new.
     */
    private int savePannel()
    {


        superProgressDialog = ShowDialogUtil.showLoadingDialog(this,
                 CommonMap.TIMEOUT_COMMON);
        // A fresh id is drawn on every call but used only when cpid is 0.
        int DID = DeviceSupport.createRemoteControlId();
        SuperRemoteControl superRemoteControl = ((RemoteControlDeviceShortCutVO)deviceShortCutVO).getSuperRemoteControl();
        String deviceName="";
        // For a new panel, cpid takes the new id before getButtonsFromView runs, so every row gets
        // it, and deviceName stays empty. For an existing panel the id is kept and deviceName is
        // read from the control.
        if (cpid==0) {
            superRemoteControl.setRcInfoName(superRemoteControl.getDevicePrefix()+DID);
            superRemoteControl.setRemoteControlId("" + DID);
            superRemoteControl.setLocalDataId(DID);
            cpid=DID;
        } else {
            superRemoteControl.setRcInfoName(superRemoteControl.getDevicePrefix()+cpid);
            superRemoteControl.setRemoteControlId("" + cpid);
            superRemoteControl.setLocalDataId(cpid);

            deviceName=superRemoteControl.getDeviceName(this);
        }





        // buttons and the returned DTO list grow together, so the same index in each describes the
        // same view.
        final List<MasterRemoteControlPannelModel> buttons=new ArrayList<>();
        List<RemoteControlButtonDTO> list=getButtonsFromView(buttons);
        final RemoteControlButtonDTO[] buttonDTOs = list
                .toArray(new RemoteControlButtonDTO[list
                        .size()]);
        RoomBean selectRoomDto = ((RemoteControlDeviceShortCutVO) deviceShortCutVO).assignRoom(this);


        ((RemoteControlDeviceShortCutVO) deviceShortCutVO).saveNewUniversalControl(this, deviceName, selectRoomDto, buttonDTOs, new DeviceShortCutVO.SaveDeviceCallback() {
            @Override
            public void onSaved(String message) {
                // Child count taken once for the reconciliation loops below.
                int ii=dragview.getChildCount();
                // With no local control found under cpid, every row is inserted with its id.
                // Otherwise, stored rows whose tag no longer matches any "btn" child are deleted,
                // and each current row is then updated or saved. A moved button has a new
                // positional tag, so its old row is deleted and the new one written.
                if (RemoteControlDao.getControlById(MasterControlActivity.this,cpid)==null) {
                    for (MasterRemoteControlPannelModel mrcpm : buttons)
                    {
                        MasterRemoteControlPannelDao.saveMasterRemoteControlPannelWithId(MasterControlActivity.this,mrcpm);
                    }
                }
                else {
                    // drop stored buttons that are no longer on the panel
                    List<MasterRemoteControlPannelModel> mrcpmList= MasterRemoteControlPannelDao.getMasterRemoteControlPannelByCpid(MasterControlActivity.this,cpid);
                    if ((mrcpmList!=null)&&(mrcpmList.size()>0))
                    {
                        for (MasterRemoteControlPannelModel mrcpm:mrcpmList)
                        {
                            boolean finded=false;

                            for (int i=0;i<ii;i++)
                            {
                                View v2 = dragview.getChildAt(i);
                                if (v2 != null) {
                                    String name =v2.getTag()+"";
                                    if (name.substring(0,3).equals("btn"))
                                    {
                                        if (name.equals(mrcpm.getTag()))
                                        {
                                            finded=true;
                                            break;
                                        }
                                    }
                                }

                            }
                            if (!finded)
                            {
                                MasterRemoteControlPannelDao.deleteMasterRemoteControlPannelModle(MasterControlActivity.this,mrcpm);
                            }
                        }
                    }

                    for (MasterRemoteControlPannelModel mrcpm : buttons)
                    {
                        MasterRemoteControlPannelDao.updateOrSaveMasterRemoteControlPannel(MasterControlActivity.this,mrcpm);
                    }

                }
                // The dialog closes only after the local rows are written.
                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);


                Intent showMasterData = new Intent(MasterControlActivity.this, ShowMasterRCActivity.class);
                showMasterData.putExtra("device", deviceShortCutVO);
                startActivity(showMasterData);
                finish();
            }

            @Override
            public void onTimestampError() {

            }

            // On failure the loading dialog closes and the common timeout text is shown; the
            // editor stays open with its buttons.
            @Override
            public void onSaveFailed(String message) {
                ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
                ToastUtils.showToast(MasterControlActivity.this,getResources().getString(R.string.common_timeout));
            }
        });
        return  cpid;
    }
    /**
     * Walks the dragview children whose tag begins with "btn" and turns each into a row with cpid,
     * tag, margins as X/Y and paramBool as the auto flag, then into a cloud DTO. A row is kept in
     * buttons only when its DTO is not null. Every such child must be a ParamButton because of the
     * cast.
     */
    private    List<RemoteControlButtonDTO>  getButtonsFromView( List<MasterRemoteControlPannelModel> buttons )
    {
        int ii=dragview.getChildCount();
        List<RemoteControlButtonDTO> commands=new ArrayList<>();

        for (int i=0;i<ii;i++)
        {
            View v2 = dragview.getChildAt(i);
            if (v2 != null) {
                String name =v2.getTag()+"";
                if (name.substring(0,3).equals("btn"))
                {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v2.getLayoutParams();
                        if(params != null) {
                            ParamButton pbx=(ParamButton)v2;
                            {
                                MasterRemoteControlPannelModel mrcpm = new MasterRemoteControlPannelModel();
                                mrcpm.setCpid(cpid);
                                mrcpm.setTag(pbx.getTag() + "");
                                mrcpm.setX(params.leftMargin);
                                mrcpm.setY(params.topMargin);
                                mrcpm.setAuto(pbx.isParamBool());

                                // The title comes from the type number: type 1 takes the typed
                                // label, types 2 to 23 fixed names, and anything else the common
                                // custom string.
                                if (pbx.getParamInt() == 1) {
                                    mrcpm.setIcon(R.drawable.universal_auto_button);
                                    mrcpm.setTitle(pbx.getText().toString());
                                } else if (pbx.getParamInt() == 2) {
                                    mrcpm.setIcon(R.drawable.universal_av_button);
                                    mrcpm.setTitle("AV");

                                } else if (pbx.getParamInt() == 3) {
                                    mrcpm.setIcon(R.drawable.universal_home_button);
                                    mrcpm.setTitle("Home");
                                } else if (pbx.getParamInt() == 4) {
                                    mrcpm.setIcon(R.drawable.universal_back_button);
                                    mrcpm.setTitle("Back");
                                } else if (pbx.getParamInt() == 5) {
                                    mrcpm.setIcon(R.drawable.universal_add_button);
                                    mrcpm.setTitle("Volume + ");
                                } else if (pbx.getParamInt() == 6) {
                                    mrcpm.setIcon(R.drawable.universal_minu_button);
                                    mrcpm.setTitle("Volume - ");
                                } else if (pbx.getParamInt() == 7) {
                                    mrcpm.setIcon(R.drawable.universal_up_button);
                                    mrcpm.setTitle("Up");
                                } else if (pbx.getParamInt() == 8) {
                                    mrcpm.setIcon(R.drawable.universal_down_button);
                                    mrcpm.setTitle("Down");
                                } else if (pbx.getParamInt() == 9) {
                                    mrcpm.setIcon(R.drawable.universal_ok_button);
                                    mrcpm.setTitle("OK");
                                } else if (pbx.getParamInt() == 10) {
                                    mrcpm.setIcon(R.drawable.universal_10_button);
                                    mrcpm.setTitle("Switch");
                                } else if (pbx.getParamInt() == 11) {
                                    mrcpm.setIcon(R.drawable.universal_1_button);
                                    mrcpm.setTitle("1");
                                } else if (pbx.getParamInt() == 12) {
                                    mrcpm.setIcon(R.drawable.universal_2_button);
                                    mrcpm.setTitle("2");
                                } else if (pbx.getParamInt() == 13) {
                                    mrcpm.setIcon(R.drawable.universal_3_button);
                                    mrcpm.setTitle("3");
                                } else if (pbx.getParamInt() == 14) {
                                    mrcpm.setIcon(R.drawable.universal_4_button);
                                    mrcpm.setTitle("4");
                                } else if (pbx.getParamInt() == 15) {
                                    mrcpm.setIcon(R.drawable.universal_5_button);
                                    mrcpm.setTitle("5");
                                } else if (pbx.getParamInt() == 16) {
                                    mrcpm.setIcon(R.drawable.universal_6_button);
                                    mrcpm.setTitle("6");
                                } else if (pbx.getParamInt() == 17) {
                                    mrcpm.setIcon(R.drawable.universal_7_button);
                                    mrcpm.setTitle("7");
                                } else if (pbx.getParamInt() == 18) {
                                    mrcpm.setIcon(R.drawable.universal_8_button);
                                    mrcpm.setTitle("8");
                                } else if (pbx.getParamInt() == 19) {
                                    mrcpm.setIcon(R.drawable.universal_9_button);
                                    mrcpm.setTitle("9");
                                }else if (pbx.getParamInt() == 20) {
                                    mrcpm.setIcon(R.drawable.universal_20_button);
                                    mrcpm.setTitle("0");
                                }else if (pbx.getParamInt() == 21) {
                                    mrcpm.setIcon(R.drawable.universal_21_button);
                                    mrcpm.setTitle("+");
                                }else if (pbx.getParamInt() == 22) {
                                    mrcpm.setIcon(R.drawable.universal_22_button);
                                    mrcpm.setTitle("Right");
                                }
                                else if (pbx.getParamInt() == 23) {
                                    mrcpm.setIcon(R.drawable.universal_23_button);
                                    mrcpm.setTitle("Left");
                                } else {
                                    mrcpm.setIcon(R.drawable.universal_auto_button);

                                    mrcpm.setTitle(getResources().getString(R.string.common_custom));
                                }
                                // The stored icon ends up as the type number rather than a
                                // drawable id, replacing the branch's setIcon; getResource accepts
                                // either form when mapping back to a drawable.
                                mrcpm.setIcon(pbx.getParamInt());

                                // Buttons without an id (btnId 0) get a new one, while restored
                                // buttons keep theirs across saves.
                                if (pbx.getBtnId()==0)
                                {
                                    mrcpm.setId(DeviceSupport.createRemoteControlId());
                                } else {
                                    mrcpm.setId(pbx.getBtnId());
                                }

                                RemoteControlButtonDTO rcbDto = new CloudRemoteControlUniversal().trans2CloudDataByMasterRemoteControlPannelModel(this, mrcpm);
                                if (rcbDto != null) {
                                    commands.add(rcbDto);
                                    buttons.add(mrcpm);
                                }
                            }
                        }

                }
            }

        }
     // Empty when no "btn" child exists, though the save guard in initCommonHeader requires at
     // least one.
     return commands;
    }


    /**
     * Adds a cell background at index 0 of dragview so it sits behind every other child; color 0
     * draws the white square and any other value the gray one. The square has no tag, so tag scans
     * read it as "null".
     */
    private void createNewSquareImage(int x, int y, int width,int hight,int color) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((width), (hight));
        params.leftMargin = x;
        params.topMargin = y;

        ImageView imageView = new ImageView(this);
        if (color==0)
        {
            // Every square gets its own ImageView, 27 in all, each sized width by hight at the
            // given margins.
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.master_control_whitesquare));
        }  else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.master_control_graysquare));
        }
        imageView.setLayoutParams(params);
        dragview.addView(imageView,0);

    }

    /**
     * Read and written only by the activity's onTouch.
     */
    private boolean isPressDown;
    /**
     * A single instance serves every placed button, so startLeftMargin and startTopMargin hold the
     * margins of whichever button last got ACTION_DOWN. A button is put back there when its target
     * cell is taken, and removed when dropped off the grid rows.
     */
    private  View.OnTouchListener mOnTouchListener=new View.OnTouchListener() {
        int startLeftMargin;
        int startTopMargin;


        @Override
        public boolean onTouch(View v, MotionEvent event) {
                float x=    event.getX();
                float y=event.getY();

            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) v.getLayoutParams();
            LogUtil.logMsg(MasterControlActivity.this,"createNewDragImage--"+"--x:"+x+"--y:"+y);
                    FrameLayout.LayoutParams pram = null;
                    pram = (FrameLayout.LayoutParams) v.getLayoutParams();
                    if (pram != null) {
                        // Converts the local touch to dragview space and subtracts half a button,
                        // giving the top-left a button centred on the finger would have. Example:
                        // leftMargin 420, local x 50 and a half size of 139 give x = 331.
                        x = pram.leftMargin + (int)event.getX() -squareSize*82/100/2;
                        y = pram.topMargin + (int)event.getY() -squareSize*82/100/2;
                    }
            if (event.getAction()== MotionEvent.ACTION_DOWN)
            {
                // Remembers where the button started, for a drop onto a taken cell.
                startLeftMargin=pram.leftMargin;
                startTopMargin=pram.topMargin;
            } else if (event.getAction()== MotionEvent.ACTION_MOVE)
            {
                if(layoutParams != null) {

                    // Event coordinates are relative to the moving button, so adding localX - half
                    // on each MOVE re-centres it under the finger; a finger already at the centre
                    // (local 139) adds 0.
                    layoutParams.leftMargin +=  (int)event.getX()-squareSize*82/100/2 ;
                    layoutParams.topMargin  +=  (int)event.getY()-squareSize*82/100/2;
                    v.setLayoutParams(layoutParams);

                }

            } else if (event.getAction()== MotionEvent.ACTION_UP)
            {
                // x is measured at the button's center
                int stopX=(int)(x+squareSize*82/100/2);
                // stopY keeps the half-button shift, so it is the finger's y minus half a button;
                // the row rounding below then adds squareSize/2.
                float stopY=y;
                boolean inScrollView=false;
                // As in onTouch, a drop counts only when stopY is at most six cell sizes.
                if (!(stopY>squareSize*6))
                {
                    inScrollView=true;
                }

                int stopXFlag=0;
                int stopYFlag=0;

                // Same snapping as in onTouch, with one more column bound, mx3, a cell past the
                // right edge. X from mx2 to mx3 snaps to mx2, and beyond mx3 to mx3.
                for (int i=0;i<meshList.size();i++)
                {

                    Map<String,Integer> map=meshList.get(i);
                    int lstartX=map.get("x");
                    int lstartY=map.get("y");
                    if (i==0)
                    {
                        Map<String,Integer> m=meshList.get(i+1);
                        int lendX=m.get("x");
                        int lendY=m.get("y");
                        if (lstartX<=stopX&&stopX<=lendX)
                        {
                            stopXFlag=lstartX;
                        }
                        if (lstartY<=stopY&&stopY<=lendY)
                        {
                            stopYFlag=lstartY;
                        }

                    }
                    else   if (i==meshList.size()-1)
                    {
                        Map<String,Integer> m=meshList.get(i);
                        int lendX=m.get("x");
                        int lendY=m.get("y");
                        if (lstartX<=stopX&&stopX>=lendX)
                        {
                            stopXFlag=lendX;
                        }
                        if (lstartY>=stopY&&stopY>=lendY)
                        {
                            stopYFlag=lendY;
                        }

                    }
                    else {


                        Map<String,Integer> m=meshList.get(i+1);
                        int lendY=m.get("y");

                        Map<String,Integer> m1=meshList.get(i-1);
                        int m1endY=m1.get("y");

                        int mx0=squareSize*1+(int)(getResources().getDimension(R.dimen.tv_control_countxpadding));
                        int mx1=squareSize*2+(int)(getResources().getDimension(R.dimen.tv_control_countxpadding));
                        int mx2=squareSize*3+(int)(getResources().getDimension(R.dimen.tv_control_countxpadding));
                        int mx3=squareSize*4+(int)(getResources().getDimension(R.dimen.tv_control_countxpadding));

                        if (mx1>=stopX&&stopX>=mx0)
                        {
                            stopXFlag=mx0;
                        }

                        else if (mx1<=stopX&&stopX<=mx2)
                        {
                            stopXFlag=mx1;
                        }

                        else   if (mx2<=stopX&&stopX<=mx3)
                        {
                            stopXFlag=mx2;
                        }

                        else   if (stopX>=mx3)
                        {
                            stopXFlag=mx3;
                        }


                        if (lstartY >= squareSize/2+stopY && squareSize/2+stopY >= m1endY || lstartY <= squareSize/2+stopY && squareSize/2+stopY <= lendY)
                        {

                            stopYFlag=m1endY;

                            // As in onTouch, a match at the first cell of the last row rejects the
                            // drop even though stopYFlag holds row 7's top.
                            if (i==(meshList.size()-3))
                            {
                                inScrollView=false;
                            }
                        }

                    }
                }



                // Rejects a snapped x left of the first column or a snapped y below the last row's
                // top.
                if ((inScrollView)&&((stopXFlag<meshList.get(0).get("x"))||(stopYFlag>meshList.get(meshList.size()-1).get("y"))))
                {
                    inScrollView=false;
                }
                if ((stopYFlag==0))
                {
                    inScrollView=false;
                }
                if (inScrollView)
                {
                    if(layoutParams != null) {


                        // Same 20 px inset and positional tag as a palette drop, e.g. cell (60,
                        // 150) gives "btn80170".
                        stopXFlag=stopXFlag+20;
                        stopYFlag=stopYFlag+20;
                        String btnBag="btn"+stopXFlag+stopYFlag;

                        // Dropping a button back on its own cell finds its own tag, and restoring
                        // the start margins leaves it where it was.
                        if (hasOldBtn(btnBag))
                        {

                            layoutParams.leftMargin = startLeftMargin;
                            layoutParams.topMargin = startTopMargin;

                        }else {
                            layoutParams.leftMargin = stopXFlag;
                            layoutParams.topMargin = stopYFlag;

                            // The new positional tag is what savePannel uses to match this button
                            // with stored rows, so the row under the old tag is deleted on the
                            // next save.
                            v.setTag(btnBag);

                        }
                        v.setLayoutParams(layoutParams);

                    }

                }
                else {
                    // Dragging a placed button off the grid deletes it; the next save removes its
                    // stored row.
                    dragview.removeView(v);
                }


            }




            return  true;
        }
    };
    /**
     * Maps a stored icon value to a drawable. It accepts either the drawable id itself or the type
     * number 1 to 23 that getButtonsFromView stores, and falls back to the auto icon for anything
     * else. Type numbers follow palette order, e.g. 5 gives universal_add_button and 20 gives
     * universal_20_button.
     */
    public static int getResource(int ity) {
        int iconId=R.drawable.universal_auto_button;
        if ((ity == R.drawable.universal_auto_button)||(ity==1))
        {
            iconId=R.drawable.universal_auto_button;
        }
        else if ((ity == R.drawable.universal_av_button)||(ity==2))
        {
            iconId=R.drawable.universal_av_button;
        }
        else if ((ity == R.drawable.universal_home_button)||(ity==3))
        {
            iconId=R.drawable.universal_home_button;
        }
        else if ((ity == R.drawable.universal_back_button)||(ity==4))
        {
            iconId=R.drawable.universal_back_button;
        }
        else if ((ity == R.drawable.universal_add_button)||(ity==5))
        {
            iconId=R.drawable.universal_add_button;
        }
        else if ((ity == R.drawable.universal_minu_button)||(ity==6))
        {
            iconId=R.drawable.universal_minu_button;
        }
        else if ((ity == R.drawable.universal_up_button)||(ity==7))
        {
            iconId=R.drawable.universal_up_button;
        }
        else if ((ity == R.drawable.universal_down_button)||(ity==8))
        {
            iconId=R.drawable.universal_down_button;
        }

        else if ((ity == R.drawable.universal_ok_button)||(ity==9))
        {
            iconId=R.drawable.universal_ok_button;
        }



        else if ((ity == R.drawable.universal_10_button)||(ity==10))
        {
            iconId=R.drawable.universal_10_button;
        }
        else if ((ity ==R.drawable.universal_1_button)||(ity==11))
        {
            iconId=R.drawable.universal_1_button;
        }
        else if ((ity == R.drawable.universal_2_button)||(ity==12))
        {
            iconId=R.drawable.universal_2_button;
        }
        else if (( ity == R.drawable.universal_3_button)||(ity==13))
        {
            iconId=R.drawable.universal_3_button;
        }
        else if ((ity ==R.drawable.universal_4_button)||(ity==14))
        {
            iconId=R.drawable.universal_4_button;
        }
        else if (( ity ==R.drawable.universal_5_button)||(ity==15))
        {
            iconId=R.drawable.universal_5_button;
        }
        else if (( ity ==R.drawable.universal_6_button)||(ity==16))
        {
            iconId=R.drawable.universal_6_button;
        }
        else if (( ity ==R.drawable.universal_7_button)||(ity==17))
        {
            iconId=R.drawable.universal_7_button;
        } else if (( ity ==R.drawable.universal_8_button)||(ity==18))
    {
        iconId=R.drawable.universal_8_button;
    }  else if (( ity ==R.drawable.universal_9_button)||(ity==19))
    {
        iconId=R.drawable.universal_9_button;
    }  else if (( ity ==R.drawable.universal_20_button)||(ity==20))
    {
        iconId=R.drawable.universal_20_button;
    }  else if (( ity ==R.drawable.universal_21_button)||(ity==21))
    {
        iconId=R.drawable.universal_21_button;
    } else if (( ity ==R.drawable.universal_22_button)||(ity==22))
    {
        iconId=R.drawable.universal_22_button;
    }else if (( ity ==R.drawable.universal_23_button)||(ity==23))
    {
        iconId=R.drawable.universal_23_button;
    }





        // The default covers 0 and any value that matches neither a listed drawable nor a type
        // number.
        return iconId;
    }

}
