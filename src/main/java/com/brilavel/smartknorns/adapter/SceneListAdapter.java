/*
 * Binds a list of scene maps to rows. Each row either runs its scene through the fragment or
 * switches the scene's linkage on and off over the network. A toggle reads the linkage from the
 * local database, shows a progress dialog and starts a Smart2Thread with a command. The reply
 * comes back through receiveMsg, updates the stored linkage and posts message 2121 to the handler,
 * which reloads the fragment's data and refreshes the list; the dialog's timeout posts 2121 too.
 * The sceneid, temp_swb and myDialog fields are shared by all rows, so they only describe the most
 * recent toggle.
 */
package com.brilavel.smartknorns.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.LinkageUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.Smart2Thread;
import com.brilavel.smartknorns.commonutil.mina.MinaHandler;
import com.brilavel.smartknorns.commonutil.mina.MinaListener;
import com.brilavel.smartknorns.commonutil.mina.MinaResponseTimeOutListener;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.brilavel.smartknorns.component.SwitchButton;
import com.brilavel.smartknorns.database.dao.LinkageDao;
import com.brilavel.smartknorns.database.model.LinkageModel;
import com.brilavel.smartknorns.fragment.HomeSceneFragment;
import com.valvato.smartplugcronus.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import net.tsz.afinal.FinalDb;

import org.apache.mina.core.session.IoSession;

public class SceneListAdapter extends BaseAdapter implements MinaResponseTimeOutListener,MinaListener,Handler.Callback {
	private String myuserid="";
	
	private Handler handler;
	
	private SuperProgressDialog myDialog;
	
	/**
	 * Scene id of the most recent toggle; doBack uses it to find the linkage an acknowledgement
	 * belongs to, so a second toggle before the reply redirects that reply.
	 */
	private String sceneid;
	
	
	
	private SwitchButton temp_swb;
	
	private MinaHandler minaHandler;
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> map;
	private Context context;
	/**
	 * Formats each row's creation time as a day only.
	 */
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	

	FinalDb db;
	
	String photoPathString="";
	private HomeSceneFragment slFragMent;

	public SceneListAdapter(Context con,ArrayList<HashMap<String, Object>> map,HomeSceneFragment slFragMent) {
		mInflater = LayoutInflater.from(con);
		this.slFragMent=slFragMent;
		context = con;
		this.map = map;
		handler=new Handler(this);
		// The adapter is both the timeout listener and the message listener, so network replies
		// reach receiveMsg.
		minaHandler = new MinaHandler(this, this);
		myuserid=LocalInfoUtil.getValueFromSP(context, "userinfo", "userid");
		photoPathString=LocalInfoUtil.getValueFromSP(context, "userface", "faceimage");
		db = FinalDb.create(context);
	}

	@Override
	public int getCount() {
		return map.size();
	}

	@Override
	public
	HashMap<String, Object> getItem(int position) {
		return map.get(position);
	}

	/**
	 * remove and insert change the list given to the constructor, which the caller still holds,
	 * then redraw the rows.
	 */
	public void remove(int from) {
		map.remove(from);
		notifyDataSetChanged();
		
	}

