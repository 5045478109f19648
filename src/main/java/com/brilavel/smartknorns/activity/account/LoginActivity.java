/*
 * Login screen that takes a username and password, shows inline messages and passes the real work
 * to LoginPresenter, which reports back through the ILoginView callbacks. onCreate sets the layout
 * and binds the views, then runs initData and iniView. initData may skip the form entirely, either
 * by auto-login to MainActivity or by opening gesture verification. iniView refills saved accounts
 * into a dropdown and sets up the password field. login() shows a loading dialog that the success
 * and failure callbacks close. The isShowPassword flag is shared by clearPwd, clearPsw and the
 * delete-key listener. The EventBus registration made in onCreate is matched by an unregister in
 * onDestroy.
 */
package com.brilavel.smartknorns.activity.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.GestureVerifyActivity;
import com.brilavel.smartknorns.activity.account.adapter.AccountAdapter;
import com.brilavel.smartknorns.activity.account.model.AccountInfo;
import com.brilavel.smartknorns.activity.account.model.User;
import com.brilavel.smartknorns.activity.account.model.dto.ResponseContent;
import com.brilavel.smartknorns.activity.account.presenter.LoginPresenter;
import com.brilavel.smartknorns.activity.account.utils.InputCheckUtil;
import com.brilavel.smartknorns.activity.account.utils.LocalUtil;
import com.brilavel.smartknorns.activity.account.utils.SoftInputUitl;
import com.brilavel.smartknorns.activity.account.view.ILoginView;
import com.brilavel.smartknorns.activity.scene.model.database.dao.SceneActionDao;
import com.brilavel.smartknorns.activity.scene.model.database.dao.SceneDao;
import com.brilavel.smartknorns.activity.scene.model.database.dao.SceneTriggerDao;
import com.brilavel.smartknorns.base.BaseApplication;
import com.brilavel.smartknorns.base.RootActivity;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.ToastUtils;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.database.dao.DeviceNodeDao;
import com.brilavel.smartknorns.database.dao.HomeDAO;
import com.brilavel.smartknorns.database.dao.MasterRemoteControlPannelDao;
import com.brilavel.smartknorns.database.dao.RemoteControlCodeDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.RoomDao;
import com.brilavel.smartknorns.database.dao.RoomDeviceDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.event.ModifyUserPdEvent;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.brilavel.smartknorns.remotecontrol.model.dao.RemoteControlButtonDao;
import com.brilavel.smartknorns.remotecontrol.model.dao.RemoteControlDeviceDao;
import com.brilavel.smartknorns.util.EmojiFilter;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.network.api_operation.UserOperation;
import com.ixnera.utils.room_dao.RoomDatabaseOperation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 登录页面
 */
public class LoginActivity extends RootActivity implements ILoginView {
    /**
     * Request code for the forgot-password flow, checked again in onActivityResult.
     */
    private static final int REQ_FG_PASSWORD = 10021;
    private LoginPresenter presenter;

    /**
     * The view fields are package-private so that LoginActivity$$ViewInjector can assign them.
     */
    EditText edit_username;

    ImageButton btn_delete;

    ImageButton btn_delete_psw;

    EditText edit_password;


    ImageView btn_pwd_eye;

    Button btn_forget;

    Button btn_login;

    TextView text_alert;

    ImageButton btn_more_accounts;

    private PopupWindow moreAccountPop;
    private List<User> userAccountList;

    /**
     * The delete button shows only while the field has focus and holds text. For example, focus
     * arriving on "abc" makes it VISIBLE. Losing focus makes it INVISIBLE, which keeps its layout
     * space, whereas onUsernameChanged uses GONE.
     */
    public void onUsernameFocusChange(boolean hasFocus) {
        if (hasFocus && edit_username.getText().length() > 0) {
            btn_delete.setVisibility(View.VISIBLE);
        } else {
            btn_delete.setVisibility(View.INVISIBLE);
        }
    }

    public void onUsernameChanged(CharSequence charSequence) {
        // Any edit clears the previous alert message.
        text_alert.setText("");
        if (charSequence.length() != 0 && edit_username.isFocused()) {
            btn_delete.setVisibility(View.VISIBLE);
        } else {
            btn_delete.setVisibility(View.GONE);
        }
        // Login is enabled only when the username is non-empty and the password has at least 6
        // characters. For example, "bob" with "12345" stays disabled, and typing a sixth character
        // enables it. Both lengths are taken before trimming.
        btn_login.setEnabled(charSequence.length() != 0 && edit_password.getText().length() >= 6);
    }

