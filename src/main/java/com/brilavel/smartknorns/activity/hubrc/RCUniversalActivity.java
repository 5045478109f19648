/*
 * Builds a remote control screen at runtime from panel entries stored for the current control
 * model, rather than from a fixed set of buttons. onCreate inflates an empty container, injects
 * it, sets up the header and creates the RemoteControl. It then places one button per stored
 * entry, and all of them share the inherited click and long-click listeners.
 */
package com.brilavel.smartknorns.activity.hubrc;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brilavel.smartknorns.activity.hubrc.model.RemoteControl;
import com.brilavel.smartknorns.base.model.menu.CustomMenu;
import com.brilavel.smartknorns.base.model.menu.items.ModifyName;
import com.brilavel.smartknorns.base.model.menu.items.RemoveRCDevice;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.component.ParamButton;
import com.brilavel.smartknorns.database.dao.MasterRemoteControlPannelDao;
import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class RCUniversalActivity extends RemoteControlActivity {

    @InjectView(R.id.mainview)
    FrameLayout mainview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showmasterrc_pannel);
        ButterKnife.inject(this);
        initCommonHeader();
        mRemoteControl = new RemoteControl(this, handler, phoneMac, mControlModel, shareId);
        setListener();
    }

    private void setListener() {
        // Entries are fetched by the id of mControlModel, and an empty list leaves mainview with
        // no buttons. Each entry's X and Y position, tag, icon, title, id and auto flag go to
        // ScreenUtil. The resulting ParamButton is added to mainview, which must already be
        // injected.
        List<MasterRemoteControlPannelModel> mrcpmList = MasterRemoteControlPannelDao.getMasterRemoteControlPannelByCpid(this, mControlModel.getId());
        for ( int i = 0 ; i < mrcpmList.size(); i ++) {
            MasterRemoteControlPannelModel mrcpm = mrcpmList.get(i);
            LogUtil.logMsg(this, "-" + mrcpm.getCpid() + "-" + mrcpm.getTag() + "-" + mrcpm.getTitle() + "-" + mrcpm.getX() + "-" + mrcpm.getY());
            ParamButton pb = ScreenUtil.createUniversalRCButtonIcon(this, mrcpm.getX(), mrcpm.getY(), mrcpm.getTag(), mrcpm.getIcon(), mrcpm.getTitle()
                    , mrcpm.getId(), mrcpm.isAuto());
            pb.setOnClickListener(mOnClickListener);
            pb.setOnLongClickListener(mOnLongClickListener);
            mainview.addView(pb);
        }
    }

    @Override
    protected void initMenu(CustomMenu menu) {
        menu.addOption(new ModifyName(() -> modifyName()));
        menu.addOption(new RemoveRCDevice(() -> removeDevice()));
    }
}
