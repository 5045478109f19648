/*
 * Shows device shortcut cards below a single header view supplied by the caller. Position 0 is
 * always the header and any later position p shows data[p - 1], so getItemCount adds one to the
 * list size and returns 1 when the list is null. Each device card is first reset to a neutral
 * look, then styled by its authorisation, online state and status type. Data devices get readings,
 * multi-switch devices a nested row of switch buttons, and motors open, stop and close radio
 * buttons. Taps on cards, sub-buttons and motor buttons go to the two listeners the caller sets.
 */
package com.brilavel.smartknorns.activity.kitpro.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO;
import com.brilavel.smartknorns.home.interefaces.DeviceStatus;
import com.brilavel.smartknorns.home.interefaces.SwitchStatus;
import com.brilavel.smartknorns.home.model.vo.status.EnvSensorStatus;
import com.brilavel.smartknorns.home.model.vo.status.MotorStatus;
import com.brilavel.smartknorns.home.model.vo.status.MutiSwitchStatus;
import com.brilavel.smartknorns.home.model.vo.status.RecordStatus;
import com.brilavel.smartknorns.home.ui.adapter.ShortcutItemButtonsAdapter;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class KitProNodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>   {

    /**
     * View type of position 0, the header. Every other position uses TYPE_ZIGBEE_NODE.
     */
    private static final int TYPE_REMOTE_CONTROL = 0;//头Item
    private static final int TYPE_ZIGBEE_NODE = 1;//普通Item

    /**
     * Set through setHeaderView and wrapped unchanged by HeaderViewHolder. It must be set before
     * the list first lays out, because a RecyclerView.ViewHolder rejects a null item view.
     */
    private   View hearerView;

    /**
     * Called just before a multi-switch sub-button sends its switch command.
     */
    public interface OnDeviceControlListener {
        void onDeviceControl();
    }

    private OnDeviceControlListener onDeviceControlListener;
    public void setOnDeviceControlListener(OnDeviceControlListener onDeviceControlListener){
        this.onDeviceControlListener = onDeviceControlListener;
    }



    /**
     * Receives the adapter position of a tapped device card, header included, so the device is
     * data.get(pos - 1).
     */
    public interface OnItemClickListener {
        void onItemClick(  int pos);
    }

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }



    private Context context;
    private final LayoutInflater mInflater;
    private  List<DeviceShortCutVO> data;


    public KitProNodeAdapter(Context context, List<DeviceShortCutVO> data) {
        this.data = data;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setHeaderView(View headerView) {
        this.hearerView = headerView;
        notifyItemInserted(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header has no layout of its own. Any other type inflates the shortcut card with the
        // parent passed but not attached, so the card's layout params come from the list.
        if (viewType == TYPE_REMOTE_CONTROL ) {
            return new HeaderViewHolder(hearerView);
        }
        return new NodeViewHolder(mInflater.inflate(R.layout.item_shortcut, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_REMOTE_CONTROL ){

            return;
        }

           // Shifts by one for the header, so adapter position 1 shows the first device.
           final DeviceShortCutVO   deviceShortCutVO = data.get(position - 1);
        NodeViewHolder  nodeViewHolder = (NodeViewHolder) holder;



        nodeViewHolder.shortcut_device_name.setText(deviceShortCutVO.getDeviceName());
        nodeViewHolder.shortcut_icon.setImageResource( deviceShortCutVO.getDeviceIcon(context) );
        nodeViewHolder.shortcut_super_device_name.setText(deviceShortCutVO.getSuperDeviceName());
        // A recycled card may still show another device's look, so every view the branches below
        // change is first put back to a default. That means status area, button list and radio
        // group hidden, icon shown, and a grey card with no elevation.
        nodeViewHolder.shortcut_status_text_layout.setVisibility(View.INVISIBLE);
        nodeViewHolder.shortcut_button_list.setVisibility(View.GONE);
        nodeViewHolder.radio_group.setVisibility(View.GONE);
        nodeViewHolder.shortcut_room_name.setVisibility(View.INVISIBLE);
        nodeViewHolder.shortcut_icon.setVisibility(View.VISIBLE);
        nodeViewHolder.item_layout.setBackgroundResource(R.drawable.bg_gray_rectangle);
        nodeViewHolder.item_layout.setCardElevation(0);

        // Authorisation is checked before the online state, so a device that is both unauthorised
        // and offline shows the no-authorisation text.
        if(  !deviceShortCutVO.isHasAuth()  ){
            nodeViewHolder.shortcut_status.setText(context.getResources().getString(R.string.no_auto_921));
            nodeViewHolder.shortcut_device_name.setTextColor(context.getResources().getColor(R.color.gray_cb));
            nodeViewHolder.shortcut_super_device_name.setTextColor(context.getResources().getColor(R.color.gray_cb));

        }else if( ! ( deviceShortCutVO.isOnline() )){
            nodeViewHolder.shortcut_status.setText(context.getResources().getString(R.string.common_offline));
            nodeViewHolder.shortcut_device_name.setTextColor(context.getResources().getColor(R.color.gray_cb));
            nodeViewHolder.shortcut_super_device_name.setTextColor(context.getResources().getColor(R.color.gray_cb));
        }else{

            // Only an online device the user may control gets the normal colours and a
            // status-specific area, and its status text line is cleared.
            nodeViewHolder.shortcut_status.setText( "");
            nodeViewHolder.shortcut_device_name.setTextColor(context.getResources().getColor(R.color.dh_textcolor5));
            nodeViewHolder.shortcut_super_device_name.setTextColor(context.getResources().getColor(R.color.dh_textcolor5));



                DeviceStatus deviceStatus =  deviceShortCutVO.getDeviceStatus();

            // A single-switch device keeps the plain card set up above.
            if( deviceStatus.hasSingleSwitchStatus() ) {

             }else if( deviceStatus.isDataInfoStatus() ) {
                nodeViewHolder.shortcut_status_text_layout.setVisibility(View.VISIBLE);
                RecordStatus recordStatus = deviceStatus.getRecordStatus();
                //显示最新数据

                if(recordStatus!=null) {
                    if( recordStatus != null  ){
                        // Environment sensors show temperature and humidity with icons. Any other
                        // record shows its description and time, and the icons are cleared so a
                        // recycled card does not keep a sensor's icons.
                        if( recordStatus instanceof EnvSensorStatus ){
                            EnvSensorStatus envSensorStatus = (EnvSensorStatus)recordStatus;
                            String temperature = envSensorStatus.getTemp();
                            // The temperature is converted by DataUtil and followed by its unit.
                            // Humidity is the raw value with a percent sign appended.
                            nodeViewHolder.status_1.setText(DataUtil.shiftTemperature( context,temperature) + DataUtil.shiftTemperatureUnit(context) );
                            nodeViewHolder.status_2.setText( envSensorStatus.getHum() + "%" );


                            Drawable temperatureDrawable = context.getResources().getDrawable( R.mipmap.ic_temperature );
                            temperatureDrawable.setBounds(0, 0, temperatureDrawable.getMinimumWidth(), temperatureDrawable.getMinimumHeight());//必须设置图片大小，否则不显示
                            nodeViewHolder.status_1.setCompoundDrawables( temperatureDrawable ,null,null,null);

                            Drawable humDrawable = context.getResources().getDrawable( R.mipmap.ic_humidity );
                            humDrawable.setBounds(0, 0, humDrawable.getMinimumWidth(), humDrawable.getMinimumHeight());//必须设置图片大小，否则不显示
                            nodeViewHolder.status_2.setCompoundDrawables( humDrawable,null,null,null);

                        }else{
                            nodeViewHolder.status_1.setText( recordStatus.getRecordDescription() );
                            nodeViewHolder.status_2.setText( recordStatus.getTime() );
                            nodeViewHolder.status_1.setCompoundDrawables(null, null, null, null);
                            nodeViewHolder.status_2.setCompoundDrawables(null, null, null, null);
                        }

                    }

                    // The alarming style paints every text with -1, the colour int 0xFFFFFFFF. The
                    // normal style restores the grey card, the plain room label and the default
                    // text colours, undoing an earlier alarming bind of this holder.
                    if(    recordStatus.isAlarming( context  )){
                        setItemViewStyle(holder,R.drawable.bg_home_shortcut_alarming,R.drawable.bg_room_label_alarming,-1, -1);
                    }else{
                        setItemViewStyle(holder,R.drawable.bg_gray_rectangle,R.drawable.bg_room_label, context.getResources().getColor(R.color.dh_textcolor5),context.getResources().getColor(R.color.text_gray_b8) );
                    }


                }

            }else if( deviceStatus.isMutiButtons()  ){
                 // The cast relies on isMutiButtons being true only for a MutiSwitchStatus.
                 MutiSwitchStatus mutiSwitchStatus =  (MutiSwitchStatus) deviceStatus;
                List<SwitchStatus>   switchStatusList  =    mutiSwitchStatus.getSwitchStatusList();

                // The non-empty test also keeps the grid's span count at 1 or more, which
                // GridLayoutManager requires. With no switches, the plain icon card stays.
                if(  switchStatusList!= null && switchStatusList.size() > 0 ){

                    nodeViewHolder.shortcut_icon.setVisibility(View.INVISIBLE);
                    nodeViewHolder.shortcut_button_list.setVisibility(View.VISIBLE);

                    // A new sub-adapter is built on each bind. The span count equals the number of
                    // switches, so three switches, for example, lay out as three columns in one
                    // row.
                    ShortcutItemButtonsAdapter buttonsAdapter = new  ShortcutItemButtonsAdapter(context,  switchStatusList );
                    nodeViewHolder.shortcut_button_list.setLayoutManager(  new GridLayoutManager(context, switchStatusList.size() ));
                    nodeViewHolder.shortcut_button_list.setAdapter(buttonsAdapter);



                    // The device-control listener is told first, then the switch command is sent.
                    // After that, the tapped view's image is read back from the device's status
                    // for that sub-position, so the view passed in must be an ImageButton.
                    buttonsAdapter.setOnSubButtonClickListener((subPosition, view) -> {
                        if( onDeviceControlListener != null ){
                            onDeviceControlListener.onDeviceControl();
                        }
                        deviceShortCutVO.doSwitch(context , subPosition);

                        ImageButton imageButton = (ImageButton)view;
                        imageButton.setImageResource( ((MutiSwitchStatus) deviceShortCutVO.getDeviceStatus()).getMutiImageButtonRes(subPosition));
                    });

                }

            }
            else   if( deviceStatus.isMotorStatus() ){
                     MotorStatus  motorStatus =  (MotorStatus) deviceStatus;
                 // Codes 1, 2 and 3 check open, stop and close, and 0 clears all three. Any other
                 // value leaves the buttons as they were.
                 int status = motorStatus.getMotorStatus();

                 switch ( status ){
                     case 1:
                         nodeViewHolder.radio_btn_open.setChecked(true);
                         break;
                     case 2:
                         nodeViewHolder.radio_btn_stop.setChecked(true);
                         break;
                     case 3:
                         nodeViewHolder.radio_btn_close.setChecked(true);
                         break;
                     case 0:
                         nodeViewHolder.radio_btn_open.setChecked(false);
                         nodeViewHolder.radio_btn_close.setChecked(false);
                         nodeViewHolder.radio_btn_stop.setChecked(false);
                         break;
                     default:
                         break;
                 }
                 nodeViewHolder.radio_group.setVisibility(View.VISIBLE);

                 // Each motor button sends its own command. If the command call returns false, the
                 // button is unchecked again. Otherwise the device status is updated with the same
                 // code as in the switch above, here 1 turned into the string "1".
                 nodeViewHolder.radio_btn_open.setOnClickListener(view -> {


                     if(   !  deviceShortCutVO.controlOpen(context)  ) {
                         ((NodeViewHolder) holder).radio_btn_open.setChecked(false);
                     }else {
                         deviceShortCutVO.updateDeviceStatus(context,""+1);
                     }

                 });
                 nodeViewHolder.radio_btn_stop.setOnClickListener(view -> {
                     if(   !  deviceShortCutVO.controlStop(context)  ) {
                         ((NodeViewHolder) holder).radio_btn_stop.setChecked(false);
                     }else {
                         deviceShortCutVO.updateDeviceStatus(context,""+2);
                     }
                 });
                 nodeViewHolder.radio_btn_close.setOnClickListener(view -> {

                     if(   !  deviceShortCutVO.controlClose(context)  ) {
                         ((NodeViewHolder) holder).radio_btn_close.setChecked(false);
                     }else {
                         deviceShortCutVO.updateDeviceStatus(context,""+3);
                     }
                 });

                 // The open and close drawables come from the device, while the stop button's
                 // drawable is not changed here.
                 nodeViewHolder.  radio_btn_close.setButtonDrawable(deviceShortCutVO.getCloseButton());
                 nodeViewHolder.  radio_btn_open.setButtonDrawable( deviceShortCutVO.getOpenButton());



             }


          }

        // Plays the scale animation on the whole card before reporting the tap. The position
        // reported is the one at bind time, header included.
        nodeViewHolder.itemView.setOnClickListener(view -> {

            Animation breath = AnimationUtils.loadAnimation(context, R.anim.anim_shortcut_scale);

            view.startAnimation(breath);

            if(onItemClickListener != null){
                onItemClickListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() + 1 : 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // In a grid, device cards take one span and the header takes two. With two columns, the
        // header fills a full row and devices sit two per row.
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == TYPE_ZIGBEE_NODE  ) ? 1 : 2;
                }
            });
        }
    }




    /**
     * Row holder for one device card. ButterKnife.inject fills its fields through
     * KitProNodeAdapter$NodeViewHolder$$ViewInjector, which needs every listed id to be present in
     * the item_shortcut layout.
     */
    class  NodeViewHolder  extends RecyclerView.ViewHolder{



        CardView item_layout;

        TextView shortcut_device_name;

        TextView shortcut_room_name;

        TextView shortcut_super_device_name;

        TextView shortcut_status;

        ImageView shortcut_icon;



        RelativeLayout shortcut_status_text_layout;

        TextView status_1;
        TextView status_2;




        ImageButton btn_delete;

        RecyclerView shortcut_button_list;

        RadioGroup radio_group;
        RadioButton radio_btn_open;
        RadioButton radio_btn_stop;
        RadioButton radio_btn_close;


        public NodeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);



         }

      }


    /**
     * Holds the caller's header view without binding anything to it.
     */
    class  HeaderViewHolder  extends RecyclerView.ViewHolder{
        public HeaderViewHolder(View itemView) {
            super(itemView);
            if( itemView  == hearerView ) {

            }
        }
    }



    /**
     * Applies one look to a device card: bgresId to the card, roomBgId to the room label,
     * statusColor to both status lines and both names, and whiteColor to the room name text.
     * holder must be a NodeViewHolder.
     */
    private void setItemViewStyle(RecyclerView.ViewHolder holder, int bgresId, int roomBgId, int statusColor, int whiteColor){
        NodeViewHolder viewHolder = (NodeViewHolder) holder;
        viewHolder.item_layout.setBackgroundResource(bgresId);
        viewHolder.shortcut_room_name.setBackgroundResource(roomBgId);
        viewHolder.status_1.setTextColor(statusColor);
        viewHolder.status_2.setTextColor(statusColor);
        viewHolder.shortcut_super_device_name.setTextColor(statusColor);
        viewHolder.shortcut_device_name.setTextColor(statusColor);
        viewHolder.shortcut_room_name.setTextColor(whiteColor);
    }


    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, so the type never depends on the data.
        return (position == 0)  ?    TYPE_REMOTE_CONTROL:TYPE_ZIGBEE_NODE  ;

    }
}
