/*
 * Shows the actions of a scene being edited as rows, using a delay layout for type 1 and a device
 * layout otherwise. For each row getView reads the row map, looks up the device by mac and, for
 * types 65 and 406, a stored name, then builds the title, icon and online status. One row at a
 * time, picked by currentIndex, shows a panel with replace, add, edit and delete buttons; replace,
 * add and edit go through the SceneDetailNewActivity that must be the context, while edit on a row
 * that cannot be edited sends message 991 to the handler instead. Completed actions close the
 * panel by resetting currentIndex to -1 and redrawing.
 */
package com.brilavel.smartknorns.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavel.smartknorns.activity.AddSceneDeviceListActivity;
import com.brilavel.smartknorns.activity.SceneDetailNewActivity;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.KLightGroupDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.model.DeviceGroupModel;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.valvato.smartplugcronus.R;

import java.util.List;
import java.util.Map;

/**
 * Description：添加一个scene中的选定的device的list
 */
public class AddSceneAboveListNewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * The caller's list itself; deleteItemId removes rows from it directly.
     */
    private List<Map<String, Object>> map;
    private Context context;

    private TextView countTextView;
    /**
     * Position of the row with the open operation panel; -1 means none.
     */
    private int currentIndex = -1;
    /**
     * Start x offset in pixels for the panel slide; while it stays 0 the panel appears without
     * moving.
     */
    private int mLength = 0;

    /**
     * Receives what 991 when edit is pressed on a row that is virtual or lacks an "online" or
     * "offline" status.
     */
    private Handler handler;

    public AddSceneAboveListNewAdapter(Context context, List<Map<String, Object>> data,Handler handler) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.map = data;
        this.handler = handler;
    }


    public View getView(final int index, View view, ViewGroup parent) {

        // Every row map must hold an Integer "type"; it picks the layout, the title format, the
        // icon and the replace target.
        final int type = (Integer) this.map.get(index).get("type");
        View convertView = mInflater.inflate(R.layout.add_scene_abovelist_item_new, null);
        //根据设备名字和后面的主机名来区分显示
        TextView deviceTitle = (TextView) convertView.findViewById(R.id.device_title);
        // Both title views are looked up before the type-1 swap below, so they always come from
        // the add_scene_abovelist_item_new view.
        TextView main_device_title = (TextView) convertView.findViewById(R.id.main_device_title);
        //如果是延时，使用延时布局
        if(type == 1){
            // Delay rows replace the view, so every lookup below reads from the delay layout.
            convertView = mInflater.inflate(R.layout.add_scene_abovelist_delayitem, null);
        }

        View imageLayout = convertView.findViewById(R.id.imageLayout);
        final View operationLayout = convertView.findViewById(R.id.operationLayout);
        TextView abovetitle = (TextView) convertView.findViewById(R.id.abovetitle);
        ImageView deviceImage = (ImageView) convertView.findViewById(R.id.deviceImage);
        ImageView virtualImage = (ImageView) convertView.findViewById(R.id.virtualImage);
        TextView virtualText = (TextView) convertView.findViewById(R.id.virtualText);

        String mac = (String)this.map.get(index).get("mac");

        // dm is null when no device has this mac; only the type-65 title uses it, falling back to
        // a generic name.
        DeviceModel dm = DeviceDao.getDeviceByMac(context, mac);

        // Types 65 and 406 build a title from a stored name plus an action label instead of the
        // row's "title" entry.
        if(type == 65 || type == 406){
        	String title = "";

        	if(type ==  65){
                if(dm!=null&&dm.getName()!=null) {
                    title = dm.getName();
                }else{
                    title = context.getResources().getString(R.string.k2_light);
                }

        	}else if(type ==  406){

        		// For 406 the mac identifies a light group; a missing group falls back to the
        		// generic group title.
        		DeviceGroupModel model = KLightGroupDao.getKlightGroupByMac(context, mac);
        		if(model!=null){
                    title = model.getGroupTitle();
                }else{
                    title = context.getResources().getString(R.string.k2_light_group_title);
                }
            }
        	
        	// Appending to a StringBuilder turns a number into its digits and a null into "null",
        	// so the comparisons below work on text.
        	String action = new StringBuilder().append(this.map.get(index).get("action")).append("").toString();
        	// Codes "0" to "5" select on, off or one of four mode labels, joined to the name with
        	// "\b".
        	if("0".equals(action)){
                title = title + "\b" + context.getResources().getString(R.string.common_on);
            }else if("1".equals(action)){
                title = title + "\b" + context.getResources().getString(R.string.common_off);
            }else if("2".equals(action)){
                title = title + "\b" + context.getResources().getString(R.string.k2_light_bottom_mode11);
            }else if("3".equals(action)){
                title = title + "\b" + context.getResources().getString(R.string.k2_light_bottom_mode22);
            }else if("4".equals(action)){
                title = title + "\b" + context.getResources().getString(R.string.k2_light_bottom_mode33);
            }else if("5".equals(action)){
                title = title + "\b" + context.getResources().getString(R.string.k2_light_bottom_mode44);
            }else{
        		// Any other action is read as colour data: the first four characters are a
        		// temperature in K and the rest a percentage, e.g. "270080" gives 2700K and 80%,
        		// so the text must have at least four characters.
        		title = title + "\n" + context.getResources().getString(R.string.k2_light_color_value1) + action.substring(0,4) + "K" + "\b"+context.getResources().getString(R.string.k2_light_color_value2) + action.substring(4) + "%";
        	}
        	
        	
        	abovetitle.setText(title);
        }else{
        	// Other types show the row's own "title", which must be non-null.
        	abovetitle.setText(this.map.get(index).get("title").toString());	
        }

        // Built the same way as action, so a missing controlId becomes the text "null".
        String controlId = new StringBuilder().append(this.map.get(index).get("controlId")).append("").toString();

        // A deviceName equal to the deleted-device placeholder string is shown in red, anything
        // else in black.
        if(context.getResources().getString(R.string.scene_detail_device_deleted)
        		.equals(new StringBuilder().append(this.map.get(index).get("deviceName")).append("").toString())){
        	deviceTitle.setTextColor(Color.RED);
        }else{
        	deviceTitle.setTextColor(Color.BLACK);
        }

        deviceTitle.setText(new StringBuilder().append(this.map.get(index).get("deviceName")).append("").toString());
        // The host name is shown in parentheses only when the row carries one; otherwise the
        // layout's own text stays.
        Object mainDeviceName =  this.map.get(index).get("main_device_name");
        if(mainDeviceName!=null){
            main_device_title.setText("("+mainDeviceName.toString()+")");
        }

        // The icon depends on type and, for type 10, on the remote control found by controlId.
        deviceImage.setImageResource(getImage(type,controlId));
        
        
        /*
         * 禁用状态
         */
        final Object isVirtual = this.map.get(index).get("virtual");
        // INVISIBLE hides both icons on delay rows but keeps their space in the layout.
        if(type == 1){
        	deviceImage.setVisibility(View.INVISIBLE);
        	virtualImage.setVisibility(View.INVISIBLE);
        }
        if(isVirtual == null){
        	virtualImage.setVisibility(View.INVISIBLE);
        	// findViewById returns null when the inflated layout has no virtualText, so the status
        	// text is set only where that view exists.
        	if(virtualText != null){
            	// "online" shows green, "offline" gray, and any other or missing status shows the
            	// no_auto_921 text in red.
            	if("online".equals(this.map.get(index).get("status"))){
            		virtualText.setText(context.getResources().getString(R.string.common_online));
                	virtualText.setTextColor(Color.GREEN);
            	}else if("offline".equals(this.map.get(index).get("status"))){
            		virtualText.setText(context.getResources().getString(R.string.common_offline));
                	virtualText.setTextColor(Color.GRAY);
            	}else{
            		virtualText.setText(context.getResources().getString(R.string.no_auto_921));
                	virtualText.setTextColor(Color.RED);
            	}
            	
            }
        }

        // Only the chosen row builds the panel and its listeners.
        if (index == currentIndex) {
            AnimationSet set = new AnimationSet(true);
            set.setFillAfter(true);// true动画执行后会保存在现在的位置, false 即移回原来的位置
            set.setDuration(300);

            TranslateAnimation translateAnimation = // 横坐标开始位置（相对父控件本身位置） 0 横坐标结束位置 0
            //纵坐标开始位置 0 纵坐标结束位置 0
                    new TranslateAnimation(mLength, 0, 0, 0);
            // Slides the panel horizontally from mLength to its place over 300 ms with no vertical
            // movement.
            set.addAnimation(translateAnimation);
            operationLayout.setVisibility(View.VISIBLE);
            set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the finished animation drops the fill-after transform while the panel
                // stays visible; alpha 220 leaves its background about 86% opaque.
                operationLayout.clearAnimation();
                operationLayout.setVisibility(View.VISIBLE);   //显示控件

                Drawable d = operationLayout.getBackground();
                    d.setAlpha(220);  // 220/255
                    operationLayout.setBackgroundDrawable(d);
                }
            });
            operationLayout.startAnimation(set);

            View addImage = convertView.findViewById(R.id.addImage);
            View editImage = convertView.findViewById(R.id.editImage);
            View deleteImage = convertView.findViewById(R.id.deleteImage);
            View replaceImage = convertView.findViewById(R.id.replaceImage);

            replaceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SceneDetailNewActivity activity = (SceneDetailNewActivity) context;
                    Intent i = new Intent(activity, AddSceneDeviceListActivity.class);
                    i.putExtra("operationType", "replace");
                    // Types 4 to 12 inclusive ask the picker for remote controls, others for
                    // devices; e.g. type 10 sends "remotecontrol", type 13 "device".
                    if (type >= 4 && type <= 12) { //如果是遥控
                        i.putExtra("lType", "remotecontrol");
                    } else {
                        i.putExtra("lType", "device");
                    }
                    // The result comes back to the activity under request code 1, the same code
                    // the add button uses; only the extras differ.
                    activity.startActivityForResult(i, 1);
                    currentIndex = -1;
                    notifyDataSetChanged();
                }
            });

            addImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SceneDetailNewActivity activity = (SceneDetailNewActivity) context;
                    Intent i = new Intent(activity, AddSceneDeviceListActivity.class);
                    i.putExtra("operationType", "add");
                    // Add sends an empty lType where replace sends a kind.
                    i.putExtra("lType", "");
                    activity.startActivityForResult(i, 1);
                    currentIndex = -1;
                    notifyDataSetChanged();
                }
            });
            editImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit is allowed only for non-virtual rows whose status is exactly "online"
                    // or "offline", and the null check comes first so equals is never called on
                    // null; otherwise message 991 goes to the handler and the panel stays open
                    // because currentIndex is not reset.
                    if(isVirtual == null && map.get(index).get("status") != null 
                    		&& (map.get(index).get("status").equals("online")
                    			|| map.get(index).get("status").equals("offline"))){
                    	SceneDetailNewActivity activity = (SceneDetailNewActivity) context;
                        activity.operationType = "edit";
                        // currentIndex is read before the reset below, so the activity learns
                        // which row to edit.
                        activity.operationIndex = currentIndex;
                        Map<String, Object> m = map.get(currentIndex);
                        activity.clickList(m);
                        currentIndex = -1;
                        notifyDataSetChanged();
                    }else{
                    	/*
                    	 * 处于离线禁用状态
                    	 */
                    	handler.sendEmptyMessage(991);
                    }
                    
                }
            });
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes by the position this row was drawn at, which equals currentIndex at
                    // that time.
                    deleteItemId(index);
                }
            });
        }

        //如果已经加载过列表。则现在加载列表遵循不提示的原则
        String protectFlag = LocalInfoUtil.getValueFromSP(context, "initInfo", "addSceneFlag");
        // After the first render the flag is stored as "yes", and later renders only read it.
        if (!protectFlag.equals("yes")) {
            LocalInfoUtil.saveValue(context, "initInfo", "addSceneFlag", "yes");
        }
        return convertView;
    }

    public void setCountTextView(TextView countTextView) {
        this.countTextView = countTextView;
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public int getCount() {
        return this.map.size();
    }

    public void setMLength(int length) {
        this.mLength = length;
    }

    public Object getItem(int item) {

        return null;
    }

    public long getItemId(int id) {
        return 0;
    }

    public void deleteItemId(int id) {
        // Resetting first stops the panel from reopening on the row that shifts into the removed
        // position; no count text is updated here.
        this.currentIndex = -1;
        this.map.remove(id);
        this.notifyDataSetChanged();
    }

    //获取图片宽度
    public int getIconWidth() {
        // inJustDecodeBounds makes decodeResource fill only the size fields without allocating a
        // bitmap, so this returns the pixel width of the addscene_type1 icon cheaply.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), R.drawable.addscene_type1, options);

        int w = options.outWidth;
        return w;
    }

    /**
     * Maps a type to its icon: 2 to 21, 26, 27, 60, 65, 406, 500 and 501 each pick a drawable,
     * with 15 reusing the type-14 icon and 25 the type-2 icon; 1 and any unlisted value fall back
     * to addscene_type1.
     */
    private int getImage(int i,String controlId) {
        int result = R.drawable.addscene_type1;
        switch (i) {
	        case 2:
	            result = R.drawable.addscene_type2;
	            break;
	        case 3:
	            result = R.drawable.addscene_type3;
	            break;
	        case 4:
	            result = R.drawable.addscene_type4;
	            break;
	        case 5:
	            result = R.drawable.addscene_type5;
	            break;
	        case 6:
	            result = R.drawable.addscene_type6;
	            break;
	        case 7:
	            result = R.drawable.addscene_type7;
	            break;
	        case 8:
	            result = R.drawable.addscene_type8;
	            break;
	        case 9:
	            result = R.drawable.addscene_type9;
	            break;
	        case 10:
	            // The controlId text must parse as an int here; if the remote control found has
	            // port 3035 the break inside the if leaves the switch with addscene_type19, e.g.
	            // controlId "7" with port 3035, while any other port or no model gives
	            // addscene_type10.
	            if (!(controlId == null || "".equals(controlId))) {
	                RemoteControlModel rcModel = RemoteControlDao.getControlById(context, Integer.parseInt(controlId));
	                if (rcModel != null && rcModel.getPort() == 3035) {
	                    result = R.drawable.addscene_type19;
	                    break;
	                }
	            }
	            result = R.drawable.addscene_type10;
	            break;
	        case 11:
	            result = R.drawable.addscene_type11;
	            break;
	        case 12:
	            result = R.drawable.addscene_type12;
	            break;
	        case 13:
	            result = R.drawable.addscene_type13;
	            break;
	        case 14:
	            result = R.drawable.addscene_type14;
	            break;
	        case 15:
	        	result = R.drawable.addscene_type14;
	            break;
	        case 16:
	            result = R.drawable.addscene_type16;
	            break;
	        case 17:
	            result = R.drawable.addscene_type17;
	            break;
	        case 18:
	            result = R.drawable.add_scene_fox;
	            break;
	        case 19:
	            result = R.drawable.addscene_mul;
	            break;
	        case 20:
	            result = R.drawable.add_scene_mic_muldevice;
	            break;
	        case 21:
	            result = R.drawable.addscene_povos;
	            break;
		    case 25:
		    	result = R.drawable.addscene_type2;
		    	break;
		    case 26:
		        result = R.drawable.ddinfo_minieu;
		        break;
		    case 27:
		        result = R.drawable.ddinfo_minibr;
		        break;
		    case 60:
		        result = R.drawable.home_klight1;
		        break;
		    case 65:
		        result = R.drawable.add_kbulb;
		        break;
		    case 406:
		        result = R.drawable.add_kbulb_group;
		        break;
		    case 500:
		    	result = R.drawable.add_kcamera_icon;
		    	break;
		    case 501:
		    	result = R.drawable.add_kcamera360;
		    	break;
		    default:
		        break;
	    }
        return result;
    }

}
