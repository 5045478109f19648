/*
 * Shows the scene logs for one chosen day, one page at a time. onCreate binds the views, sets up
 * the header and a calendar popup, and then asks the presenter for the formatted date and the
 * first page of today's logs. The presenter answers through the ISceneLogsView methods here, which
 * switch the loading, empty, network-error and list views and hand over the log list. Picking a
 * day, or tapping the refresh button, resets logsPage to 1 and reloads. Scrolling to the end asks
 * for the next page unless the adapter's load state is 3. selectDate and logsPage are shared by
 * all of these paths.
 */
package com.brilavel.smartknorns.activity.scene.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.kitpro.listener.EndlessRecyclerOnScrollListener;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneLogVO;
import com.brilavel.smartknorns.activity.scene.presenter.SceneLogsPresenter;
import com.brilavel.smartknorns.activity.scene.ui.adapter.SceneLogsAdapter;
import com.brilavel.smartknorns.activity.scene.view.ISceneLogsView;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SceneLogsActivity extends RootActivity implements ISceneLogsView {

    View gray_layout;
    FrameLayout layout_no_data;
    RecyclerView log_list;
    ProgressBar loading_view;
    RelativeLayout layout_no_network;
    SwipeRefreshLayout refresh_view;
    TextView text_date;

    private SceneLogsPresenter presenter;
    private PopupWindow calenderPopupWindow;
    private Date selectDate;
    private SceneLogsAdapter adapter;
    /**
     * This is a 1-based page index. A new day or a refresh sets it to 1, and each load-more raises
     * it before the request, so two load-mores ask for pages 2 and then 3.
     */
    private int logsPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_logs);
        // This must follow setContentView, because the injector looks the ids up in the layout
        // just set; the view fields stay null until then.
        ButterKnife.inject(this);
        initCommonHeader(-1);
        initTopBar();
        init();
    }

    private void init() {
        // The calendar listener set up here uses presenter, which init creates only afterwards.
        // This works because the listener runs only when the user taps a date.
        initView();
        selectDate = new Date();
        presenter = new SceneLogsPresenter(this, this);
        presenter.getFormatDate(selectDate);
        presenter.getLogsByDate(selectDate, logsPage);
    }

    private void initView() {
        initPopWindow();
        // Swipe-to-refresh is switched off, and its listener only clears the spinner, so a swipe
        // never reloads logs.
        refresh_view.setEnabled(false);
        refresh_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh_view.setRefreshing(false);
            }
        });
    }

    private void initPopWindow() {
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_calender, null);
        MaterialCalendarView calendarView = (MaterialCalendarView) popView.findViewById(R.id.calendarView);
        // The calendar starts on today, and today is also its maximum date, so no future day can
        // be picked.
        calendarView.setSelectedDate(new Date(System.currentTimeMillis()));
        calendarView.state().edit().setMaximumDate(new Date(System.currentTimeMillis())).commit();
        // A new day starts a new list, so the page goes back to 1 before the label and the logs
        // are requested. The popup then closes 200 ms later through a main-thread Handler.
        calendarView.setOnDateChangedListener((widget, date, selected) -> {
            Calendar data = date.getCalendar();
            logsPage = 1;
            selectDate = data.getTime();
            presenter.getFormatDate(selectDate);
            presenter.getLogsByDate(selectDate, logsPage);
            (new Handler()).postDelayed(() -> dismissPop(), 200);
        });
        calenderPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // On older platform versions, a popup without a background does not close when touched
        // outside, even with outside touches enabled.
        calenderPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        calenderPopupWindow.setOutsideTouchable(true);
        calenderPopupWindow.setFocusable(true);
        // Every way the popup can close hides the dim overlay that showPop made visible.
        calenderPopupWindow.setOnDismissListener(() -> gray_layout.setVisibility(View.GONE));
    }

    private void showPop() {
        gray_layout.setVisibility(View.VISIBLE);
        // commen_top_bar and the header fields below come from RootActivity, and the calendar
        // drops down just under that bar.
        calenderPopupWindow.showAsDropDown(commen_top_bar);
    }

    private void dismissPop() {
        if (calenderPopupWindow != null) {
            calenderPopupWindow.dismiss();
        }
    }

    private void initTopBar() {
        commonheadertitle.setText(R.string.scene_log_title);
        commonheaderleftbtn.setOnClickListener(view -> finish());
        commonheaderrightbtn.setImageResource(R.drawable.scene_ic_calendar_selector);
        commonheaderrightbtn.setOnClickListener(view -> showPop());
    }

    @Override
    public void showNoDataView() {
        layout_no_data.setVisibility(View.VISIBLE);
        // The date label is hidden while the empty view shows; showListView makes it visible
        // again.
        text_date.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideNoDataView() {
        layout_no_data.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoadingView() {
        loading_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        loading_view.setVisibility(View.GONE);
    }

    @Override
    public void hideListView() {
        log_list.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showListView() {
        log_list.setVisibility(View.VISIBLE);
        text_date.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetWorkErrorView() {
        layout_no_network.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateDateView(String date) {
        text_date.setText(date);
    }

    @Override
    public void setAdapter(List<SceneLogVO> SceneLogVOList) {
        // Only the first call creates the adapter, layout manager and scroll listener. Later calls
        // do not give their list to the adapter; they only call notifyDataSetChanged.
        if (adapter == null) {
            adapter = new SceneLogsAdapter(this, SceneLogVOList);
            log_list.setAdapter(adapter);
            log_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            log_list.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
                @Override
                public void onLoadMore() {
                    // 3 is the state loadMoreEnd sets. Once it is reached, reaching the end of the
                    // list requests nothing more.
                    if (3 == adapter.getLoadState()) {
                        return;
                    }
                    adapter.setLoadState(1);
                    // The pre-increment means the request uses the new page number, for example 2
                    // after the first page.
                    presenter.getLogsByDate(selectDate, ++logsPage);
                }

                @Override
                public void onBeforeLoadMore() {
                    if (3 == adapter.getLoadState()) {
                        return;
                    }
                    adapter.setLoadState(0);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadMoreEnd() {
        // The presenter can report the end of paging before any list has arrived, so there may be
        // no adapter yet.
        if (adapter == null) {
            return;
        }
        adapter.setLoadState(3);
    }

    @Override
    public void loadMoreCom() {
        if (adapter == null) {
            return;
        }
        adapter.setLoadState(2);
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent XMPPEvent) {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void initHongMiHeader() {

    }

    /**
     * btn_refresh calls this through the injector. It reloads page 1 of the selected day and hides
     * the network-error layout.
     */
    public void refresh() {
        logsPage = 1;
        presenter.getLogsByDate(selectDate, logsPage);
        layout_no_network.setVisibility(View.INVISIBLE);
    }

}
