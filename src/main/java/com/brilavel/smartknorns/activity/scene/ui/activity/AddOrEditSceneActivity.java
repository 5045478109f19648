/*
 * Runs the screen for creating or editing a scene: two lists show the scene's triggers and
 * actions, and buttons open sub-screens to add a trigger, an action, an active-duration schedule
 * or an icon. onCreate inflates the layout, binds the views, sets up the header and then builds an
 * AddOrEditScenePresenter from the intent extras. The presenter drives the screen back through the
 * IAddOrEditSceneView methods, filling adapters, toggling buttons and opening dialogs. Every
 * sub-screen result is handed to the presenter in onActivityResult. editPosition is shared between
 * the list click handlers and that callback, so an edited item's result replaces the tapped row.
 */
package com.brilavel.smartknorns.activity.scene.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.activity.scene.model.SceneManager;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneActionVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneTriggerVO;
import com.brilavel.smartknorns.activity.scene.model.vo.SceneVO;
import com.brilavel.smartknorns.activity.scene.model.vo.factory.SceneFactory;
import com.brilavel.smartknorns.activity.scene.presenter.AddOrEditScenePresenter;
import com.brilavel.smartknorns.activity.scene.ui.adapter.SceneActionAdapter;
import com.brilavel.smartknorns.activity.scene.ui.adapter.SceneTriggerAdapter;
import com.brilavel.smartknorns.activity.scene.ui.widget.DisableScrollLayoutManager;
import com.brilavel.smartknorns.activity.scene.view.IAddOrEditSceneView;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.base.model.timesetting.ScheduleCore;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.component.CommonHeaderView;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.dialog.DialogUtils;
import com.brilavel.smartknorns.component.dialog.model.CustomEditViewDialog;
import com.brilavel.smartknorns.component.dialog.model.SceneNameEditDialog;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.home.scene.home.setting.selector_scene_icon.SceneIconSelectorActivity;
import com.valvato.smartplugcronus.R;

import java.io.Serializable;
import java.util.List;

public class AddOrEditSceneActivity extends RootActivity implements IAddOrEditSceneView {

    /**
     * These fields are package-visible so AddOrEditSceneActivity$$ViewInjector can assign them;
     * they are null until ButterKnife.inject runs in onCreate.
     */
    RecyclerView list_triggers;
    Button btn_add_trigger;
    RecyclerView list_actions;
    Button btn_add_action;
    TextView text_duration_setting;
    ImageView img_scene_icon;
    View line_1;
    View line_4;
    RelativeLayout btn_icon_select;
    CommonHeaderView commonheaderview;
    LinearLayout btn_active_duration_setting;
    View line3;

    RelativeLayout layout_default_scene;
    TextView text_default_title;
    TextView text_default_intro;


    /**
     * Created last in onCreate by initData; the header listeners and key handler reach it only
     * when invoked, so they can be registered before it exists.
     */
    private AddOrEditScenePresenter presenter;
    private SuperProgressDialog mLoading;
    private SceneActionAdapter sceneActionAdapter;
    private SceneTriggerAdapter sceneTriggerAdapter;

    /**
     * Index of the trigger or action row last tapped for editing; it is read only in
     * onActivityResult's final branch to choose which row the returned object replaces.
     */
    private int editPosition;
    //场景模板ID
    private int sceneTypeId;
    /**
     * Request codes 1 to 4 each map to a fixed branch of onActivityResult; a result with any other
     * code falls into the branch that decides by the returned object's type.
     */
    private static final int REQ_CODE_ADD_ACTION = 1;
    private static final int REQ_CODE_ADD_TRIGGER = 2;
    private static final int REQ_CODE_ADD_DURATION = 3;
    private static final int REQ_CODE_EDIT_SCENE_ICON = 4;

