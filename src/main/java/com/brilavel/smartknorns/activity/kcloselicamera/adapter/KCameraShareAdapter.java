/*
 * Shows one RecyclerView row per ShareDeviceInfo, with an account name and a relieve_relation
 * button. setList replaces the whole list and must be called before the RecyclerView queries the
 * count, since the list starts out null. Pressing a row's button hands the row's account, share id
 * and current adapter position, plus the attached RecyclerView, to the listener given in
 * setOnRecyclerItemClickListener. remove deletes a single row by position and notifies only that
 * item.
 */
package com.brilavel.smartknorns.activity.kcloselicamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brilavel.smartknorns.commonutil.DataUtil;
import com.valvato.smartplugcronus.R;
import com.v2.clhttpclient.api.model.ShareDeviceInfo;

import java.util.ArrayList;

public class KCameraShareAdapter extends RecyclerView.Adapter<KCameraShareAdapter.ViewHolder> implements View.OnClickListener{

    private Context context;

    private String shareId;

    private ArrayList<ShareDeviceInfo> mPrivateShareList = null;

    private int position;

    private String account;


    public class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.subaaccount)
        TextView subaaccount;//子账号

        @InjectView(R.id.relieve_relation)
        Button relieve_relation;//解除分享关系

        public ViewHolder(View rootView) {

            super(rootView);

            ButterKnife.inject(this, rootView);

        }
    }

    private OnRecyclerItemClickListener listener;

    public interface OnRecyclerItemClickListener{

        void OnRecyclerItemClick(RecyclerView parent, View view, String account, String ShareId, int position);

    }

    public KCameraShareAdapter(Context context){

        this.context = context;

    }

    /**
     * Set while the adapter is attached and cleared on detach; it is the parent passed to the
     * click listener.
     */
    private RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.dh_share_item, parent,false);

        view.setOnClickListener(this);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        this.position = position;

        account = mPrivateShareList.get(position).getUseremail();

        String vendor = DataUtil.getUsernameWithoutVendorId(account);

        shareId = mPrivateShareList.get(position).getShareid();

        // The visible text is the account as returned by DataUtil.getUsernameWithoutVendorId; the
        // share id is kept as a tag on both views.
        holder.subaaccount.setText(vendor);

        holder.subaaccount.setTag(shareId);

        holder.relieve_relation.setTag(shareId);

        // 绑定当前条目的账号和分享id，避免点击时读到最后绑定的条目
        String itemAccount = account;
        String itemShareId = shareId;

        holder.relieve_relation.setOnClickListener(view -> {
            // The position is read at click time, not captured at bind, because earlier removals
            // shift rows without rebinding them; NO_POSITION means the row is gone or not yet laid
            // out, and the click is dropped.
            int currentPosition = holder.getAdapterPosition();
            if (currentPosition != RecyclerView.NO_POSITION) {
                listener.OnRecyclerItemClick(recyclerView,view,itemAccount,itemShareId,currentPosition);
            }
        });

    }

    @Override
    public void onClick(View view) {

    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener l){
        this.listener=l;
    }

    @Override
    public int getItemCount() {
        return mPrivateShareList.size();
    }

    //移除数据
    public void remove(int i) {
        // An index at or past the end is ignored.
        if (i>=mPrivateShareList.size()){
            return;
        }
        mPrivateShareList.remove(i);
        // Notifying only the removed item keeps the other rows' holders as they are, which is why
        // the click handler reads the live position.
        notifyItemRemoved(i);
    }

    public void setList(ArrayList<ShareDeviceInfo> list){
        this.mPrivateShareList = list;

        notifyDataSetChanged();
    }
}
