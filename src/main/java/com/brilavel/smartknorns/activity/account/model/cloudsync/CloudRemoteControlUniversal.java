/*
 * Converts the buttons of a universal remote between the local panel and code tables and the
 * cloud's button records. Upload goes through getButtons or the single-button converter, which
 * copy title, id and icon, map the stored pixel position to a grid cell with DataUtil, and put the
 * button's learned code number into the rcbuttontimestamp field. Download goes through the two
 * saveRemoteControlButtons overloads. They turn each 1-based grid cell back into pixel coordinates
 * from the private 3-column position list, save the panel row, and save a code row when the
 * timestamp field holds a number. Extra info is always 0 here.
 */
package com.brilavel.smartknorns.activity.account.model.cloudsync;

import android.content.Context;

import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlButtonDTO;
import com.brilavel.smartknorns.activity.account.model.dto.RemoteControlDTO;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.DensityUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.database.dao.MasterRemoteControlPannelDao;
import com.brilavel.smartknorns.database.dao.RemoteControlCodeDao;
import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;
import com.brilavel.smartknorns.database.model.RemoteControlCodeModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.valvato.smartplugcronus.R;
import com.ixnera.model.network.response.GetHomeListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudRemoteControlUniversal extends CloudRemoteControl {
    @Override
    protected RemoteControlButtonDTO[] getButtons(Context ctx, RemoteControlModel remoteControl) {
        // Panel rows are looked up by cpid, which holds the owning remote's id.
        List<MasterRemoteControlPannelModel> buttons = MasterRemoteControlPannelDao.getMasterRemoteControlPannelByCpid(ctx, remoteControl.getId());

        // Stays null when the remote has no panel buttons, so callers get null rather than an
        // empty array.
        RemoteControlButtonDTO controlButtonDTOs[] = null;
        if(buttons != null && !buttons.isEmpty()) {
            controlButtonDTOs = new RemoteControlButtonDTO[buttons.size()];
            for (MasterRemoteControlPannelModel button : buttons) {
                RemoteControlButtonDTO remoteControlButtonDTO = new RemoteControlButtonDTO();

                remoteControlButtonDTO.setRcbuttonname(button.getTitle());
                // The unique name is just the button id as text, for example id 15 gives "15".
                remoteControlButtonDTO.setRcbuttonuname("" + button.getId());

                remoteControlButtonDTO.setIcontype(button.getIcon());
                remoteControlButtonDTO.setRcbuttonid(button.getId());
                remoteControlButtonDTO.setRcid(remoteControl.getId());

                // DataUtil maps the stored pixel x/y to a grid cell; when no cell matches, the
                // button falls back to cell (1,1).
                Map<String, Integer> positionXY = DataUtil.getPosition(DataUtil.getPositionList(ctx), button.getX(), button.getY());
                if(positionXY == null) {
                    remoteControlButtonDTO.setX(1);
                    remoteControlButtonDTO.setY(1);
                } else {
                    remoteControlButtonDTO.setX(positionXY.get("x"));
                    remoteControlButtonDTO.setY(positionXY.get("y"));
                }

                // An empty string means the button has no learned code; the save methods skip the
                // code row for an empty value.
                remoteControlButtonDTO.setRcbuttontimestamp("");

                // The remote's whole code list is read again for every button, and the first code
                // whose buttonId equals this button's id supplies the number.
                List<RemoteControlCodeModel> remoteControlCodes = RemoteControlCodeDao.getListByControlId(ctx, remoteControl.getId());
                if(remoteControlCodes != null && remoteControlCodes.size() > 0) {
                    for (RemoteControlCodeModel remoteControlCode : remoteControlCodes) {
                        if(remoteControlCode.getButtonId() == button.getId()) {
                            remoteControlButtonDTO.setRcbuttontimestamp("" + remoteControlCode.getCodeNo());
                            break;
                        }
                    }
                }

                // indexOf puts each DTO in the same slot its button had in the DAO list, so the
                // array keeps that order.
                controlButtonDTOs[buttons.indexOf(button)] = remoteControlButtonDTO;
            }
        }

        return controlButtonDTOs;
    }

    @Override
    public RemoteControlButtonDTO trans2CloudDataByMasterRemoteControlPannelModel(Context ctx, MasterRemoteControlPannelModel button) {
        RemoteControlButtonDTO remoteControlButtonDTO = new RemoteControlButtonDTO();

        remoteControlButtonDTO.setRcbuttonname(button.getTitle());
        remoteControlButtonDTO.setRcbuttonuname("" + button.getId());

        remoteControlButtonDTO.setIcontype(button.getIcon());
        remoteControlButtonDTO.setRcbuttonid(button.getId());
        remoteControlButtonDTO.setRcid(button.getCpid());

        Map<String, Integer> positionXY = DataUtil.getPosition(DataUtil.getPositionList(ctx), button.getX(), button.getY());
        if(positionXY == null) {
            remoteControlButtonDTO.setX(1);
            remoteControlButtonDTO.setY(1);
        } else {
            remoteControlButtonDTO.setX(positionXY.get("x"));
            remoteControlButtonDTO.setY(positionXY.get("y"));
        }

        remoteControlButtonDTO.setRcbuttontimestamp("");

        List<RemoteControlCodeModel> remoteControlCodes = RemoteControlCodeDao.getListByControlId(ctx, button.getCpid());
        if(remoteControlCodes != null && remoteControlCodes.size() > 0) {
            for (RemoteControlCodeModel remoteControlCode : remoteControlCodes) {
                if(remoteControlCode.getButtonId() == button.getId()) {
                    remoteControlButtonDTO.setRcbuttontimestamp("" + remoteControlCode.getCodeNo());
                    break;
                }
            }
        }
        return remoteControlButtonDTO;
    }

    /**
     * Universal remotes carry no extra info, so both overloads report 0.
     */
    @Override
    protected int getExtraInfo(RemoteControlDTO remoteControl2TVCloud) {
        return 0;
    }

    @Override
    protected int getExtraInfo(GetHomeListResponse.Content.Home.HomeRooms.HomeRoomDevice.Device.RemoteDevice remoteDevice) {
        return 0;
    }

    /**
     * Each cloud button becomes a panel row and, if it has a code number, a code row.
     */
    @Override
    protected void saveRemoteControlButtons(Context ctx, RemoteControlDTO remoteControlDTO) {
        // Uses this class's own 3-column grid, not DataUtil's list, to place downloaded buttons.
        List<Map<String, Integer>> positionList = getPositionList(ctx);

        RemoteControlButtonDTO buttons[] = remoteControlDTO.getButtons();
        for (int i = 0; i < buttons.length; ++i) {
            String timestamp = buttons[i].getRcbuttontimestamp();
            MasterRemoteControlPannelModel button = new MasterRemoteControlPannelModel();

            // Row-major index into the 3-column grid: cell x=2, y=3 gives (2-1)+(3-1)*3 = 7, that
            // is the third row and second column.
            int index = (buttons[i].getX()-1) + (buttons[i].getY()-1)*3;
            // A button whose cell lies outside the 33-entry grid is skipped and saves nothing, not
            // even its code.
            if(index < 0 || index >= positionList.size()) {
                continue;
            }
            Map<String, Integer> xyMap = positionList.get(index);
            if(xyMap == null) {
                continue;
            }

            button.setAuto(buttons[i].getIcontype()==1); //物理按键 或者 App实体按键 的标记
            button.setCpid(buttons[i].getRcid());
            button.setIcon(buttons[i].getIcontype());
            button.setId(buttons[i].getRcbuttonid());
            // The tag joins the two shifted coordinates as text: a cell at (60,150) gives x 80, y
            // 170 and tag "btn80170".
            button.setTag("btn" + (xyMap.get("x")+20) + (xyMap.get("y")+20));
            button.setTitle(buttons[i].getRcbuttonname());
            button.setX(xyMap.get("x")+20);
            button.setY(xyMap.get("y")+20);
            MasterRemoteControlPannelDao.saveMasterRemoteControlPannelWithId(ctx, button);

            // Integer.parseInt below throws NumberFormatException on a non-numeric value, which
            // stops the loop for all later buttons.
            if(!timestamp.isEmpty()) {
                RemoteControlCodeModel codeModel = new RemoteControlCodeModel();

                // Only icon type 1 keeps its name on the code row; every other icon type stores
                // empty names.
                if(buttons[i].getIcontype() == 1) {
                    codeModel.setButtonEName(buttons[i].getRcbuttonname());
                    codeModel.setButtonName(buttons[i].getRcbuttonname());
                } else {
                    codeModel.setButtonEName("");
                    codeModel.setButtonName("");
                }
                codeModel.setButtonId(buttons[i].getRcbuttonid());
                codeModel.setCodeNo(Integer.parseInt(buttons[i].getRcbuttontimestamp()));
                codeModel.setRemoteControlId(buttons[i].getRcid());

                RemoteControlCodeDao.save(ctx, codeModel);
            }
        }
    }

    /**
     * Same steps as the DTO overload, applied to the button list of a home-list response.
     */
    @Override
    protected void saveRemoteControlButtons(Context ctx, GetHomeListResponse.Content.Home.HomeRooms.HomeRoomDevice.Device.RemoteDevice remoteDevice) {
        List<Map<String, Integer>> positionList = getPositionList(ctx);

        List<GetHomeListResponse.Content.Home.HomeRooms.HomeRoomDevice.Device.RemoteDevice.Button> buttons = remoteDevice.getButtons();
        for (int i = 0; i < buttons.size(); ++i) {
            String timestamp = buttons.get(i).getRcbuttontimestamp();
            MasterRemoteControlPannelModel button = new MasterRemoteControlPannelModel();
            int index = (buttons.get(i).getX()-1) + (buttons.get(i).getY()-1)*3;
            if(index < 0 || index >= positionList.size()) {
                continue;
            }
            Map<String, Integer> xyMap = positionList.get(index);
            if(xyMap == null) {
                continue;
            }

            button.setAuto(buttons.get(i).getIcontype()==1); //物理按键 或者 App实体按键 的标记
            button.setCpid(buttons.get(i).getRcid());
            button.setIcon(buttons.get(i).getIcontype());
            button.setId(buttons.get(i).getRcbuttonid());
            button.setTag("btn" + (xyMap.get("x")+20) + (xyMap.get("y")+20));
            button.setTitle(buttons.get(i).getRcbuttonname());
            button.setX(xyMap.get("x")+20);
            button.setY(xyMap.get("y")+20);
            MasterRemoteControlPannelDao.saveMasterRemoteControlPannelWithId(ctx, button);

            if(!timestamp.isEmpty()) {
                RemoteControlCodeModel codeModel = new RemoteControlCodeModel();
                if(buttons.get(i).getIcontype() == 1) {
                    codeModel.setButtonEName(buttons.get(i).getRcbuttonname());
                    codeModel.setButtonName(buttons.get(i).getRcbuttonname());
                } else {
                    codeModel.setButtonEName("");
                    codeModel.setButtonName("");
                }
                codeModel.setButtonId(buttons.get(i).getRcbuttonid());
                codeModel.setCodeNo(Integer.parseInt(buttons.get(i).getRcbuttontimestamp()));
                codeModel.setRemoteControlId(buttons.get(i).getRcid());

                RemoteControlCodeDao.save(ctx, codeModel);
            }
        }
    }

    /**
     * Builds pixel positions for a grid of 11 rows by 3 columns, listed row by row, with square
     * cells as wide as a third of the screen after padding.
     */
    private List<Map<String, Integer>> getPositionList(Context ctx) {
        // Example: a 1080 px screen with 60 px padding gives (1080-60)/3 = 340 px per cell.
        int countXWidth = (ScreenUtil.getScreenWidth(ctx)-((int)ctx.getResources().getDimension(R.dimen.tv_control_countxpadding))) / 3; //除去其中三列控件 每个控件的宽度

        int frameWidth = countXWidth;
        int frameHeight = countXWidth;

        List<Map<String, Integer>> positionList = new ArrayList<>();
        // j steps from 0 to 10 cell heights inclusive, giving 11 rows; i gives 3 columns, 33
        // entries in all.
        for(int j=0; j<=frameHeight*10; j+=frameHeight) {
            for(int i=0; i<=frameWidth*2; i+=frameWidth) {
                Map<String, Integer> positionMap = new HashMap<>();
                // With the 340 px example the column x values are 60, 400 and 740, and y starts at
                // 50 dp converted to pixels.
                positionMap.put("x", (int)ctx.getResources().getDimension(R.dimen.tv_control_countxpadding) + i);
                positionMap.put("y", j+DensityUtil.dip2px(ctx, 50));
                positionList.add(positionMap);
            }
        }
        return positionList;
    }
}