    /**
     * Held so onDestroy can dismiss a tip popup that is still showing.
     */
    private PopupWindow mTipPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scene);
        ButterKnife.inject(this);
        // initTopBar runs after the common header is set up because it writes to the header title
        // and buttons inherited from RootActivity.
        initCommonHeader(-1);

        initTopBar();

        // initData runs last; if the presenter constructor throws, the activity finishes instead
        // of showing the editor.
        initData();
    }

    @Override
    protected void onDestroy() {
        // Closes any loading dialog and tip popup before the window goes away.
        ShowDialogUtil.closeSuperProgressDialog(mLoading);
        if(mTipPopupWindow != null) {
            mTipPopupWindow.dismiss();
        }
        super.onDestroy();
    }

    public void addTrigger() {
        Intent intent = new Intent(this, SelectTriggerActivity.class);
        // The trigger picker gets the presenter's scene type, and the action picker below gets the
        // scene id.
        intent.putExtra("sceneType", presenter.getSceneType());
        startActivityForResult(intent, REQ_CODE_ADD_TRIGGER);
    }

    public void addAction() {
        Intent intent = new Intent(this, SelectActionActivity.class);
        intent.putExtra("sceneId", presenter.getSceneId());
        startActivityForResult(intent, REQ_CODE_ADD_ACTION);
    }


    public void setActiveDuration(){
        Intent intent = new Intent(this,TimerActiveSettingActivity.class);
        intent.putExtra("object", presenter.getScheduleCore());
        startActivityForResult(intent,REQ_CODE_ADD_DURATION);
    }

    public void selectIcon() {
        Intent intent = new Intent(this, SceneIconSelectorActivity.class);
        intent.putExtra("icon_id", presenter.getSceneIconId());
        startActivityForResult(intent, REQ_CODE_EDIT_SCENE_ICON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_CODE_ADD_ACTION) {
                // The sub-screen returns its result under the extra "object"; the cast expects the
                // type matching the request code.
                SceneActionVO obj = (SceneActionVO) data.getSerializableExtra("object");
                presenter.addNewSceneAction(obj);
            } else if (requestCode == REQ_CODE_ADD_TRIGGER) {
                SceneTriggerVO obj = (SceneTriggerVO) data.getSerializableExtra("object");
                presenter.addNewSceneTrigger(obj);
            }else if(requestCode == REQ_CODE_ADD_DURATION){
                ScheduleCore object = (ScheduleCore) data.getSerializableExtra("object");
                presenter.updateDuration(object);
            }else if (requestCode == REQ_CODE_EDIT_SCENE_ICON) {
                // A missing icon_id yields 0, which is passed on to both the presenter and the
                // image view.
                int icon_id = data.getIntExtra("icon_id", 0);
                presenter.updateSceneIcon(icon_id);
                img_scene_icon.setImageResource(icon_id);
            } else {
                // Reached for results of requests not started by the four methods above; a
                // SceneActionVO replaces the action at editPosition, a SceneTriggerVO replaces the
                // trigger there, and any other type is ignored.
                Serializable obj = data.getSerializableExtra("object");
                if (obj instanceof SceneActionVO) {
                    presenter.setSceneAction((SceneActionVO)obj, editPosition);
                } else if (obj instanceof SceneTriggerVO) {
                    presenter.setSceneTrigger((SceneTriggerVO)obj, editPosition);
                }
            }
        }
    }

    private void initData() {
        // Missing extras default to 0 and a missing deviceId to null. The checks below run in
        // order: a nonzero sceneId loads the stored scene; otherwise sceneTypeId 2 builds a
        // device-bound scene from deviceId and sceneTriggerTypeId; any other nonzero sceneTypeId
        // loads by scene type; with both zero the presenter gets null. For example sceneId 0,
        // sceneTypeId 2 takes the factory path.
        int sceneId = getIntent().getIntExtra("sceneId", 0);
        sceneTypeId = getIntent().getIntExtra("sceneTypeId", 0);
        int sceneTriggerTypeId = getIntent().getIntExtra("sceneTriggerTypeId", 0);
        String deviceId = getIntent().getStringExtra("deviceId");

        SceneVO sceneVO;
        if (sceneId != 0) {
            sceneVO = SceneManager.getInstance(this).getSceneVOById(sceneId);
        } else if (sceneTypeId != 0) {
            if (sceneTypeId == 2) {
                sceneVO = SceneFactory.createDeviceBindSceneVO(this, deviceId, sceneTriggerTypeId);
            } else {
                sceneVO = SceneManager.getInstance(this).getSceneVOBySceneTypeId(sceneTypeId);
            }
        } else {
            sceneVO = null; // 创建一个新场景
        }
        try {
            presenter = new AddOrEditScenePresenter(this, this, sceneVO);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void initTopBar() {
        commonheadertitle.setText(R.string.scene_list_add);
        commonheaderrightbtn.setImageResource(R.drawable.selector_common_save);

        // The save flag is true only for sceneTypeId 2, the device-bound case from initData;
        // showBackSaveDialog passes the same flag.
        commonheaderrightbtn.setOnClickListener(v -> presenter.doSave(sceneTypeId == 2));
        commonheaderleftbtn.setOnClickListener(v -> presenter.doBack());
    }

    @Override
    public void setTriggerAdapter(List<SceneTriggerVO> datas) {
        // The first call creates the adapter around the given list; later calls only notify, so
        // the presenter must mutate that same list instance, and the click lambda keeps reading
        // the list captured here.
        if (sceneTriggerAdapter == null) {
            sceneTriggerAdapter = new SceneTriggerAdapter(this, datas);
            list_triggers.setAdapter(sceneTriggerAdapter);
            list_triggers.setLayoutManager(new DisableScrollLayoutManager(this, DisableScrollLayoutManager.VERTICAL,false));
            sceneTriggerAdapter.setOnItemClickListener(position -> {
                // Only rows the presenter marks editable open an editor; editPosition is recorded
                // first so the returned result replaces this row.
                if (presenter.isSceneTriggerEditable(position)) {
                    this.editPosition = position;
                    datas.get(position).selectSceneTrigger(this);
                }
            });
            sceneTriggerAdapter.setOnItemLongClickListener(position -> {
                // Removal goes through a confirmation dialog, and only for rows the presenter
                // allows.
                if (presenter.isSceneTriggerCanBeRemoved(position)) {
                    showRemoveItemDialog(position, "trigger");
                }
            });
        } else {
            sceneTriggerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showHasDeleteDeviceTips() {
        Toast.makeText(this, R.string.scene_action_delete_tips, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setAddTriggerButtonVisibility(boolean visibility) {
        btn_add_trigger.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAddActionButtonVisibility(boolean visibility) {
        btn_add_action.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initViewTitle(String title) {
        commonheadertitle.setText(title);
    }

    @Override
    public void setActionAdapter(List<SceneActionVO> datas) {
        if (sceneActionAdapter == null) {
            sceneActionAdapter = new SceneActionAdapter(this, datas);
            list_actions.setAdapter(sceneActionAdapter);
            sceneActionAdapter.setIsEditOrAddScene(true);
            list_actions.setLayoutManager(new DisableScrollLayoutManager(this, DisableScrollLayoutManager.VERTICAL,false));
            // The action list mirrors the trigger list but asks the presenter with true for a tap
            // and false for a long press.
            sceneActionAdapter.setOnItemClickListener(position -> {
                SceneActionVO mData = datas.get(position);
                if (!presenter.isSceneActionEditable(position, true)) return;
                this.editPosition = position;
                mData.selectSceneAction(this);
            });
            sceneActionAdapter.setOnItemLongClickListener(position -> {
                if (!presenter.isSceneActionEditable(position, false)) return;
                showRemoveItemDialog(position, "action");
            });
        } else {
            sceneActionAdapter.notifyDataSetChanged();
        }
    }

    private void showRemoveItemDialog(int position, String type) {
        String content;
        // type selects the message; any value other than "action" shows the trigger text, but the
        // confirm handler below removes only for "trigger" or "action".
        if ("action".equals(type)) {
            content = getResources().getString(R.string.scene_remove_item_action);
        } else {
            content = getResources().getString(R.string.scene_remove_item_trigger);
        }
        AlertUtil.showDialog(this, getResources().getString(R.string.common_remove),
                content,
                getResources().getString(R.string.common_remove), getResources().getString(R.string.common_cancel),
                (dialog, which) -> {
                    if ("trigger".equals(type)) {
                        presenter.removeSceneTrigger(position);
                    } else if ("action".equals(type)) {
                        presenter.removeSceneAction(position);
                    }
                }, null);
    }

    @Override
    public void setSaveButtonEnable(SceneVO sceneVO, List<SceneTriggerVO> triggerVOList, List<SceneActionVO> actionVOList) {
        // Save stays off when the scene or either list is null or empty. Otherwise it is on only
        // if at least one action is not a suggestion: two suggestion actions keep it off, and
        // adding one ordinary action turns it on.
        if (sceneVO == null || triggerVOList == null || actionVOList == null
                || triggerVOList.size() == 0 || actionVOList.size() == 0) {
            commonheaderrightbtn.setEnabled(false);
            commonheaderrightbtn.setSelected(false);
        } else {
            boolean onlySuggestion = true;
            for (SceneActionVO actionVO : actionVOList) {
                if (!actionVO.isSuggestion()) {
                    onlySuggestion = false;
                }
            }
            if (onlySuggestion) {
                commonheaderrightbtn.setEnabled(false);
                commonheaderrightbtn.setSelected(false);
            } else {
                commonheaderrightbtn.setEnabled(true);
                commonheaderrightbtn.setSelected(true);
            }
        }
    }

    @Override
    public void finishView() {
        finish();
    }

    @Override
    public void showLoadingDialog() {
        // mLoading is replaced on each call, so hideLoadingDialog and onDestroy close only the
        // most recent dialog.
        mLoading = ShowDialogUtil.showLoadingDialog(this, 60 * 1000);
    }

    @Override
    public void hideLoadingDialog() {
        ShowDialogUtil.closeSuperProgressDialog(mLoading);
    }

    @Override
    public void showSetNewNameDialog(SceneVO sceneVO, SceneTriggerVO triggerVOList, SceneActionVO actionVOList) {
        // A new scene starts with an empty name; the trigger and action arguments are not used,
        // and saving goes to saveSceneToServe.
        showEditDialog(sceneVO, "", getResources().getString(R.string.scene_rename_save), false);
    }

    @Override
    public void showModifyNameDialog(SceneVO sceneVO, String sceneTitle) {
        showEditDialog(sceneVO, sceneTitle, getResources().getString(R.string.scene_rename), true);
    }

    @Override
    public void initDefaultSceneTopBar(String title, String intro, int resId) {
        // The default-scene banner is shown instead of the divider under it.
        layout_default_scene.setVisibility(View.VISIBLE);
        layout_default_scene.setBackgroundResource(resId);
        text_default_title.setText(title);
        text_default_intro.setText(intro);
        line_1.setVisibility(View.GONE);
    }

    @Override
    public void setEnableSaveButton(boolean enable) {
        // Posted to the UI thread so the presenter may call it from another thread; unlike
        // setSaveButtonEnable it leaves the selected state unchanged.
        runOnUiThread(()->{
                commonheaderrightbtn.setEnabled(enable);
        });
    }

    @Override
    public void showRefreshDialog() {
        AlertUtil.showDialog(this,
                getResources().getString(R.string.dialog_scene_edit_save_failed_title),
                getResources().getString(R.string.dialog_scene_edit_save_failed_content),
                getResources().getString(R.string.common_refresh),
                getResources().getString(R.string.common_exit),
                (dialog, which) -> {
                    // Refresh reloads the scene data through the presenter; the other button
                    // leaves the screen.
                    dialog.dismiss();
                    presenter.refreshNewSceneData();
                },
                (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                });
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {

    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void initHongMiHeader() {

    }

    @Override
    public void updateDurationView(String sceneName,boolean isTimerSceneAction) {
        // For a timer-scene action the duration row and its divider are hidden; otherwise both
        // show and the row's text is set to sceneName.
        if(isTimerSceneAction){
            btn_active_duration_setting.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }else{
            btn_active_duration_setting.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
            text_duration_setting.setText(sceneName);
        }
    }

    @Override
    public void initSceneIcon(int id, boolean getIcon) {
        // Without an icon the selector row and its divider are hidden; an id of 0 keeps the
        // current image.
        if(!getIcon) {
            btn_icon_select.setVisibility(View.GONE);
            line_4.setVisibility(View.GONE);
        } else {
            if(0 != id)
                img_scene_icon.setImageResource(id);
        }
    }

    @Override
    public void showTipsView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_scene_not_save_tips, null);
        // Each call builds a new popup and replaces the stored reference; it is neither focusable
        // nor outside-touchable, so only its own button dismisses it.
        mTipPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTipPopupWindow.setOutsideTouchable(false);
        mTipPopupWindow.setFocusable(false);
        // The popup is anchored below the header after a 500 ms delay.
        new Handler().postDelayed(() -> {
            mTipPopupWindow.showAsDropDown(commonheaderview);
        }, 500);
        contentView.findViewById(R.id.btn_tips_gone).setOnClickListener(v -> {
            if(mTipPopupWindow!=null){
                mTipPopupWindow.dismiss();
            }
        });
    }

    @Override
    public void showBackSaveDialog() {
        AlertUtil.showExitDialog(this,
                getString(R.string.dialog_msg_scene_edit_no_save_tips),
                getResources().getString(R.string.common_exit),
                getResources().getString(R.string.common_save),
                (dialog, which) -> finish(),
                (dialog, which) -> {
                        presenter.doSave(sceneTypeId == 2);
                    }
                );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key presses go to the presenter instead of finishing directly; the method returns
        // true for every key, so all key-down events stop here.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            presenter.doBack();
        }
        return true;
    }

    private void showEditDialog(SceneVO sceneVO, String oldTitle, String title, boolean isUpdate) {
        CustomEditViewDialog dialog = new SceneNameEditDialog();
        dialog.setTitle(title);
        dialog.setEditText(oldTitle);
        DialogUtils.showEditTextDialog(this, dialog, 1, new DialogUtils.EditTextDialogCallback() {
            @Override
            public void onInput(String content, TextView et_warp, TextView save) {
                // Runs on each change to the input: a name the presenter reports as existing shows
                // a warning and disables save, otherwise the warning is cleared and save is
                // enabled.
                boolean isExist = presenter.isSceneTitleExist(content, oldTitle);
                if (isExist) {
                    et_warp.setText(R.string.scene_rename_exist);
                    save.setEnabled(false);
                } else {
                    et_warp.setText("");
                    save.setEnabled(true);
                }
            }

            @Override
            public void onSave(Dialog dialog, String newTitle) {
                dialog.dismiss();
                // isUpdate chooses between renaming the existing scene and saving a new one.
                if (isUpdate) {
                    presenter.updateSceneToServe(newTitle);
                } else {
                    presenter.saveSceneToServe(newTitle);
                }
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }
}
