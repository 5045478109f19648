/*
 * Shows an alarm log as date rows and message rows, followed by one footer row that reports the
 * paging state. Each AlarmLogBean's getType picks its row kind: 0 is a date row and 1 is an
 * icon-and-message row. The extra last position always gets the footer layout. getItemViewType,
 * onCreateViewHolder and onBindViewHolder all rely on the rule that position data.size() is the
 * footer. The caller sets the load state through setLoadState, and it is read only when the footer
 * is bound.
 */
package com.brilavel.smartknorns.activity.kitpro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilavel.smartknorns.activity.kitpro.model.bean.AlarmLogBean;
import com.valvato.smartplugcronus.R;

import java.util.List;

public class AlarmLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<AlarmLogBean> data;

    /**
     * Footer states are held in loadState and checked in onBindViewHolder. LOADING_BEFORE's value
     * 0 also serves as the date-row view type in onCreateViewHolder.
     */
    public  static final int LOADING = 1; // 正在加载
    public final static int LOADING_COMPLETE = 2; // 加载完成
    public static final int LOADING_END = 3;
    public static final int LOADING_BEFORE = 0; // 加载前

    /**
     * Starts as LOADING_COMPLETE, so the footer is present but shows nothing until the caller
     * changes the state.
     */
    private int loadState = 2; // 默认为加载完成状态

    /**
     * Only stores the value. The footer shows the new state only after the caller notifies the
     * adapter, so that the last position is rebound.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public int getLoadState() {
        return loadState;
    }

    public AlarmLogAdapter(Context context, List<AlarmLogBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Footer view type, returned by getItemViewType for the last position. Row types 0 and 1 come
     * straight from the bean's getType.
     */
    private static final int TYPE_FOOTER = 2;  // 底部加载项
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // A viewType of 0 gets a date row, 1 a message row and TYPE_FOOTER the footer. For any
        // other value, holder stays null.
        switch (viewType){
            case   LOADING_BEFORE:
                view = LayoutInflater.from(context).inflate(R.layout.item_alarm_log_date, viewGroup, false);
                holder = new AlarmLogAdapter.TitleViewHolder(view);
                break;
            case   1:
                view = LayoutInflater.from(context).inflate(R.layout.item_alarm_log_content, viewGroup, false);
                holder = new AlarmLogAdapter.ContentViewHolder(view);
                break;

            case  TYPE_FOOTER:
                view = LayoutInflater.from(context).inflate(R.layout.item_alarm_log_footer, viewGroup, false);
                holder = new AlarmLogAdapter.FootViewHolder(view);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer sits one past the last bean. For example, with 3 beans, positions 0 to 2 are
        // log rows and position 3 is the footer.
        if (position == data.size()) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            switch (loadState){
                case LOADING_COMPLETE:
                    // INVISIBLE rather than GONE keeps the footer's space while showing nothing.
                    footViewHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.INVISIBLE);
                    break;
                case LOADING:
                    footViewHolder.pbLoading.setVisibility(View.VISIBLE);
                    footViewHolder.tvLoading.setVisibility(View.VISIBLE);
                    footViewHolder.tvLoading.setText(R.string.waiting_1180);
                    break;
                // Before loading, only the text is shown, and GONE removes the spinner from the
                // layout.
                case LOADING_BEFORE:
                    footViewHolder.pbLoading.setVisibility(View.GONE);
                    footViewHolder.tvLoading.setVisibility(View.VISIBLE);
                    footViewHolder.tvLoading.setText(R.string.common_loading_more);
                    break;
                case LOADING_END:
                    footViewHolder.pbLoading.setVisibility(View.GONE);
                    footViewHolder.tvLoading.setVisibility(View.VISIBLE);
                    footViewHolder.tvLoading.setText(R.string.load_full);
                    break;
            }
        } else {
            AlarmLogBean bean = data.get(position);
            // The bean's type chose the holder class in getItemViewType, so the cast here matches
            // the holder created for that type.
            switch (bean.getType()) {
                case   0:
                    TitleViewHolder contentViewHolder = (TitleViewHolder) holder;
                    contentViewHolder.text_data.setText(bean.getDate());
                    break;
                case   1:
                    ContentViewHolder titleViewHolder = (ContentViewHolder) holder;
                    titleViewHolder.img_alarm_log.setImageResource(bean.getImgResId());
                    titleViewHolder.text_alarm_log.setText(bean.getMessage());
                    break;

            }
        }

    }


    @Override
    public int getItemCount() {
        // With no list there is no footer either. Otherwise one extra position is added for the
        // footer.
        if(data == null ){
            return 0;
        }
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer, which matches the position == data.size() test in
        // onBindViewHolder.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return data == null ? 0:data.get(position).getType();
        }
    }

    private class  TitleViewHolder extends RecyclerView.ViewHolder{
        TextView text_data;
        public TitleViewHolder(View itemView) {
            super(itemView);
            text_data = (TextView) itemView.findViewById(R.id.text_data);
        }
    }

    private class  ContentViewHolder  extends RecyclerView.ViewHolder{
        TextView text_alarm_log;
        ImageView img_alarm_log;
        public ContentViewHolder(View itemView) {
            super(itemView);
            text_alarm_log = (TextView) itemView.findViewById(R.id.text_alarm_log);
            img_alarm_log = (ImageView) itemView.findViewById(R.id.img_alarm_log);
        }
    }

    private class  FootViewHolder  extends RecyclerView.ViewHolder{
        ProgressBar pbLoading;
        TextView tvLoading;
        RelativeLayout footerLayout;
        FootViewHolder(View view) {
            super(view);
            pbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
            tvLoading = (TextView) view.findViewById(R.id.tv_loading);
            footerLayout = (RelativeLayout) view.findViewById(R.id.layout_footer);
        }
    }
}