	public void insert(HashMap<String, Object> item, int to) {
		map.add(to, item);
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			// 获得ViewHolder对象
			convertView = mInflater.inflate(R.layout.scene_list_item, null);
			// 导入布局并赋值给convertview
			vh.scene_title = (TextView) convertView.findViewById(R.id.scene_title);
			vh.dotype=(TextView) convertView.findViewById(R.id.dotype);
			vh.linkage_title = (TextView) convertView.findViewById(R.id.linkage_title);
			vh.scene_id = (TextView) convertView.findViewById(R.id.scene_id);
			vh.scene_do_swb=(SwitchButton) convertView.findViewById(R.id.scene_do_swb);
			vh.scene_do_btn = (RelativeLayout) convertView.findViewById(R.id.scene_do_btn);
			vh.scene_img = (ImageView) convertView.findViewById(R.id.scene_img);
			vh.userId=(TextView) convertView.findViewById(R.id.userid);
			vh.createDate=(TextView) convertView.findViewById(R.id.scene_create);
			vh.user=(RelativeLayout) convertView.findViewById(R.id.user);
			vh.userText=(TextView) convertView.findViewById(R.id.userText);
			vh.shareButton=(LinearLayout) convertView.findViewById(R.id.sharebutton);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Values are read with ""+ so a missing key yields the text "null" instead of throwing.
		final String sceneId=""+ map.get(position).get("scene_id");
		String dotype=""+map.get(position).get("dotype");
		vh.dotype.setText(dotype);
		// Manual scenes show a run button; any other dotype shows the switch and the linkage title
		// with its icon.
		if("manually".equals(dotype)){
			vh.scene_do_swb.setVisibility(View.GONE);
			vh.scene_do_btn.setVisibility(View.VISIBLE);
			vh.linkage_title.setVisibility(View.GONE);
		}else{
			
			vh.scene_do_swb.setVisibility(View.VISIBLE);
			vh.scene_do_btn.setVisibility(View.GONE);
			
			vh.linkage_title.setVisibility(View.VISIBLE);
			
			Resources res = context.getResources();
			// "linkage_img" must hold a drawable resource id in number form, or parseInt throws.
			Drawable br_icon=res.getDrawable(Integer.parseInt(""+ map.get(position).get("linkage_img")));

        	// 这一步必须要做,否则不会显示.		        	 
        	br_icon.setBounds(0, 0, br_icon.getMinimumWidth(), br_icon.getMinimumHeight());
        	vh.linkage_title.setCompoundDrawables(br_icon, null, null, null);
        	
			
		}	
		vh.scene_img.setImageBitmap((Bitmap) map.get(position).get("item_image"));
		vh.scene_title.setText(""+ map.get(position).get("scene_title"));
		vh.linkage_title.setText(""+ map.get(position).get("linkage_title"));
		vh.shareButton.setVisibility(View.GONE);
		vh.userId.setText(map.get(position).get("username").toString());
		// "createDate" holds epoch milliseconds as text; both this and "username" throw if the key
		// is missing.
		long myCreateDate=Long.parseLong(map.get(position).get("createDate").toString());
		
		vh.createDate.setText(dateFormat.format(new Date(myCreateDate)));
		
		
		vh.scene_id.setText(sceneId);
		final ViewHolder holder=vh;
		String isDo=""+ map.get(position).get("isDo");
		// The switch is on only when the stored value is exactly "isDo".
		if("isDo".equals(isDo)){
			vh.scene_do_swb.setChecked(true);	
		}else{
			vh.scene_do_swb.setChecked(false);
		}
		vh.scene_do_swb.setOnChangedListener(new SwitchButton.OnChangedListener() {	
			
			public void OnChanged(SwitchButton wiperSwitch, boolean checkState) {
				// The linkage is looked up again on each toggle, so the switch acts on the current
				// database row and not on the map.
				final LinkageModel lm=LinkageDao.getLinkageBySearch(context, "sceneId='"+sceneId+"'");
				sceneid=sceneId;
				temp_swb=holder.scene_do_swb;
             	// The dialog times out after 5000 ms. It then posts 2121 with the isDo read at
             	// toggle time, so the list is reloaded and the switch falls back to the stored
             	// state.
             	myDialog=ShowDialogUtil.showSuperProgressDiaglog(context, context.getResources().getString(R.string.common_tips), context.getResources().getString(R.string.common_loading), 5000, new SuperProgressDialog.OnTimeOutListener() {
    				
    				@Override
    				public void onTimeOut(SuperProgressDialog dialog) {
    					String isDo=lm.getIsDo();
    					Message m=new Message();
    					m.what=2121;
    					m.obj=isDo;
    					handler.sendMessage(m);			
    					
    					 
                 	    Toast.makeText(context,""+ context.getResources().getString(R.string.common_timeout),Toast.LENGTH_LONG).show();	
                 	
    				}
    			});
             	
             	
             	// With no linkage set up, the switch is forced back on and the dialog is closed at
             	// once; no command is sent.
             	if(LinkageUtil.isNullLinkageInfo(lm)){
					Toast.makeText(context,""+ context.getResources().getString(R.string.set_up_link_to_extension_1463),Toast.LENGTH_LONG).show();
				
					holder.scene_do_swb.setChecked(true);
					if (myDialog != null) {
						myDialog.dismiss();
					} 
				
				}else{
					String linkageNum=lm.getLinkageNum();
					 
					String isDo=lm.getIsDo();
					// The command asks for the opposite of the stored state: "notDo" becomes
					// "isDo", and "isDo", null or any other value becomes "notDo".
					if(isDo!=null&&isDo.equals("notDo")){
						isDo="isDo";
					}else{
						isDo="notDo";
					}
					// For example, linkage number 7 stored as "notDo" gives
					// "wan%7%isDo%linkage_isdo".
					String cmd="wan%"+linkageNum+"%"+isDo+"%linkage_isdo";
	             	String userJID="sjhfj@saveIsLinkageDo."+CommonMap.XMPPSERVERADDRESS;
					Smart2Thread smart2Thread=new Smart2Thread(cmd, userJID, context, null, handler, null, "saveIsLinkageDo",minaHandler);
					smart2Thread.start();
				 
				}
			}
		});
		
		vh.scene_do_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// sceneId must be numeric text here, or parseInt throws.
				slFragMent.doScene(Integer.parseInt(sceneId));
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		
		private TextView scene_title,dotype;
		private TextView linkage_title;
		private ImageView scene_img;
		private TextView scene_id;
		private SwitchButton scene_do_swb;
		private RelativeLayout scene_do_btn;	
		private TextView userId,userText,createDate;
		private RelativeLayout user;
		private LinearLayout shareButton;
		
	}

	@Override
	public void receiveMsg(Object message) {
		String bsgMsg=""+message;
		doBack(bsgMsg);
	}

	@Override
	public void doWhenTimeOut(IoSession session) {
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message 2121 comes from both the acknowledgement and the timeout. Either one reloads the
		// fragment's static data and redraws the rows. Returning false lets the Handler's own
		// handleMessage run as well.
		if(msg.what== 2121){
    		HomeSceneFragment.loadData();
    		notifyDataSetChanged();
    		}
		return false;
	}
	private void doBack(String bsgMsg){
	  	// Only acknowledgements for the linkage command are handled. The new state is the third
	  	// %-separated field, so "x%7%isDo%linkage_isdo_ack" stores "isDo".
	  	if(bsgMsg.contains("linkage_isdo_ack")){
	  		 if (myDialog != null) {
					myDialog.dismiss();
				} 	
	  		final LinkageModel lm=LinkageDao.getLinkageBySearch(context, "sceneId='"+sceneid+"'");
	  		
	  		lm.setIsDo(bsgMsg.split("%")[2]);
			LinkageDao.updateLinkage(context, lm);
			String isDo=bsgMsg.split("%")[2];
			Message m=new Message();
			m.what=2121;
			m.obj=isDo;
			handler.sendMessage(m);
			
		}
	}

}
