/*
 * Shows the user's scenes in a pull-to-refresh list split into manual and automatic groups. A top
 * bar opens the scene log or adds a scene, and a long press offers a menu to clear, rename or
 * remove a scene. The fragment is the view half of HomeScenePresenter: init(View) binds the views,
 * builds the presenter and asks it for the list, and the presenter answers through setAdapter,
 * notifyAdapter, the loading dialog, toast and finishRefreshView. mListDatas holds the latest
 * scenes, and the group headers and long-press handler read it by position. Between init(View) and
 * onDestroyView the fragment is subscribed to RefreshSceneEvent, which reloads the list.
 */
package com.brilavel.smartknorns.activity.scene.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.scene.model.SceneManager;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;
import com.brilavel.smartknorns.activity.scene.presenter.HomeScenePresenter;
import com.brilavel.smartknorns.activity.scene.ui.activity.AddOrEditSceneActivity;
import com.brilavel.smartknorns.activity.scene.ui.activity.SceneLogsActivity;
import com.brilavel.smartknorns.activity.scene.ui.adapter.HomeSceneAdapter;
import com.brilavel.smartknorns.activity.scene.ui.widget.PopupWindowList;
import com.brilavel.smartknorns.activity.scene.ui.widget.SceneItemDecoration;
import com.brilavel.smartknorns.activity.scene.view.IHomeSceneView;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.dialog.DialogUtils;
import com.brilavel.smartknorns.component.dialog.model.CustomEditViewDialog;
import com.brilavel.smartknorns.component.dialog.model.SceneNameEditDialog;
import com.brilavel.smartknorns.event.RefreshSceneEvent;
import com.brilavel.smartknorns.util.StatusBarUtil;
import com.brilavel.smartknorns.widget.base.BaseFragment;
import com.valvato.smartplugcronus.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class HomeSceneFragment extends BaseFragment implements IHomeSceneView {

    /**
     * Assigned by HomeSceneFragment$$ViewInjector during ButterKnife.inject, so these fields stay
     * package-private and are null until init(View) runs.
     */
    RecyclerView list_scene;
    SwipeRefreshLayout refresh_view;

    HomeScenePresenter presenter;

    private Context mContext;
    private HomeSceneAdapter mHomeSceneAdapter;
    private PopupWindowList mPopupWindowList;
    private SuperProgressDialog mLoading;

    private View rootView;
    /**
     * Copy of the scenes last passed to setAdapter; the positions used by the decoration callbacks
     * and the long-press menu index into this list.
     */
    private List<SceneVO> mListDatas = new ArrayList<SceneVO>();

    public HomeSceneFragment() {
        super();

        setLayoutId(R.layout.fragment_home_scene);
    }

    /**
     * Subscriber for RefreshSceneEvent; the string passed to register in init(View) must match
     * this method's name.
     */
    public void RefreshSceneEvent(RefreshSceneEvent refreshSceneEvent) {
        presenter.refreshSceneList();
    }

    @Override
    public void init(View rootView) {
        // Order matters here: initTopBar reads rootView, and the injected views and the presenter
        // must exist before init() uses refresh_view and calls presenter.initSceneList.
        this.rootView = rootView;
        EventBus.getDefault().register(this, "RefreshSceneEvent",
                RefreshSceneEvent.class);
        ButterKnife.inject(this, this.rootView);
        presenter = new HomeScenePresenter(getActivity(), this);
        // Set before init() so that setAdapter has a context if the presenter calls back at once.
        this.mContext = getActivity();
        init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the adapter makes the next setAdapter, after the view is recreated, build a
        // fresh adapter and decoration for the new RecyclerView instead of only notifying the old
        // one.
        mHomeSceneAdapter = null;
        dismissPopWindow();
        // Calls clear on the SceneManager instance for this activity and ends the
        // RefreshSceneEvent subscription begun in init(View).
        SceneManager.getInstance(getActivity()).clear();
        EventBus.getDefault().unregister(this);
    }

    private void initTopBar() {
        RelativeLayout topBar = (RelativeLayout) rootView.findViewById(R.id.commen_top_bar);

        topBar.setBackgroundColor(getResources().getColor(R.color.white));
        // Top padding equal to the status bar height keeps the title and buttons below the status
        // bar.
        topBar.setPadding(0, StatusBarUtil.INSTANCE.getStatusBarHeight(getActivity()), 0, 0);
        TextView tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_title.setTextColor(Color.BLACK);
        tv_title.setText(R.string.scene_title);

        final ImageView tv_left_operate = (ImageView) rootView.findViewById(R.id.tv_left_operate);
        final ImageView tv_right_operate = (ImageView) rootView.findViewById(R.id.tv_right_operate);

        tv_left_operate.setBackgroundResource(R.drawable.scene_ic_log_selector);
        tv_left_operate.setOnClickListener((View v) -> {
            startActivity(new Intent(getActivity(), SceneLogsActivity.class));
        });

        tv_right_operate.setBackgroundResource(R.drawable.scene_ic_add_selector);
        tv_right_operate.setOnClickListener((View v) -> {
            // The add button opens the editor only while the presenter reports room for more
            // scenes; otherwise it shows the limit message.
            if (presenter.reachMaxScenes()) {
                toast(getResources().getString(R.string.scene_reach_max));
            } else {
                startActivity(new Intent(getActivity(), AddOrEditSceneActivity.class));
            }
        });
    }

    /**
     * init(initialize) all relative view and params
     */
    private void init() {
        initTopBar();
        presenter.initSceneList();
        // A pull gesture reloads through presenter.getAllScenes, and the spinner stays until the
        // presenter calls finishRefreshView.
        refresh_view.setOnRefreshListener(() -> presenter.getAllScenes());
    }

    @Override
    public void setAdapter(List<SceneVO> scenes) {
        // The scenes are copied, so the headers and the long-press menu keep seeing this snapshot
        // until the next setAdapter.
        mListDatas.clear();
        mListDatas.addAll(scenes);
        // Only the first call for a view builds the adapter, layout manager, decoration and click
        // handlers; later calls just refresh through notifyAdapter.
        if (mHomeSceneAdapter == null) {
            mHomeSceneAdapter = new HomeSceneAdapter(mContext, scenes, presenter);
            list_scene.setAdapter(mHomeSceneAdapter);
            list_scene.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            SceneItemDecoration sceneItemDecoration = new SceneItemDecoration(mContext, new SceneItemDecoration.DecorationCallback() {
                @Override
                public long getGroupId(int position) {
                    // Manual scenes map to group 0 and automatic ones to 1, and the decoration
                    // draws a header wherever the id changes. For example, scenes [manual, manual,
                    // auto] give ids 0, 0, 1 and two headers, above items 0 and 2.
                    return mListDatas.get(position).isManual() ? 0 : 1;
                }

                @Override
                public String getGroupFirstLine(int position) {
                    return mListDatas.get(position).isManual() ? getResources().getString(R.string.scene_condition_manual) : getResources().getString(R.string.scene_condition_auto);
                }
            });
            // Both branches end by adding the new decoration; the else branch first calls
            // removeItemDecorationAt for decorations already attached.
            if (list_scene.getItemDecorationCount() == 0) {
                list_scene.addItemDecoration(sceneItemDecoration);
            } else {
                for (int i = 0; i < list_scene.getItemDecorationCount(); i++) {
                    list_scene.removeItemDecorationAt(i);
                }
                list_scene.addItemDecoration(sceneItemDecoration);
            }
            mHomeSceneAdapter.setOnItemClickListener(position -> {
                presenter.goToEditScene(position);
            });
            mHomeSceneAdapter.setOnItemLongClickListener((position, view) -> {
                final SceneVO scene = mListDatas.get(position);
                // Scenes for which isSceneExist returns false get no menu.
                if (!scene.isSceneExist(mContext)) {
                    return;
                }
                // Default scenes can only be cleared; all other scenes can be renamed or removed.
                boolean isDefault = scene.isDefault();
                showPopWindows(view, position, scene, isDefault);
            });
        } else {
            notifyAdapter();
        }
    }

    private void showPopWindows(View view, int position, final SceneVO scene, boolean isDefault) {
        // Menu order defines the click indexes: for a default scene index 0 is Clear, otherwise 0
        // is Rename and 1 is Remove. The outer else branch is therefore reached only for
        // non-default scenes.
        List<String> data = new ArrayList<String>();
        if (isDefault) {
            data.add(getResources().getString(R.string.common_clear));
        } else {
            data.add(getResources().getString(R.string.common_rename));
            data.add(getResources().getString(R.string.common_remove));
        }

        // Kept in a field so dismissPopWindow, including the call in onDestroyView, can hide this
        // menu.
        mPopupWindowList = new PopupWindowList(view.getContext());
        mPopupWindowList.setAnchorView(view);
        mPopupWindowList.setItemData(data);
        mPopupWindowList.setModal(true);
        mPopupWindowList.show();
        mPopupWindowList.setOnItemClickListener((parent, v, index, id) -> {
            if (index == 0) {
                if (isDefault) {
                    // Each choice hides the menu before opening its confirmation or edit dialog.
                    dismissPopWindow();
                    AlertUtil.showDialog(getActivity(), getString(R.string.scene_clear_title), getString(R.string.scene_clear),
                            getString(R.string.common_clear), getString(R.string.common_cancel),
                            (dialogInterface, j) -> {
                                // Acts on the position captured at long-press time; the cancel
                                // button has no listener.
                                presenter.clearScene(position);
                                dialogInterface.dismiss();
                            }, null);
                } else {
                    dismissPopWindow();
                    CustomEditViewDialog mSaveSceneDialog = new SceneNameEditDialog();
                    mSaveSceneDialog.setTitle(getResources().getString(R.string.scene_rename));
                    mSaveSceneDialog.setEditText(scene.getSceneTitle());
                    DialogUtils.showEditTextDialog(mContext, mSaveSceneDialog,
                            1, new DialogUtils.EditTextDialogCallback() {
                                @Override
                                public void onInput(String text, TextView errorTip, TextView btnSave) {
                                    // Runs as the user types: while isSceneTitleExist reports the
                                    // text for this scene, the error text shows and Save stays
                                    // disabled.
                                    if (presenter.isSceneTitleExist(text, scene)) {
                                        errorTip.setText(R.string.scene_rename_exist);
                                        btnSave.setEnabled(false);
                                    } else {
                                        errorTip.setText("");
                                        btnSave.setEnabled(true);
                                    }
                                }

                                @Override
                                public void onSave(Dialog customDialog, String text) {
                                    customDialog.dismiss();
                                    // Saving an unchanged title only closes the dialog and sends
                                    // no rename.
                                    if (!text.equals(scene.getSceneTitle())) {
                                        presenter.renameScene(position, text);
                                    }
                                }

                                @Override
                                public void onCancel(Dialog customDialog) {
                                    customDialog.dismiss();
                                }
                            });
                }
            } else {
                dismissPopWindow();
                // Removal reaches the presenter only through the confirm button; cancel has no
                // listener.
                AlertUtil.showDialog(getActivity(), getString(R.string.scene_remove_title), getString(R.string.scene_remove),
                        getString(R.string.common_remove), getString(R.string.common_cancel),
                        (dialogInterface, j) -> presenter.removeScene(position), null);
            }
        });
    }

    private void dismissPopWindow() {
        // Does nothing when no menu is open, and nulling the field turns repeated calls into
        // no-ops.
        if (mPopupWindowList != null) {
            mPopupWindowList.hide();
            mPopupWindowList = null;
        }
    }

    @Override
    public void notifyAdapter() {
        // Skipped before the first setAdapter and after onDestroyView has dropped the adapter.
        if (mHomeSceneAdapter != null) {
            mHomeSceneAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadingDialog() {
        // The returned dialog is kept so hideLoadingDialog closes the same one.
        mLoading = ShowDialogUtil.showLoadingDialog(getActivity(),
                6000);
    }

    @Override
    public void hideLoadingDialog() {
        ShowDialogUtil.closeSuperProgressDialog(mLoading);
    }

    @Override
    public void toast(String msg) {
        ToastUtils.showToast(mContext, msg);
    }

    @Override
    public void finishRefreshView() {
        // Stops the spinner shown by the swipe gesture set up in init().
        refresh_view.setRefreshing(false);
    }
}
