/*
 * Lets the user pick or type a nickname for a door lock ID and saves it to the server. onCreate
 * wires the header buttons, a three-column grid of suggested names and a text watcher on the name
 * field. It then calls initData, which reads the lock ID and current name from the intent, fills
 * the field and loads the suggestions. Tapping a suggestion writes it into the field, and each
 * edit tells the adapter which entry to mark. Saving validates the trimmed text, shows a progress
 * dialog and sends the bind request; on success it returns lockId and the new name to the caller
 * as RESULT_OK.
 */
package com.brilavel.smartknorns.device.lock.modify

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.brilavel.smartknorns.commonutil.ShowDialogUtil
import com.brilavel.smartknorns.commonutil.StringUtils
import com.brilavel.smartknorns.commonutil.ToastUtils
import com.brilavel.smartknorns.component.SuperProgressDialog
import com.brilavel.smartknorns.util.KeyboardUtil
import com.valvato.smartplugcronus.R
import com.ixnera.model.network.NetworkCallback
import com.ixnera.model.network.api_operation.UserOperation
import com.ixnera.model.network.response.BaseResponse

import kotlinx.android.synthetic.main.activity_modify_lock_id_bind.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ModifyLockIDBindActivity: AppCompatActivity(), NickListAdapter.OnListItemClickListener, TextWatcher {

    /**
     * Read from the "lockId" extra, 0 if absent; sent with the bind request and echoed back in the
     * result intent.
     */
    private var mLockId = 0
    /**
     * Name the lock had on entry, empty when the extra is missing; saving an unchanged name just
     * closes the screen.
     */
    private var mLockName = ""
    private lateinit var  mAdapter: NickListAdapter
    /**
     * Assigned only in modifyIdRemark right before the request, so the dismiss in onFinish depends
     * on that order.
     */
    private lateinit var mLoading: SuperProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_lock_id_bind)
        commonheadertitle.text = getString(R.string.doorlock_bind_id)
        commonheadertitle.setTextColor(Color.parseColor("#333333"))

        // The activity serves as both the context and the suggestion click listener.
        mAdapter = NickListAdapter(this,this)
        nickListView.layoutManager = GridLayoutManager(this,3)
        nickListView.adapter =  mAdapter

        commonheaderleftbtn.setOnClickListener { finish() }
        commonheaderrightbtn.setImageResource(R.drawable.selector_common_save)
        commonheaderrightbtn.isSelected = true
        commonheaderrightbtn.setOnClickListener { modifyIdRemark() }
        nicknameView.addTextChangedListener(this)

        initData()
    }

    private fun initData() {
        mLockId = intent.getIntExtra("lockId",0)
        mLockName = intent.getStringExtra("lockName")?:""

        // Seeds the field through the same path as a tap, so the cursor lands after the text and
        // the text watcher marks any matching suggestion.
        onListItemClicked(mLockName)
        // Suggestion strings are built on the IO dispatcher, then handed to the adapter on Main;
        // passing mLockName lets the adapter mark the entry equal to the current name.
        GlobalScope.launch(Dispatchers.IO) {
            val list = mutableListOf<String>()
            list.add(getString(R.string.doorlock_recommend_father))
            list.add(getString(R.string.doorlock_recommend_mom))
            list.add(getString(R.string.doorlock_recommend_grandfather))
            list.add(getString(R.string.doorlock_recommend_grandmother))
            list.add(getString(R.string.doorlock_recommend_wife))
            list.add(getString(R.string.doorlock_recommend_husband))
            list.add(getString(R.string.doorlock_recommend_son))
            list.add(getString(R.string.doorlock_recommend_daughter))
            list.add(getString(R.string.doorlock_recommend_baby))
            GlobalScope.launch(Dispatchers.Main) {
                mAdapter.setListData(list,mLockName)
            }
        }
    }

    override fun onListItemClicked(bean: String?) {
        nicknameView.setText(bean)
        // The cursor goes to the end of the text; a null bean places it at 0.
        nicknameView.setSelection(bean?.length ?: 0)
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Null text returns early without touching the adapter; otherwise every edit, including
        // setText from a tap, re-marks the matching suggestion.
        mAdapter.setDefaultSelect(s?.toString()?:return)
    }

    private fun modifyIdRemark() {
        val nickname = nicknameView.text.toString()
        // Whitespace-only input counts as empty.
        if (nickname.trim() == "") {
            ToastUtils.show(this,
                    resources.getString(R.string.nick_no_empty_1430), Toast.LENGTH_SHORT)
            return
        }

        // Trimmed text is compared with the stored name, so "Mom " against a stored "Mom" closes
        // without a request or result.
        if(nicknameView.text.toString().trim() == mLockName){
            finish()
            return
        }

        //检查输入格式是否正确
        if (StringUtils.containsEmoji(nicknameView.text.toString().trim())
                || StringUtils.containsSpecial(nicknameView.text.toString().trim())) {
            ToastUtils.show(this,
                    resources.getString(R.string.dialog_error_input_format), Toast.LENGTH_SHORT)
            return
        }

        // This check uses the untrimmed text, so 23 letters plus two trailing spaces (25) are
        // rejected even though 23 would be sent.
        if (nicknameView.text.length > 24) {
            ToastUtils.show(this,
                    getString(R.string.dh_rename_rule_limit, "24"),
                    Toast.LENGTH_SHORT)
            return
        }

        KeyboardUtil.hideKeyboard(commonheaderrightbtn)
        // After 5000 ms the dialog's timeout shows a network failure toast.
        mLoading  = ShowDialogUtil.showSuperProgressDiaglog(this, "", "", 5000, object : SuperProgressDialog.OnTimeOutListener {
            override fun onTimeOut(superLoad: SuperProgressDialog) {
                ToastUtils.showNetworkFailedToast(this@ModifyLockIDBindActivity)
            }
        })

        UserOperation.doorLockBindId(this
            ,mLockId
            ,nicknameView.text.toString().trim()
            ,object : NetworkCallback<BaseResponse>() {
                override fun onFinish(result: BaseResponse?, isError: Boolean, error: Throwable?) {
                    GlobalScope.launch(Dispatchers.Main) {
                        mLoading.dismiss()
                    }
                    if(!isError){
                        val intent = Intent()
                        intent.putExtra("lockId",mLockId)
                        // The returned name is the same trimmed text that was sent in the request.
                        intent.putExtra("lockName",nicknameView.text.toString().trim())
                        setResult(Activity.RESULT_OK,intent)
                        finish()
                    }else{
                        GlobalScope.launch(Dispatchers.Main) {
                            ToastUtils.showOperateFailedNetwork(this@ModifyLockIDBindActivity)
                        }
                    }
                }
            }
        )
    }
}
