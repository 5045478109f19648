/*
 * Shows the devices picked for a new scene as rows with a title and a type icon, and lets one row
 * at a time open an operation panel. The host sets currentIndex to choose that row and mLength for
 * how far the panel slides; getView then animates the panel in and wires its add, edit and delete
 * buttons. Add and edit hand control to the AddSceneActivity that must be the context, while
 * delete removes the row from the shared list and refreshes the count view given through
 * setCountTextView. Each click closes the panel by resetting currentIndex to -1 and redrawing.
 */
package com.brilavel.smartknorns.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilavel.smartknorns.activity.AddSceneActivity;
import com.brilavel.smartknorns.activity.AddSceneDeviceListActivity;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.valvato.smartplugcronus.R;

import java.util.List;
import java.util.Map;

/**
 * Description：添加一个scene中的选定的device的list
 */
public class AddSceneAboveListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * The caller's list itself, not a copy; deleteItemId removes rows from it directly.
     */
    private List<Map<String, Object>> map;
    private Context context;

    private TextView countTextView;
    /**
     * Position of the row whose operation panel is open; -1 means none is.
     */
    private int currentIndex = -1;
    /**
     * Start x offset in pixels for the panel's slide, e.g. 200 makes it move from 200 px right of
     * its place to 0.
     */
    private int mLength = 0;
    /**
     * Stays 0 until setImageLayoutWidth is called, and getView applies it to every row's image
     * area.
     */
    private int imageLayoutWidth = 0;

    public AddSceneAboveListAdapter(Context context, List<Map<String, Object>> data) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.map = data;
    }


    public View getView(final int index, View view, ViewGroup parent) {
        View convertView = mInflater.inflate(R.layout.add_scene_abovelist_item, null);

        View imageLayout = convertView.findViewById(R.id.imageLayout);
        imageLayout.getLayoutParams().width=imageLayoutWidth;
        final View operationLayout = convertView.findViewById(R.id.operationLayout);
        TextView abovetitle = (TextView) convertView.findViewById(R.id.abovetitle);
        ImageView deviceImage = (ImageView) convertView.findViewById(R.id.deviceImage);
        ImageView deleteImage = (ImageView)convertView.findViewById(R.id.directionImage);
        // The last row hides its directionImage arrow, so only rows followed by another row show
        // it.
        if(index==this.map.size()-1){
            deleteImage.setVisibility(View.GONE);
        }
        // Every row map must hold an Integer "type" and a non-null "title", since both are read
        // without checks.
        int type = (Integer) this.map.get(index).get("type");
        abovetitle.setText(this.map.get(index).get("title").toString());
        deviceImage.setBackgroundResource(getImage(type));
        // Only the chosen row builds the panel and its listeners; every other row skips this
        // block.
        if (index == currentIndex) {
            AnimationSet set = new AnimationSet(true);
            set.setFillAfter(true);//  true动画执行后会保存在现在的位置, false 即移回原来的位置
            set.setDuration(300);

            TranslateAnimation translateAnimation =     // 横坐标开始位置（相对父控件本身位置）      0      横坐标结束位置      0
                    //纵坐标开始位置          0   纵坐标结束位置      0
                    new TranslateAnimation(mLength, 0, 0, 0);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 0.5f);
            set.addAnimation(translateAnimation);
            operationLayout.setVisibility(View.VISIBLE);
            final int index1 = index;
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
                // stays shown in place; alpha 220 then leaves its background about 86% opaque.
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
            View deleteImage2 = convertView.findViewById(R.id.deleteImage);

            addImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddSceneActivity activity = (AddSceneActivity)context;
                    Intent i = new Intent(activity, AddSceneDeviceListActivity.class);
                    i.putExtra("operationType", "add");
                    // The picked device comes back to the activity under request code 1.
                    activity.startActivityForResult(i, 1);
                    // Resetting and redrawing closes the panel so it is not still open when the
                    // picker returns.
                    currentIndex = -1;
                    notifyDataSetChanged();
                }
            });
            editImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddSceneActivity activity = (AddSceneActivity)context;
                    activity.operationType = "edit";
                    // currentIndex is read here, before it is reset below, so the activity learns
                    // which row to edit.
                    activity.operationIndex = currentIndex;
                    Map<String, Object> m = map.get(currentIndex);
                    activity.clickList(m);
                    currentIndex = -1;
                    notifyDataSetChanged();
                }
            });
            deleteImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes by the position this row was drawn at, which equals currentIndex at
                    // that time.
                    deleteItemId(index1);
                }
            });
        }
        //如果已经加载过列表。则现在加载列表遵循不提示的原则
        String protectFlag = LocalInfoUtil.getValueFromSP(context, "initInfo", "addSceneFlag");
        // The flag is written as "yes" after the first render and only when not already set, so
        // later renders just read it.
        if(!protectFlag.equals("yes")){
            LocalInfoUtil.saveValue(context, "initInfo", "addSceneFlag", "yes");
        }
        return convertView;
    }

    public void setCountTextView(TextView countTextView){
        this.countTextView = countTextView;
    }
    public void setCurrentIndex(int index){
        this.currentIndex=index ;
    }
    public int getCurrentIndex() {
        return this.currentIndex;
    }
    public int getCount() {
        return this.map.size();
    }
    public void setMLength(int length){
        this.mLength = length;
    }
    public void setImageLayoutWidth(int width){
        this.imageLayoutWidth = width;
    }
    public Object getItem(int item) {

        return null;
    }
    public long getItemId(int id) {
        return 0;
    }
    public void deleteItemId(int id) {
        // Resetting first keeps the panel from reopening on whichever row shifts into the removed
        // position.
        this.currentIndex=-1;
        this.map.remove(id);
        this.notifyDataSetChanged();
        // Needs setCountTextView to have been called first; the text shows the remaining row
        // count, e.g. 2 after deleting one of 3.
        countTextView.setText(""+map.size());
    }

    /**
     * Maps a row type to its icon: 2 to 17 each pick their own drawable except 15, which shares
     * the type-14 icon, and 1 or any other value falls back to addscene_type1.
     */
    private int getImage(int i){
        int result = R.drawable.addscene_type1;
        switch(i){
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
        default:
            break;
        }
        return result;
    }

}
