package com.brilavel.smartknorns.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.adapter.IndexGridAdapter;
import com.brilavel.smartknorns.base.SuperBaseFragment;
import com.brilavel.smartknorns.commonutil.WifiAdmin;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.commonutil.mina.MinaSSLReceiveListener;
import com.brilavel.smartknorns.component.IndexGridView;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.model.DeviceGroupModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class HomeDeviceFragment extends SuperBaseFragment implements GestureDetector.OnGestureListener, Handler.Callback, SwipeRefreshLayout.OnRefreshListener,  MinaSSLReceiveListener, MinaListener, MinaResponseTimeOutListener,CameraListManager.ICameraListListener{

    private TextView delTv;
    private TextView moveTv;
    private List<Map<String, Object>> dataSourceList = new ArrayList<Map<String, Object>>();

    private View fV;
    private int connectIndex;
    private boolean isLongClick;
    private boolean canLongClick;
    private int longClickIndex;
    /**
     * Default password text used until a real one is set.
     */
    private String pwdStr = "nopassword";
    private FinalDb db;
    private AlertDialog deleteDialog;
    private PopupWindow pop;
    private PopupWindow dialogPop;
    private SuperProgressDialog myDialog;
    private SuperProgressDialog klightmyDialog;
    private DatagramSocket cmdSocket;
    /** 下拉刷新控件 */
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Message code for the refresh finished signal handled by refreshHandler; other what values
     * are ignored.
     */
    public  static final int REFRESH_COMPLETE=0X110;
    /**
     * Handler created without an explicit Looper binds to the thread constructing the fragment;
     * messages must reach it on that thread because it touches views.
     */
    public Handler refreshHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:// 数据加载完毕
                    // Stops the pull-to-refresh spinner first, then clears per-cell shake
                    // animations and any drag or delete mode left on, so the grid returns to its
                    // normal state before statuses and the camera list are fetched again.
                    mSwipeLayout.setRefreshing(false);
                    // The loop bound is the adapter's item count, but getChildAt only covers
                    // currently laid-out children, so off-screen positions return null and the
                    // null check below is required.
                    int vCount = indexGridView.getCount();
                    for(int i=0; i<vCount; i++)
                    {
                        View v = indexGridView.getChildAt(i);
                        if(v != null) {
                            v.clearAnimation();
                        }
                    }

                    // indexGridView is already dereferenced by getCount above, so these null
                    // checks only matter if that order changes.
                    if(indexGridView!=null){
                        indexGridView.stopShake();
                    }
                    // changeGridDragMode is called only while isDragable is true, so it acts as a
                    // switch back to non-drag mode here.
                    if(indexGridView!=null&&indexGridView.isDragable){
                        changeGridDragMode();
                    }
                    // Runs only while the grid is in delete mode.
                    if	(indexGridView!=null&&indexGridView.isDeleteable()){
                        changeGridDeleteable(true);
                    }
                    checkFriendsStatus();
                    CameraListManager.getInstance().getCameraListFromServer();
                    break;
                default:
                    break;
            }
        }
    };

    private Handler handler;

    private Handler mHandler;

    private static final int MSG_DEVICE_RETRY = 4;

    private static final int MSG_DEVICE_OFFLINE = 5;
    private static final int MSG_DEVICE_NO_AUTH = 55;
    private static final int MSG_CHECK_MINI_K=12165;
    private static final int MSG_CHECK_SMART_KBUL=14476;
    private static final int MSG_PHONE_ONLINE_STATUS=32412;
    private static final int MSG_REFRESH_SHORTCUT = 234234;

    private String deviceMac;

    /**
     * Empty rather than null, so string comparisons need no null check.
     */
    private String deviceGroupMac = "";

    private String mulType;
    private String relayOrUsb;

    private SharedPreferences sp;
    private MinaHandler minaHandler;
    private boolean isGetLastList;

    private static final int DOWN_KLIGHT=0x3A20;

    private boolean isLogin;
    private WifiAdmin wifiAdmin;

    public ProgressBar progressbar;

    private ImageButton tempcreditbar;

    private boolean isFoxRefresh;

    private boolean isActivityOpen;

    private String phoneMac;

    private MainActivity sfa;

    private String selectedDeviceMac;

    private ProgressDialog pDialog;

    private IndexGridView indexGridView;

    /***
     * 长按拖动的adapter
     */
    private IndexGridAdapter mDragAdapter;

    /**
     * Empty rather than null, as with deviceGroupMac.
     */
    private String deviceGroupId = "";

    private DeviceGroupModel deviceGroupModel;

    private DeviceModel dm;

    private Button add_device_btn;

    private ImageView no_device;

    private SharedPreferences sharep;
}
