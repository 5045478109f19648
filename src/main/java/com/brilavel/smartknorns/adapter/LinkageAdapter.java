/*
 * Shows scene or linkage entries stored as maps, reusing row views through a ViewHolder kept in
 * each row's tag. A row's detail line appears only when "dotype" is "timer". An "index" of "1"
 * swaps the check image for the action button. The icon is taken from "img" as a resource id
 * written as text.
 */
package com.brilavel.smartknorns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LinkageAdapter extends BaseAdapter {
	private LayoutInflater mInflater;// 视图容器
	private Context context;// 运行上下文
	private ArrayList<HashMap<String, Object>> map;

	public LinkageAdapter(Context con,
			ArrayList<HashMap<String, Object>> map) {
		mInflater = LayoutInflater.from(con);
		context = con;
		this.map = map;

	}

	@Override
	public int getCount() {
		return map.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * 重写该方法，每次listview模型的每个项显示的时候都会调用该方法 position表示当前加载的项，converview 表示每个item项的view
	 */
	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {

		ViewHolder mvhHolder;
		// Inflates only when there is no recycled row. Because rows are reused, every visibility
		// below is set in both branches so a row never keeps the previous item's state.
		if (convertview == null) {
			mvhHolder = new ViewHolder();
			convertview = mInflater.inflate(R.layout.simple_list_item, null);

			mvhHolder.linkage_title = (TextView) convertview.findViewById(R.id.title);
			mvhHolder.linkage_detail = (TextView) convertview.findViewById(R.id.detail);
			mvhHolder.linkage_img = (ImageView) convertview.findViewById(R.id.img);
			mvhHolder.linkage_check_img = (ImageView) convertview.findViewById(R.id.linkage_check_img);

			mvhHolder.scene_do_btn = (RelativeLayout) convertview.findViewById(R.id.scene_do_btn);

			convertview.setTag(mvhHolder);
		} else {
			mvhHolder = (ViewHolder) convertview.getTag();
		}

		String dotypeString = "" + map.get(position).get("dotype");
	
		String index = "" + map.get(position).get("index");
		if ("timer".equals(dotypeString)) {
			mvhHolder.linkage_detail.setVisibility(View.VISIBLE);
		} else {
			mvhHolder.linkage_detail.setVisibility(View.GONE);
		}

		if ("1".equals(index)) {
			mvhHolder.scene_do_btn.setVisibility(View.VISIBLE);
			mvhHolder.linkage_check_img.setVisibility(View.GONE);
		} else {
			mvhHolder.scene_do_btn.setVisibility(View.GONE);
			mvhHolder.linkage_check_img.setVisibility(View.VISIBLE);
		}

		// "img" must parse as an integer; a missing value becomes "null" and parseInt throws. The
		// icon is set as the view's background, not its image.
		mvhHolder.linkage_img.setBackgroundResource(Integer
				.parseInt("" + map.get(position).get("img")));
		mvhHolder.linkage_title.setText("" + map.get(position).get("title"));
		mvhHolder.linkage_detail.setText(""
				+ map.get(position).get("linkageDetail"));



		return convertview;
	}


	
	/**
	 * Being static, the holder keeps no reference to the adapter.
	 */
	private static class ViewHolder{
		// 场景操作
		private ImageView linkage_img;
		private TextView linkage_title;
		private TextView linkage_detail;
		private RelativeLayout scene_do_btn;// 操作
		private ImageView linkage_check_img;// 未操作


	}
}
