/*
 * Launch screen whose onCreate queues a message to a Handler that calls back into this activity.
 * For the code that onCreate sends, handleMessage starts LoginActivity and finishes this screen.
 * The other message code builds a three-page ViewPager guide with dot indicators and skip and
 * enter controls that go to SplashActivity. Swipes and dot taps keep currentIndex, the dots and
 * the control visibility in step. isFirstEnter compares the stored app version name with the
 * installed one in shared preferences.
 */
package com.brilavel.smartknorns.activity.guide;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.brilavel.smartknorns.activity.SplashActivity;
import com.brilavel.smartknorns.activity.account.LoginActivity;
import com.brilavel.smartknorns.adapter.ViewPagerAdapter;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class GuideActivity  extends AppCompatActivity implements ViewPager.OnPageChangeListener,View.OnClickListener,Handler.Callback{

    private static final String SHAREDPREFERENCES_NAME       = "my_share";
    private static final String KEY_GUIDE_ACTIVITY           = "guide_activity";
    private static final String KEY_APP_VERSION              = "app_version";
    private static final int    SWITCH_SPLASHACTIVITY        = 1000;
    private static final int    SWITCH_GUIDACTIVITY          = 1001;
    private boolean             isFirstRun;
    private String              oldVersion;
    private String              currentVersion;
    private Context             mContext;
    private Handler             mHandler;
    // 定义控件
    private ViewPager           vPager;

    private List<View>          vList;
    private FrameLayout         in_main;
    private RelativeLayout      past_layout;
    private LinearLayout        dot_layout;
    // 定义底部小圆点的图片
    private ImageView[]         dots;
    // 记录当前第几页
    private int                 currentIndex = 0;

    /**
     * There is one pager page per layout, and this length also sets the dot count and the valid
     * page range 0 to 2.
     */
    private final int[]         layouts      = new int[] { R.layout.pager_guide_01, R.layout.pager_guide_02, R.layout.pager_guide_03};

    private ViewPagerAdapter    vAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // When a launcher MAIN intent reaches an instance that is not the task root, another
        // activity already sits below it in the task. This extra start then finishes at once and
        // returns before any setup.
        if (!isTaskRoot())
        {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction))
            {
                finish();
                return;
            }
        }
        mContext = GuideActivity.this;
        // Handler(Callback) binds to this thread's looper, so its messages are handled on the main
        // thread after onCreate returns.
        mHandler = new Handler(this);
        // This call only queues the message, so the fullscreen flag below is applied before
        // handleMessage runs.
        isFirst();
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


    }



    /**
     * 初始化Viewpager
     */
    private void initView() {

        // Needs setContentView(R.layout.guide_activity) to have run and vList to be filled first,
        // because it looks up views in that layout and passes vList to the adapter.
        vPager = (ViewPager) findViewById(R.id.viewpager);
        dot_layout = (LinearLayout) findViewById(R.id.dot_layout);
        past_layout = (RelativeLayout) findViewById(R.id.past_layout);
        in_main = (FrameLayout) findViewById(R.id.in_main);

        vAdapter = new ViewPagerAdapter(vList);
        vPager.setAdapter(vAdapter);
        vPager.addOnPageChangeListener(this);

        past_layout.setOnClickListener(this);
        in_main.setOnClickListener(this);
    }

    /**
     * 初始化底部小圆点
     */
    private void initDot() {

        // dot_layout must hold at least layouts.length ImageView children. Each dot's tag is its
        // page index, which onClick reads back, and a disabled dot marks the current page.
        dots = new ImageView[layouts.length];
        // 循环取得小点图片
        for (int i = 0; i < layouts.length; i++) {
            // 得到一个LinearLayout下面的每一个子元素
            dots[i] = (ImageView) dot_layout.getChildAt(i);
            // 默认都设为启用
            dots[i].setEnabled(true);
            // 给每个小点设置监听
            dots[i].setOnClickListener(this);
            // 设置位置tag，方便取出与当前位置对应
            dots[i].setTag(i);
        }
        // 设置当面默认的位置
        dots[currentIndex].setEnabled(false);
    }

    /**
     * 直接跳转到登录页
     */
    private void isFirst() {

        // handleMessage picks the target screen, and SWITCH_SPLASHACTIVITY sends the user straight
        // to LoginActivity.
        Message msg = Message.obtain();
        msg.arg1 = SWITCH_SPLASHACTIVITY;
        mHandler.sendMessage(msg);
    }

    /**
     * 是否是第一次进入app
     */
    private boolean isFirstEnter(Context context) {

        // 读取SharedPreferences中需要的数据
        isFirstRun = LocalInfoUtil.getBooleanValueFromSP(context, SHAREDPREFERENCES_NAME, KEY_GUIDE_ACTIVITY);
        oldVersion = LocalInfoUtil.getValueFromSP(context, SHAREDPREFERENCES_NAME, KEY_APP_VERSION);
        currentVersion = getVersion();
        // An unset guide flag reads as false. That case counts as a first run: the flag and the
        // current version are stored and true is returned.
        if (!isFirstRun) {
            LocalInfoUtil.saveValue(context, SHAREDPREFERENCES_NAME, KEY_GUIDE_ACTIVITY, false);
            LocalInfoUtil.saveValue(context, SHAREDPREFERENCES_NAME, KEY_APP_VERSION, currentVersion);
            return true;
        }

        // A stored version equal to the installed one means no guide. A different or missing
        // stored version is overwritten and true is returned. Example: stored 1.2 and installed
        // 1.3 gives true and stores 1.3.
        if (!"".equals(oldVersion) && oldVersion != null) {
            if (oldVersion == currentVersion || currentVersion.equals(oldVersion)) {
                return false;
            } else {
                LocalInfoUtil.saveValue(context, SHAREDPREFERENCES_NAME, KEY_APP_VERSION, currentVersion);
                return true;
            }
        } else {
            LocalInfoUtil.saveValue(context, SHAREDPREFERENCES_NAME, KEY_APP_VERSION, currentVersion);
            return true;
        }

    }

    /**
     * 获得当前版本名字
     */
    public String getVersion() {

        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            // Also caches the version name in currentVersion, and returns null if the package
            // lookup throws.
            currentVersion = info.versionName;
            return currentVersion;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 设置visibility
     */
    private void setVisibility() {

        // Pages 0 and 1 show the skip control, and the last page (index 2) shows the enter control
        // instead.
        if (currentIndex == 0 || currentIndex == 1) {
            past_layout.setVisibility(View.VISIBLE);
            in_main.setVisibility(View.GONE);
        } else {
            past_layout.setVisibility(View.GONE);
            in_main.setVisibility(View.VISIBLE);
        }
    }

    private void initOtherUtil()
    {

    }

    /**
     * 设置当前的view 也是显示view的方法
     */
    private void setCurView(int position) {

        if (position >= layouts.length || position < 0) {
            return;
        }
        vPager.setCurrentItem(position);
        currentIndex = position;
    }

    /**
     * 设置当前小点
     */
    private void setCurDot(int position) {

        // Returns early for an out-of-range or unchanged position. Otherwise it disables the new
        // dot, re-enables the old one, and only then moves currentIndex, because the second step
        // still needs the old index.
        if (position < 0 || position > layouts.length - 1 || currentIndex == position) {
            return;
        }

        dots[position].setEnabled(false);
        dots[currentIndex].setEnabled(true);

        currentIndex = position;
    }

    @Override
    public void onClick(View v) {

        // Only the dots carry a tag here, and the Integer cast assumes any non-empty tag is a page
        // index.
        if ( !"".equals(v.getTag()) && null != v.getTag()) {
            int position = (Integer) v.getTag();
            setCurView(position);
            setCurDot(position);
            setVisibility();
        }

        switch (v.getId()) {

            // Both the skip and the enter control leave the guide for SplashActivity and finish
            // this screen.
            case R.id.past_layout:
            case R.id.in_main:
                Intent intent = new Intent(mContext, SplashActivity.class);
                mContext.startActivity(intent);
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        setCurDot(position);
        setVisibility();

    }

    @Override
    public boolean handleMessage(Message msg) {

        if (msg.arg1 == SWITCH_SPLASHACTIVITY) {

            initOtherUtil();
            Intent it = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(it);
            finish();
        }

        if (msg.arg1 == SWITCH_GUIDACTIVITY) {
            // The guide layout is inflated only on this path. initView must follow it, and initDot
            // comes after initView because initView looks up dot_layout.
            setContentView(R.layout.guide_activity);
            vList = new ArrayList<View>();

            for (int i = 0; i < layouts.length; i++) {
                View view = LayoutInflater.from(this).inflate(layouts[i], null);
                vList.add(view);
            }

            initView();
            setVisibility();
            initDot();
        }

        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }

}