    public void onPasswordChanged(CharSequence charSequence) {
        text_alert.setText("");
        btn_login.setEnabled(charSequence.length() >= 6 && edit_username.getText().length() != 0);
    }

    /**
     * Opens the dropdown only if it is not already showing. When no saved accounts exist,
     * moreAccountPop stays null and showMoreAccountPop returns at its null check.
     */
    public void moreAccounts() {
        if (moreAccountPop == null
                || !moreAccountPop.isShowing())
            showMoreAccountPop();
    }

    /**
     * This flag is true while the password is masked, as set in iniView, and false while it is
     * shown as plain text.
     */
    private boolean isShowPassword;


    /**
     * Toggles the masking: masked text becomes plain with the visible icon, and plain text becomes
     * masked with the invisible icon.
     */
    public void clearPwd() {
        if (isShowPassword) {
            isShowPassword = false;
            edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            btn_pwd_eye.setImageResource(R.mipmap.img_common_pd_visible);
        } else {
            isShowPassword = true;
            edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            btn_pwd_eye.setImageResource(R.mipmap.img_common_pd_invisible);
        }
        // Puts the cursor after the last character so further typing appends.
        edit_password.setSelection(edit_password.getText().length());
    }

    /**
     * Empties both the username and the password, not just the username.
     */
    public void clear() {
        edit_username.setText("");
        edit_password.setText("");
    }

    /**
     * While masked, removes only the last character, so "abc123" becomes "abc12". While plain,
     * empties the field.
     */
    public void clearPsw() {
        if (isShowPassword) {
            int length = edit_password.getText().length();
            if (length > 0) {
                edit_password.setText(edit_password.getText().subSequence(0, length - 1));
            }
        } else {
            edit_password.setText("");
        }
    }

    public void login() {
        showAlertView("");
        // Both values are trimmed before validation. If checkInput fails, the method stops here
        // with no dialog shown and no request made.
        String username = edit_username.getText().toString().trim();
        String password = edit_password.getText().toString().trim();
        if (!presenter.checkInput(username, password)) return;
        SoftInputUitl.hintKeyBoard(this);
        // The dialog is kept in a field so that every result callback and onDestroy can close it.
        superProgressDialog = ShowDialogUtil
                .showLoadingDialog(this, 100000);
        presenter.login(username, password);
    }

    public void forgetPwd() {
        startActivityForResult(new Intent(this, ForgotPasswordStep1Activity.class), REQ_FG_PASSWORD);
    }

    public void register() {
        startActivity(new Intent(this, RegisterStep1Activity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_new_pannel);
        BaseApplication.getInstance().addActivity(this);
        // Binding must follow setContentView so the views exist, and must precede initTopBar,
        // initData and iniView, which all use the bound fields.
        ButterKnife.inject(this);
        initCommonHeader(-1);
        this.initTopBar();
        this.initData();
        this.iniView();
        // Registering lets onModifyUserPdEvent receive events. The matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_FG_PASSWORD:
                // Any result other than RESULT_CANCELED (0) counts, RESULT_OK (-1) included. The
                // password is cleared only when the typed username matches the current account.
                if (resultCode != 0) {
                    if (edit_username.getText().toString().equals(AccountInfo.getInstance().getUsername())) {
                        edit_password.setText("");
                        showAlertView("");
                    }
                }
                break;
        }
    }

    private SuperProgressDialog superProgressDialog;

