/*
 * Binds a list of row maps to grid cells, each showing an image, a type label, a value label and a
 * "new" badge. getView inflates a fresh foxconn_gradview_item cell on each call and reads the
 * row's map through the keys held in key, so the caller's list must hold one map per cell with all
 * four entries filled.
 */
package com.brilavel.smartknorns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvato.smartplugcronus.R;

import java.util.List;
import java.util.Map;

//Gridview的适配器  
public class AddNewDeviceAdapter  extends BaseAdapter {  
     
private  LayoutInflater mInflater;
private Context   mContext;
/**
 * Index order matters: key[0] is the image resource id, key[1] the type text, key[2] the value
 * text and key[3] the Boolean that shows or hides the badge.
 */
String []key = new String[]{"fox_img", "fox_type", "fox_value","is_new"};  
/**
 * Stored by reference, so changes the caller makes to this list show up once notifyDataSetChanged
 * is called.
 */
private List<Map<String, Object>> data_list;

     // 提供给外部调用的构造方法
public AddNewDeviceAdapter(Context context, List<Map<String, Object>> list) {
     mInflater = LayoutInflater.from(context);
     mContext = context;
     data_list =list;
}  
   
    public int getCount() {  
         

        return data_list.size();
    }  

    public Object getItem(int position) {  

         
        return null;  
    }  

    public long getItemId(int position) {  
         
        return 0;  
    }  

    public View getView(final int position, View view, ViewGroup parent) {  
         
        ViewHolder  mHolder = new ViewHolder();

        view = mInflater.inflate(R.layout.foxconn_gradview_item, parent, false);
		mHolder.fox_new_img = (ImageView) view.findViewById(R.id.fox_new_img);
		mHolder.fox_img = (ImageView) view.findViewById(R.id.fox_img);
		mHolder.fox_type = (TextView) view.findViewById(R.id.fox_type);
		mHolder.fox_value = (TextView) view.findViewById(R.id.fox_value);

		// The cast unboxes, so a row whose "is_new" entry is missing or not a Boolean throws
		// instead of defaulting to hidden.
		boolean state = (Boolean) data_list.get(position).get(key[3]);

		if(state){
			mHolder.fox_new_img.setVisibility(View.VISIBLE);
		}else{
			// GONE rather than INVISIBLE lets the cell reclaim the badge's space.
			mHolder.fox_new_img.setVisibility(View.GONE);
		}

		mHolder.fox_img.setImageResource((Integer)data_list.get(position).get(key[0])) ;        
		mHolder.fox_type.setText((String)data_list.get(position).get(key[1])) ;      
		mHolder.fox_value.setText((String)data_list.get(position).get(key[2])) ;    

        return view;  
    }  
  
    public final class ViewHolder {  

		public ImageView fox_new_img;
    	public ImageView fox_img;
        public TextView  fox_type; 
        public TextView  fox_value;
    }  

   
}
