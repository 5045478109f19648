/*
 * Shows the scene header and hosts a HomeSceneFragment list inside it. The header's left button
 * opens SceneDetailNewActivity in "add" mode while the static flag is 1. When the list reports a
 * move start, the button becomes a save action. That action leaves drag mode, restores the add
 * button, and writes each scene's list position as its orderNo through SceneDao. Static state is
 * shared with HomeSceneFragment: isMoveClick, scene_list and dataSourceList.
 */
package com.brilavel.smartknorns.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.SceneDetailNewActivity;
import com.brilavel.smartknorns.base.SuperBaseFragment;
import com.brilavel.smartknorns.database.dao.SceneDao;
import com.brilavel.smartknorns.database.model.SceneModel;
import com.brilavel.smartknorns.event.XmppConnectionEvent;
import com.valvato.smartplugcronus.R;

import de.greenrobot.event.EventBus;

public class HomeMySceneFragment extends SuperBaseFragment {
	/**
	 * Being static, this is shared by every instance, and this class never changes it.
	 */
	public static int flag = 1;
	private HomeSceneFragment homeSceneFragment;
	private FragmentManager manager;
	private MainActivity sfa;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The hosting activity must be a MainActivity, or this cast throws ClassCastException.
		sfa = (MainActivity) getActivity();
		
		// The layout, header, child list and listeners are built only on the first call; later
		// calls reuse rootView as it is.
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.myscene_list, container,
					false);

			initCommonHeader();
			homeSceneFragment = new HomeSceneFragment();
			homeSceneFragment.setFragment(this);
			homeSceneFragment.setOnMoveSceneListListener(new HomeSceneFragment.OnMoveSceneListListener() {
				
				@Override
				public void onMoveStart() {
					initMoveView();
				}
			});

			commonheadertitle.setText(getResources()
					.getString(R.string.scene_title));
			commonheaderrightbtn.setVisibility(View.INVISIBLE);

			   commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_add_drawable);
			// The list goes through the activity's FragmentManager into R.id.temp, a view inside
			// this layout. commit() is asynchronous, so the list appears after this method
			// returns.
			manager = sfa.getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.add(R.id.temp, homeSceneFragment);
			transaction.commit();

			// This handler is duplicated at the restore step in initMoveView, so keep the two in
			// step.
			commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(flag == 1){
						Bundle bd = new Bundle();
						bd.putString("type", "add");
						Intent it = new Intent(sfa,SceneDetailNewActivity.class);
						it.putExtras(bd);
						sfa.startActivity(it);
					}				
				}
			});

		}
		return rootView;
	}
	
	// 初始化移动状态下的头部
		private void initMoveView() {
			commonheaderleftbtn.setBackgroundResource(0);
			((android.widget.TextView) rootView.findViewById(R.id.leftTextView)).setText(getResources()
					.getString(R.string.common_save));
			((android.widget.TextView) rootView.findViewById(R.id.leftTextView)).setTextColor(Color.WHITE);
			// This replaces the add handler for a single save tap, which puts the add icon and
			// handler back. Each move session therefore needs another onMoveStart to show save
			// again.
			commonheaderleftbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// This clears move mode in HomeSceneFragment's static state before the new
					// order is written.
					HomeSceneFragment.isMoveClick = false;
					HomeSceneFragment.scene_list.setDragEnabled(false);
					commonheaderleftbtn
							.setBackgroundResource(R.drawable.titlebar_add_drawable);
					((android.widget.TextView) rootView.findViewById(R.id.leftTextView)).setText("");
					commonheaderleftbtn
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if(flag == 1){
										Bundle bd = new Bundle();
										bd.putString("type", "add");
										Intent it = new Intent(sfa,SceneDetailNewActivity.class);
										it.putExtras(bd);
										sfa.startActivity(it);
									}
								}
							});
					// 保存场景的新排序
					String sceneid = "";
					// Position in dataSourceList becomes orderNo. For example, rows with scene_id
					// 7, 3 and 9 get orderNo 0, 1 and 2. scene_id is turned to text and parsed, so
					// it must hold an integer.
					for (int i = 0; i < HomeSceneFragment.dataSourceList.size(); i++) {
						sceneid = HomeSceneFragment.dataSourceList.get(i).get("scene_id") + "";
						SceneModel sceneModel = SceneDao.getSceneById(sfa,
								Integer.parseInt(sceneid));
						sceneModel.setOrderNo(i);
						// Each scene is updated as its own call, one row at a time.
						SceneDao.updateScene(sfa, sceneModel);
					}
				}
			});
		}
		 @Override  
		  public void onResume() {
		        // With a sticky post, subscribers that register later still receive the latest
		        // "updateScene" event. The post runs on every resume.
		        EventBus.getDefault().postSticky(new XmppConnectionEvent("updateScene"));
			 super.onResume();
		 }  
}
