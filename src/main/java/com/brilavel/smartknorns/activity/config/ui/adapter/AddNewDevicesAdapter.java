/*
 * Grid adapter for the add-device list that mixes two item kinds, chosen per element. Entries
 * implementing IZigBeeDeviceStatic get a ZigBee row with an underlined help link, and all other
 * entries get an icon card with a title and an optional subtitle. getItemViewType drives both
 * holder creation and, through onAttachedToRecyclerView, the span size, so in a GridLayoutManager
 * ZigBee rows are wider than cards. Clicks on any item are reported by position to the listener
 * set with setOnItemClickListener.
 */
package com.brilavel.smartknorns.activity.config.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brilavel.smartknorns.base.interfaces.IDeviceStatic;
import com.brilavel.smartknorns.base.interfaces.IZigBeeDeviceStatic;
import com.brilavel.smartknorns.commonutil.AppUtil;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class AddNewDevicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder,
     * onBindViewHolder and the span lookup.
     */
    private final int VIEW_TYPE_DEVICE=1;
    private final int VIEW_TYPE_ZIGBEE=2;


    private LayoutInflater layoutInflater;
    private List<IDeviceStatic> deviceList;
    private Context context;
    public AddNewDevicesAdapter(Context context, List<IDeviceStatic> deviceList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context=context;
        this.deviceList = deviceList;

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case VIEW_TYPE_DEVICE:
                return new ViewHolder(layoutInflater.inflate(R.layout.item_add_device, parent, false));
            // Any unknown view type falls through to the ZigBee layout, as does the default branch
            // in onBindViewHolder.
            default:
            case VIEW_TYPE_ZIGBEE:
                return new ZigBeeViewHolder(layoutInflater.inflate(R.layout.item_add_zigbee_device, parent, false));

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder ivh, int position) {

                // A null entry keeps its slot but is hidden. Visibility is set back to VISIBLE for
                // non-null entries because a recycled holder may have been hidden before.
                IDeviceStatic deviceCore= deviceList.get(position);
                 if(deviceCore==null){
                     ivh.itemView.setVisibility(View.INVISIBLE);
                     return;
                 }else{
                     ivh.itemView.setVisibility(View.VISIBLE);
                 }
        switch (getItemViewType(position)){
            case VIEW_TYPE_DEVICE:
                ViewHolder vh=(ViewHolder)ivh;
                //显示名称
                vh.new_device_img.setImageResource(deviceCore.getHomeShortCutIcon());
                vh.new_device_title.setText(deviceCore.getAddNewDeviceDefaultTitle());
                // The subtitle getter returns a string resource id, with 0 meaning none; a
                // non-zero id whose text is "Wi-Fi" shows "(Wi-Fi)". The empty branch clears text
                // left over in a recycled holder.
                if (deviceCore.getAddNewDeviceDefaultSubTitle()!=0){
                    vh.new_device_sub_title.setText("("+context.getResources().getString(deviceCore.getAddNewDeviceDefaultSubTitle())+")");
                }else {
                    vh.new_device_sub_title.setText("");
                }

                break;
            default:
                case VIEW_TYPE_ZIGBEE:
                    ZigBeeViewHolder zbVH=(ZigBeeViewHolder)ivh;
                    zbVH.text_fqa.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG ); //下划线
                    zbVH.text_fqa.getPaint().setAntiAlias(true);//抗锯齿
                    zbVH.text_fqa.setOnClickListener(l->{
                        // Domestic and test builds open the _cn help URL, and every other build
                        // opens the general one.
                        DataUtil.openWeb(context,AppUtil.isDomesticVersion(context)||AppUtil.isTestVersion(context)?
                                context.getResources().getString(R.string.url_zigbee_config_help_cn):
                                context.getResources().getString(R.string.url_zigbee_config_help));
                    });
                    break;

        }


        // The listener receives the position captured at bind time. It must be set before items
        // are clicked, since it is called without a null check.
        ivh.itemView.setOnClickListener(l->{
            onItemClickListener.onItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return  deviceList==null?0: deviceList.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView new_device_img;
        TextView new_device_title;
        TextView new_device_sub_title;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this,itemView);
        }
    }
    public class ZigBeeViewHolder extends RecyclerView.ViewHolder {
        TextView text_fqa;

        public ZigBeeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this,itemView);
        }
    }
    @Override
    public int getItemViewType(int position) {
        // A null entry is not an IZigBeeDeviceStatic, so it counts as a device card here.
        IDeviceStatic deviceStatic = deviceList.get(position);
        if (deviceStatic instanceof IZigBeeDeviceStatic){
           return VIEW_TYPE_ZIGBEE;
        }else{
            return VIEW_TYPE_DEVICE;
        }

    }

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the lookup; with any other manager, span sizes do not
        // apply.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override

                public int getSpanSize(int position) {
                    // Non-device items take 4 spans and device cards take 1. On a 4-column grid, a
                    // ZigBee row fills a whole row while four cards share one.
                    return getItemViewType(position) != VIEW_TYPE_DEVICE? 4 : 1;
                }
            });
        }
    }
}
