/*
 * Binds face entries to RecyclerView rows. Each row shows the entry's picture, loaded from its URL
 * into a Fresco view, and its name. Row taps are reported to the listener given at construction.
 */
package com.brilavel.smartknorns.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brilavel.smartknorns.activity.kcloselicamera.model.FaceModel;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;

/**
 * Face list. Rows start from the constructor's list argument and are replaced by addData.
 */
public class FaceListAdapter extends RecyclerView.Adapter<FaceListAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<FaceModel> mArrayList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;

    public FaceListAdapter(Context context, ArrayList<FaceModel> arrayList, OnItemClickListener onItemClickListener) {
        // Fresco is set up here, before any row's SimpleDraweeView loads an image.
        Fresco.initialize(context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mOnItemClickListener = onItemClickListener;
        // The caller's list is copied into the adapter's own list, so later changes to the
        // caller's list do not reach the adapter. A null list leaves the adapter empty.
        if (arrayList != null) {
            mArrayList.addAll(arrayList);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.rv_face_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        FaceModel faceModel = mArrayList.get(position);
        Uri uri = Uri.parse(faceModel.picurl);
        holder.iv_face_head.setImageURI(uri);
        holder.tv_name.setText(faceModel.facename);
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the position captured when this row was bound.
                mOnItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mArrayList == null ? 0 : mArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout relativeLayout;
        SimpleDraweeView iv_face_head;
        TextView tv_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item layout's root must be a RelativeLayout, and it is the tap target.
            relativeLayout = (RelativeLayout) itemView;
            iv_face_head = itemView.findViewById(R.id.iv_face_head);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Replaces the whole contents without notifying the RecyclerView, so the caller must trigger a
     * refresh to show them. A null argument throws NullPointerException from addAll.
     */
    public void addData(ArrayList<FaceModel> arrayList) {
        mArrayList.clear();
        mArrayList.addAll(arrayList);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