    @Override
    protected void onDestroy() {
        // Closes any loading dialog still open when the activity ends.
        ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void XmppConnectionEvent(XmppConnectionEvent event) {
    }


    private void initTopBar() {

        commonheadertitle.setText("");
        commonheaderleftbtn.setVisibility(View.GONE);
        commonheaderrightbtn.setVisibility(View.GONE);
    }

    @Override
    public void initHongMiHeader() {

    }

    /**
     * Delivered on the main thread, so it can touch views directly. It applies the same clearing
     * as a forgot-password result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyUserPdEvent(ModifyUserPdEvent event) {
        if (edit_username.getText().toString().equals(AccountInfo.getInstance().getUsername())) {
            edit_password.setText("");
            showAlertView("");
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The presenter is created before any early return, so login() always finds it set.
        presenter = new LoginPresenter(this, this);
        // On the auto-login path, gesture verification takes priority. Otherwise the stored token
        // decides whether to go straight to MainActivity.
        if (presenter.isAutoLogin(this)) {

            if (presenter.isNeedGestureVerify(this)) {
                Intent intent = new Intent(this,
                        GestureVerifyActivity.class);
                startActivity(intent);
            } else {
                String token = LocalInfoUtil.getValueFromSP(LoginActivity.this,
                        "userinfo", "token");
                // An empty token returns at once, which leaves the login form usable and skips
                // removeAllActivity below.
                if (token.isEmpty()) {
                    return;
                }
                String username = LocalInfoUtil
                        .getValueFromSP(this, "userinfo", "username");
                AccountInfo.getInstance().setUsername(username);
                Intent intent = new Intent(this, MainActivity.class);

                //首次运行7.4.2版本时清空本地数据
                if (LocalInfoUtil.getBooleanValueFromSP(LoginActivity.this, "flag", "is_version_code_742", true)) {
                    LocalInfoUtil.saveValue(LoginActivity.this, "userinfo", "md5", "");
                    LocalInfoUtil.saveValue(LoginActivity.this, "flag", "is_version_code_742", false);
                    HomeDAO.deleteAll(this);
                    RoomDao.deleteAll(this);
                    RoomDeviceDao.deleteAll(this);
                    ShortcutDao.deleteAll(this);
                    RemoteControlDao.deleteAll(this);
                    RemoteControlCodeDao.deleteAll(this);
                    MasterRemoteControlPannelDao.deleteAllMasterRemoteControlPannel(this);
                    RemoteControlDeviceDao.deleteAll(this);
                    RemoteControlButtonDao.deleteAll(this);
                    DeviceNodeDao.deleteAll(this);
                    SceneDao.deleteAll(this);
                    SceneTriggerDao.deleteAll(this);
                    SceneActionDao.deleteAll(this);

                    intent.putExtra("isLogin", true);

                }
                startActivity(intent);

                this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }
            // Reached after either the gesture screen or MainActivity has been started, never on
            // the empty-token return.
            BaseApplication.getInstance().removeAllActivity();
        }
    }

    /**
     * 初始化视图
     */
    private void iniView() {
        // Focus starts on the username. initMoreAccountPop moves it to the password when saved
        // accounts exist.
        edit_username.requestFocus();
        initMoreAccountPop();

        edit_password.setTypeface(Typeface.DEFAULT);
        // The password field starts masked, matching the PasswordTransformationMethod set below.
        isShowPassword = true;
        InputCheckUtil.setEditTextInhibitInputSpace(edit_password);
        // setFilters replaces the field's whole filter array with this one-element array.
        edit_password.setFilters(new InputFilter[]{new EmojiFilter()});

        edit_password.setTransformationMethod(new PasswordTransformationMethod());
        // Pressing delete while masked wipes the whole password. Returning false lets the EditText
        // still handle the key itself.
        edit_password.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (isShowPassword) {
                    edit_password.setText("");
                }
            }
            return false;
        });

        Intent intent = getIntent();
        boolean is_token_expire = intent.getBooleanExtra(
                "is_token_expire", false);

        // The expiry dialog appears only when the launch intent sets is_token_expire and a stored
        // token is present.
        if (is_token_expire) {
            String token = LocalInfoUtil.getValueFromSP(LoginActivity.this, "userinfo", "token");
            if (token.isEmpty())
                return;
            AlertDialog alertDialog;
            alertDialog = new AlertDialog.Builder(LoginActivity.this)
                    .setMessage(
                            getResources().getString(R.string.me_modify_password_sign_in))
                    .setPositiveButton(getResources().getString(R.string.common_ok), null)
                    .create();

            alertDialog.show();
            // getButton is called after show() because the dialog's buttons exist only once it has
            // been shown.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.bamboo_green));

        }
    }

    /**
     * Reads the saved accounts and prefills the first one. If there are none, or a JSONException
     * occurs, no popup is built, so moreAccounts does nothing.
     */
    private void initMoreAccountPop() {
        try {
            userAccountList = LocalUtil.getUserAccountList(this);
            if (userAccountList != null && userAccountList.size() > 0) {
                edit_username.setText(userAccountList.get(0).getUsername());
                edit_username.setSelection(edit_username.length());
                edit_password.requestFocus();
                btn_more_accounts.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams btn_delete_params = (RelativeLayout.LayoutParams) btn_delete.getLayoutParams();
                // Passing 0 removes the ALIGN_PARENT_RIGHT rule, leaving btn_delete placed by its
                // remaining layout rules.
                btn_delete_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                btn_delete.setLayoutParams(btn_delete_params);

                View popView = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
                ListView listView = (ListView) popView.findViewById(R.id.list);
                listView.setAdapter(new AccountAdapter(this, userAccountList));
                // Picking an account fills its username, moves focus to the password, empties the
                // password and closes the list.
                listView.setOnItemClickListener((parent, view, position, id) -> {
                    edit_username.setText(userAccountList.get(position).getUsername());
                    edit_username.setSelection(edit_username.length());
                    edit_password.requestFocus();
                    edit_password.setText("");
                    hideMoreAccountPop();
                });
                moreAccountPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A transparent background drawable, combined with focusable and
                // outside-touchable, lets a touch outside the popup dismiss it.
                ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
                shapeDrawable.getPaint().setColor(getResources().getColor(android.R.color.transparent));
                moreAccountPop.setBackgroundDrawable(shapeDrawable);
                moreAccountPop.setFocusable(true);
                moreAccountPop.setOutsideTouchable(true);
                // Restores the right arrow on any dismissal. showMoreAccountPop switches it to the
                // down arrow.
                moreAccountPop.setOnDismissListener(() -> btn_more_accounts.setImageResource(R.drawable.ic_arr_right));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showMoreAccountPop() {
        if (moreAccountPop == null) return;
        btn_more_accounts.setImageResource(R.drawable.ic_arr_down);
        moreAccountPop.showAsDropDown(edit_username);
    }

    private void hideMoreAccountPop() {
        if (moreAccountPop != null)
            moreAccountPop.dismiss();
    }

    @Override
    public void onLoginSuccess(ResponseContent loginModel, boolean isRegister) {
        // Clears three Room tables on a separate thread, which nothing here waits for.
        new Thread(() -> {
            RoomDatabaseOperation.INSTANCE.getInstance(getApplicationContext()).multiControlDao().deleteAll();
            RoomDatabaseOperation.INSTANCE.getInstance(getApplicationContext()).multiControlDeviceDao().deleteAll();
            RoomDatabaseOperation.INSTANCE.getInstance(getApplicationContext()).shareDao().deleteAll();
        }).start();
        // View and navigation work is posted to the UI thread. A null loginModel still closes the
        // dialog and resets the API, but does not navigate.
        runOnUiThread(()->{
            ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
            UserOperation.INSTANCE.resetApi();
            if (loginModel == null)
                return;
            KPrivarexSupport.getInstance().doLoginNew(this, loginModel.getUserId());
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            // The isLogin extra carries the isRegister flag given by the caller.
            intent.putExtra("isLogin", isRegister);
            startActivity(intent);
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            BaseApplication.getInstance().removeAllActivity();
        });
    }

    @Override
    public void onLoginByWrongUsernameOrPwd() {
        // Credential errors close the dialog and show the message inline in text_alert.
        ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
        showAlertView(getResources().getString(R.string.account_username_incorrect));
    }

    @Override
    public void onLoginUsernameNotExist() {
        ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
        showAlertView(getResources().getString(R.string.account_not_register));
    }

    @Override
    public void doReceive(Intent intent) {

    }

    @Override
    public void onInputNoUsername() {
        // The input-error callbacks leave the dialog alone, because login() only shows it after
        // checkInput has passed.
        showAlertView(getResources().getString(R.string.imput_phone_number_1279));
    }

    @Override
    public void onInputNoPassword() {
        showAlertView(getResources().getString(R.string.enter_password_96));
    }

    @Override
    public void onInputInvalidUsername() {
        showAlertView(getResources().getString(R.string.account_username_error));
    }

    @Override
    public void showAlertView(String alert) {
        // Every message goes to text_alert, and an empty string clears it.
        text_alert.setText(alert);
    }

    @Override
    public void onLoginFailure() {
        // Failure is reported as a toast, not in text_alert.
        ToastUtils.showToast(LoginActivity.this, getResources().getString(R.string.common_timeout));
        ShowDialogUtil.closeSuperProgressDialog(superProgressDialog);
    }
}
