/*
 * Shows a camera's media grouped by day in a list: either cloud events filtered by type, or local
 * captured videos and pictures with a delete mode. onCreate binds the views, reads the launch
 * extras, picks cloud or local mode from the "type" extra and starts the first load. updateDate
 * runs each load in an AsyncTask, which refills one of six cached lists through getFileList or
 * getResult and hands it to MediaListAdapter. Tab clicks switch the filter and reuse a cached list
 * while it is non-empty. Deletions go through the adapter's static selection list and then reload
 * both local lists.
 */
package com.brilavel.smartknorns.activity.kcloselicamera;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.brilavel.smartknorns.activity.kcloselicamera.adapter.MediaListAdapter;
import com.brilavel.smartknorns.activity.kcloselicamera.model.DirectoryModel;
import com.brilavel.smartknorns.commonutil.AlertUtil;
import com.brilavel.smartknorns.commonutil.DensityUtil;
import com.brilavel.smartknorns.commonutil.ShowDialogUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.CameraListManager;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KPrivarexSupport;
import com.brilavel.smartknorns.commonutil.kcloseliutil.SystemUtils;
import com.brilavel.smartknorns.component.SuperProgressDialog;
import com.valvato.smartplugcronus.R;
import com.v2.clsdk.model.CameraInfo;
import com.v2.clsdk.model.TimelineEventInfo;
import com.v2.clsdk.utils.DateTimeHelper;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MediaGridActivity extends Activity implements MediaListAdapter.OnClickListener{
	/**
	 * Static, so its value outlives the instance; onDestroy sets it back to false so that a new
	 * instance does not open in delete mode.
	 */
	public static boolean isDeleteMode = false;
   
    RelativeLayout cameraheader;
    
    RelativeLayout advertising;
    ImageView adver_cutout;

    /**
     * Cloud filter bar: tab1 to tab4 are the clickable tabs, and whichever of tab11 to tab14 is
     * visible marks the selected one.
     */
    FrameLayout tab_frame1;
    RelativeLayout tab1;
    RelativeLayout tab2;
    RelativeLayout tab3;
    RelativeLayout tab4;
    RelativeLayout tab11;
    RelativeLayout tab12;
    RelativeLayout tab13;
    RelativeLayout tab14;
    
    /**
     * Local bar: tab25 visible marks videos as selected, tab26 visible marks pictures.
     */
    FrameLayout tab_frame2;
    TextView tab5;
    TextView tab6;
    RelativeLayout tab25;
    RelativeLayout tab26;
    
    FrameLayout tab_frame3;
    TextView tab7;
    TextView tab8;
    RelativeLayout tab37;
    RelativeLayout tab28;
    TextView del_video;

    ListView video_list;
    
    private SuperProgressDialog pDialog;
    /**
     * Cloud events, read once in onCreate and regrouped by getResult on each cloud load; the field
     * stays null in local mode.
     */
    private List<TimelineEventInfo> result;
    AsyncTask<Void, Void, List<DirectoryModel>> asyncTask;
    
    public static String mediatype;
    public static String srcId;
    /**
     * Launch mode read from the extras: "cloudServer" selects cloud events, and any other value,
     * including null, selects local files.
     */
    private String type = null;
    private String filepath = null;
    
    private String loacdType = "All";//All||Face||Motion||Sound||video||pic
    private String eventType = "All";
    private boolean isLocal = false;
    
    /**
     * Per-filter caches, emptied and refilled in place by the load task and reused by the tab
     * handlers while non-empty.
     */
    private List<DirectoryModel> localVideoList = new ArrayList<>();
    private List<DirectoryModel> localPicList = new ArrayList<>();
    private List<DirectoryModel> eventAllList = new ArrayList<>();
    private List<DirectoryModel> eventFaceList = new ArrayList<>();
    private List<DirectoryModel> eventMotionList = new ArrayList<>();
    private List<DirectoryModel> eventSoundList = new ArrayList<>();
    
    Button commonheaderrightbtn;
    Button commonheaderleftbtn;
    TextView commonheadertitle;
    private String titleName;
    
    private CameraInfo mCameraInfo;
    private DateFormat mDateFormat;
    
    /**
     * Static; set in each onCreate to the integer before the first "-" in the size string that
     * DensityUtil returns for del_video.
     */
    public static int height=0;

	private MediaListAdapter mediaListAdapter;
	
	private String kCameraPicPath;
	private String kCameraVideoPath;
    
    /**
     * Day key for local files, using the default locale and time zone; getResult formats cloud
     * events in the camera's zone instead.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", java.util.Locale.getDefault());
    private String cloudType;

	public static int screenWidth;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.dh_media_main_layout);

        StatusBarUtil.setColor(MediaGridActivity.this, getResources().getColor(R.color.bamboo_green), 77);

        // Pictures and videos are read from folders under DCIM on external storage, named after
        // the SDK's app_name string.
        kCameraPicPath = Environment.getExternalStorageDirectory().getPath()+"/DCIM/"
                +getResources().getString(com.v2.clsdk.R.string.app_name)+"/Capture/";
        kCameraVideoPath = Environment.getExternalStorageDirectory().getPath()+"/DCIM/"
                +getResources().getString(com.v2.clsdk.R.string.app_name)+"/Video/";

		// Has to follow setContentView and come before any use of the bound fields below.
		ButterKnife.inject(this);

		screenWidth = DensityUtil.getScreenWidth(MediaGridActivity.this);

        tab_frame3.setVisibility(View.GONE);
        del_video.setVisibility(View.GONE);
        
        // Only the part before the first "-" is parsed, so a string such as "120-48" gives 120.
        height = Integer.parseInt(DensityUtil.getViewSize(this, R.id.del_video).split("-")[0]);
        
        // Runs before the adapter is built, because the type it reads is passed to the adapter and
        // chooses the mode below.
        initData();
        
        filepath = kCameraVideoPath;

        video_list.setVerticalScrollBarEnabled(false);
        video_list.setFastScrollEnabled(false);
        
        mediaListAdapter = new MediaListAdapter(this,type);
        mediaListAdapter.setOnRecyclerItemClickListener(this);
		video_list.setAdapter(mediaListAdapter);

		// Cloud mode shows the four event tabs and hides the Edit button; local mode shows Edit
		// and the video and picture tabs.
		if ("cloudServer".equals(type)) {
            isLocal=false;
            titleName = String.valueOf(getResources().getString(R.string.dh_nurse_steward));
            commonheaderrightbtn.setVisibility(View.INVISIBLE);
            tab_frame1.setVisibility(View.VISIBLE);
            tab_frame2.setVisibility(View.GONE);

            result = KPrivarexSupport.getInstance().getCloutEventList();
        } else {
            isLocal=true;
            titleName = String.valueOf(getResources().getString(R.string.dh_local_pic));
            commonheaderrightbtn.setVisibility(View.VISIBLE);
            tab_frame1.setVisibility(View.GONE);
            tab_frame2.setVisibility(View.VISIBLE);
        }
        // loacdType is still "All" here. In cloud mode that loads every event; in local mode it
        // falls to the last branch, which fills both local lists and shows the videos.
        updateDate(isLocal,loacdType);

        initTitle();
        UpdateTabView();
    }

	/**
	 * Starts an AsyncTask that refills the cached list for the given mode and filter off the main
	 * thread, then hands it to the adapter, with a loading dialog shown meanwhile. The filter is
	 * passed in rather than read when the task runs, so a later tab change does not alter what
	 * this task loads.
	 */
	private void updateDate(final boolean local, final String loadType) {
		asyncTask = new AsyncTask<Void, Void, List<DirectoryModel>>() {
			// Each task closes the dialog it showed: a delete starts two, and pDialog holds only the later one's.
			private SuperProgressDialog loadingDialog;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog();
				loadingDialog = pDialog;
			}
			@Override
			protected List<DirectoryModel> doInBackground(Void... Void) {
				// Local mode: "video" or "pic" reloads only that folder, and any other value
				// reloads both and returns the video list. Cloud mode: "Face", "Motion" and
				// "Sound" have their own lists, and "All" or any other value fills eventAllList.
				if(local){
					if("video".equals(loadType)){
						if(localVideoList.size()>0){
							localVideoList.removeAll(localVideoList);
						}
						localVideoList.addAll(getFileList(kCameraVideoPath));
						return localVideoList;
					}else
					if("pic".equals(loadType)){
						if(localPicList.size()>0){
							localPicList.removeAll(localPicList);
						}
						localPicList.addAll(getFileList(kCameraPicPath));
						return localPicList;
					}else{
						if(localVideoList.size()>0){
							localVideoList.removeAll(localVideoList);
						}
						localVideoList.addAll(getFileList(kCameraVideoPath));

						if(localPicList.size()>0){
							localPicList.removeAll(localPicList);
						}
						localPicList.addAll(getFileList(kCameraPicPath));

						return localVideoList;
					}
				}else{
					if("All".equals(loadType)){
						if(eventAllList.size()>0){
							eventAllList.removeAll(eventAllList);
						}
						eventAllList.addAll(getResult(result,loadType));
						return eventAllList;
					}else
					if("Face".equals(loadType)){
						if(eventFaceList.size()>0){
							eventFaceList.removeAll(eventFaceList);
						}
						eventFaceList.addAll(getResult(result,loadType));
						return eventFaceList;
					}else
					if("Motion".equals(loadType)){
						if(eventMotionList.size()>0){
							eventMotionList.removeAll(eventMotionList);
						}
						eventMotionList.addAll(getResult(result,loadType));
						return eventMotionList;
					}else
					if("Sound".equals(loadType)){
						if(eventSoundList.size()>0){
							eventSoundList.removeAll(eventSoundList);
						}
						eventSoundList.addAll(getResult(result,loadType));
						return eventSoundList;
					}else{
						if(eventAllList.size()>0){
							eventAllList.removeAll(eventAllList);
						}
						eventAllList.addAll(getResult(result,loadType));
						return eventAllList;
					}
				}
			}

			@Override
			protected void onPostExecute(List<DirectoryModel> list) {
				super.onPostExecute(list);
				pDialog = loadingDialog;
				cancelDialog();
				// The adapter copies the entries into its own list, so a later refill of the cached
				// list leaves the rows as they are until the next setList.
				mediaListAdapter.setList(list);
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				if(!asyncTask.isCancelled()){
					asyncTask.cancel(true);
				}
			}
		};
		asyncTask.execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDeleteMode = false;
	};
    
    /**
     * Opens live preview for the camera in srcId at the given start time through
     * KCameraLivePreviewActivity.actionStart.
     */
    private void startLivePreview(long StartTime) {
        Intent intent = new Intent(this,KCameraLivePreviewActivity.class);
        Bundle b=new Bundle();
        b.putLong("startTime", StartTime);
        intent.putExtras(b);
        KCameraLivePreviewActivity.actionStart(this, StartTime,srcId);
    }

    /**
     * Needs the launch intent's extras. "type" picks the mode and "mediatype" is stored
     * statically. "CameraInfo" holds the camera id, used both for the CameraListManager lookup and
     * for live preview. mCameraInfo later supplies the time zone in getResult.
     */
    private void initData() {
        Bundle bundle =this.getIntent().getExtras();
        type = bundle.getString("type");
        mediatype = bundle.getString("mediatype");
        srcId = bundle.getString("CameraInfo");
        mCameraInfo = CameraListManager.getInstance().getCameraInfo(srcId);
    }
    
    /**
     * Puts the header in its non-delete state: the right button reads Edit, and the title is the
     * mode name chosen in onCreate.
     */
    private void initTitle() {
        commonheaderrightbtn.setBackgroundColor(Color.TRANSPARENT);
        commonheaderrightbtn.setText(getResources().getString(R.string.common_edit));
        commonheaderrightbtn.setTextColor(getResources().getColor(R.color.white));
        commonheaderleftbtn.setBackgroundResource(R.drawable.titlebar_return_drawable);
        commonheadertitle.setText(titleName);
        commonheadertitle.setTextColor(getResources().getColor(R.color.white));
    }
    
	/**
	 * Toggles delete mode. The adapter's static selection is cleared on every toggle, so entering
	 * or leaving the mode starts with nothing selected. notifyDataSetChanged redraws the rows
	 * under the new mode.
	 */
	public void clickRight() {
		if(MediaListAdapter.deleteFileList!=null){
			MediaListAdapter.deleteFileList.clear();
		}
		if (isDeleteMode) {
			isDeleteMode = false;
			commonheaderrightbtn.setText(getResources().getString(R.string.common_edit));
            del_video.setVisibility(View.GONE);
            mediaListAdapter.notifyDataSetChanged();
		}else{
			isDeleteMode = true;
			commonheaderrightbtn.setText(getResources().getString(R.string.common_cancel));
			del_video.setVisibility(View.VISIBLE);
			mediaListAdapter.notifyDataSetChanged();
		}
	}

	public void clickDelete() {
		// Does nothing unless at least one file is selected; exactly one file takes the singular
		// item string, and more take the plural.
		if((MediaListAdapter.deleteFileList !=null) && (MediaListAdapter.deleteFileList.size() > 0)){
			String ItemString = getResources().getString(R.string.camera_delete_common_items);
			if(MediaListAdapter.deleteFileList.size()==1){
				ItemString = getResources().getString(R.string.camera_delete_common_item);
			}
			// The pieces are joined with "\b" characters, so three selected files give allow, app
			// name, to, delete, 3, the plural item string and the record text.
			String message = getResources().getString(R.string.common_allow)+"\b"
					+"\""+ getResources().getString(com.v2.clsdk.R.string.app_name)+"\""+"\b"
					+getResources().getString(R.string.common_to)+"\b"
					+getResources().getString(R.string.common_delete)+"\b"
					+MediaListAdapter.deleteFileList.size()+"\b"+ItemString+"\b"
					+getResources().getString(R.string.camera_delete_record);
			AlertUtil.showDialog(MediaGridActivity.this, getResources().getString(R.string.common_delete), message,
					getResources().getString(R.string.common_sure),
					getResources().getString(R.string.common_cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Files that no longer exist are skipped. The result of delete is not
							// checked, so a file that fails to delete still appears in the
							// reloaded list.
							for(File deleteFile:MediaListAdapter.deleteFileList){
								if(deleteFile.exists()){
									deleteFile.delete();
								}
							}
							isDeleteMode = false;
							commonheaderrightbtn.setText(getResources().getString(R.string.common_edit));
				            del_video.setVisibility(View.GONE);
				            // The other local list is reloaded first, then the current one. The
				            // tasks run one after the other, so the current one's onPostExecute
				            // sets the adapter last.
				            if(loacdType.equals("video")){
				            	updateDate(isLocal,"pic");
				            }else{
				            	updateDate(isLocal,"video");
				            }
				            updateDate(isLocal,loacdType);
							MediaListAdapter.deleteFileList.clear();
							video_list.invalidate();
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					},
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					});
		}
	}

	public void clickLeft() {
		finish();
	}

	/**
	 * Selects the All event filter; a visible tab11 means All is already selected, so a repeated
	 * click returns early. A non-empty cache is shown directly; otherwise a load runs, so a filter
	 * with no events reloads on every click.
	 */
	public void cliciTab1() {
		if(tab11.getVisibility()==View.VISIBLE){
			return;
		}
		tab11.setVisibility(View.VISIBLE);
		tab12.setVisibility(View.INVISIBLE);
		tab13.setVisibility(View.INVISIBLE);
		tab14.setVisibility(View.INVISIBLE);

		UpdateTabView();

		loacdType = "All";
		if(eventAllList.size()>0){
			mediaListAdapter.setList(eventAllList);
		}else{
			updateDate(isLocal,loacdType);
		}
	}

	/**
	 * Same flow as cliciTab1 for the Face filter, marked by tab12 and cached in eventFaceList.
	 */
	public void cliciTab2() {
		if(tab12.getVisibility()==View.VISIBLE){
			return;
		}
		
		tab11.setVisibility(View.INVISIBLE);
		tab12.setVisibility(View.VISIBLE);
		tab13.setVisibility(View.INVISIBLE);
		tab14.setVisibility(View.INVISIBLE);
		
		UpdateTabView();
		
		loacdType = "Face";
		if(eventFaceList.size()>0){
			mediaListAdapter.setList(eventFaceList);
		}else{
			updateDate(isLocal,loacdType);
		}
	}

	/**
	 * Same flow for Motion, marked by tab13.
	 */
	public void cliciTab3() {
		if(tab13.getVisibility()==View.VISIBLE){
			return;
		}
		tab11.setVisibility(View.INVISIBLE);
		tab12.setVisibility(View.INVISIBLE);
		tab13.setVisibility(View.VISIBLE);
		tab14.setVisibility(View.INVISIBLE);
		
		UpdateTabView();
		
		loacdType = "Motion";
		if(eventMotionList.size()>0){
			mediaListAdapter.setList(eventMotionList);
		}else{
			updateDate(isLocal,loacdType);
		}
	}

	/**
	 * Same flow for Sound, marked by tab14.
	 */
	public void cliciTab4() {
		if(tab14.getVisibility()==View.VISIBLE){
			return;
		}
		tab11.setVisibility(View.INVISIBLE);
		tab12.setVisibility(View.INVISIBLE);
		tab13.setVisibility(View.INVISIBLE);
		tab14.setVisibility(View.VISIBLE);
		
		UpdateTabView();
		
		loacdType = "Sound";
		if(eventSoundList.size()>0){
			mediaListAdapter.setList(eventSoundList);
		}else{
			updateDate(isLocal,loacdType);
		}
	}

	/**
	 * Selects local videos, marked by tab25. The static mediatype is set to "video" along with
	 * loacdType. A non-empty localVideoList is reused; an empty folder reloads on every click.
	 */
	public void cliciTab5() {
		if(tab25.getVisibility()==View.VISIBLE){
			return;
		}
		tab25.setVisibility(View.VISIBLE);
		tab26.setVisibility(View.INVISIBLE);
		
		UpdateTabView();
		
		loacdType = "video";
		mediatype = "video";
		if(localVideoList.size()>0){
			mediaListAdapter.setList(localVideoList);
		}else{
			updateDate(isLocal,loacdType);
		}
	}

	/**
	 * Selects local pictures, marked by tab26, setting both loacdType and mediatype to "pic".
	 */
	public void cliciTab6() {
		if(tab26.getVisibility()==View.VISIBLE){
			return;
		}
		tab25.setVisibility(View.INVISIBLE);
		tab26.setVisibility(View.VISIBLE);
		
		UpdateTabView();
		
		loacdType = "pic";
		mediatype = "pic";
		if(localPicList.size()>0){
			mediaListAdapter.setList(localPicList);
		}else{
			updateDate(isLocal,loacdType);
		}
	}
	
	/**
	 * Lists a folder as day groups, newest first. A missing folder is created first, so it yields
	 * an empty list, and a null listFiles result also gives an empty list. Sorting by lastModified
	 * in descending order keeps each day's files adjacent, so each day forms one group. For
	 * example, two files from a later day and one from an earlier day give a group of two followed
	 * by a group of one. Subfolders are grouped like files.
	 */
	private List<DirectoryModel> getFileList(String filePath){

	    List<DirectoryModel> modelList = new ArrayList<DirectoryModel>();

		File file = new File(filePath);
        if (!file.exists()) {
        	file.mkdirs();
        }
        File[] filesArray = file.listFiles();
        if (filesArray != null) {
        	List<File> lfiles = null;
        	List<File> lFileList = new ArrayList<File>(); 
                for (int i = 0; i < filesArray.length; i++) {
                	lFileList.add(filesArray[i]);
                }
                Collections.sort(lFileList,new FileComparator()); 
                String groupDate = "";
                for(int i=0;i<lFileList.size();i++){
                	
                	long timel = lFileList.get(i).lastModified();

                	String fileDate = formatter.format(timel);
                	
                	// The first file opens a group; later files join it while their day matches,
                	// and a new day closes the group into a DirectoryModel.
                	if(i == 0){
                		lfiles = new ArrayList<File>();
                		lfiles.add(lFileList.get(0));
                		groupDate = fileDate;
                	}else{
                		if(groupDate.equals(fileDate)){
                			lfiles.add(lFileList.get(i));
                		}else{
                			DirectoryModel directoryModel = new DirectoryModel();
                			directoryModel.setFileTime(groupDate);
                			directoryModel.setFileList(lfiles);
                			modelList.add(directoryModel);
                    		
                			lfiles = new ArrayList<File>();
                			lfiles.add(lFileList.get(i));
                			groupDate = fileDate;
                		}
                	}
                	
	                // After the last file the open group is added, since no later day change would
	                // close it.
	                if(filesArray.length == (i+1)){
	        			DirectoryModel directoryModel = new DirectoryModel();
	        			directoryModel.setFileTime(groupDate);
	        			directoryModel.setFileList(lfiles);
	        			modelList.add(directoryModel);
	        		}
                }
		}
		return modelList;
	}
    // newest file first
    class FileComparator implements Comparator<File> { 
        	/**
        	 * The arguments are compared in swapped order so that the larger lastModified sorts
        	 * first; Long.compare avoids the overflow that subtracting and casting to int could
        	 * cause.
        	 */
        	public int compare(File file, File newFile) { 
        		return Long.compare(newFile.lastModified(), file.lastModified()); 
        	} 
    }
	
	/**
	 * Arranges whichever tab bar is visible from its selection markers. In the local bar the
	 * selected marker's label is hidden and the other label shown, with tab25 as the default when
	 * neither marker is visible. In the cloud bar the selected tab is hidden, the other three are
	 * shown and the other markers hidden, with tab11 as the default. The first branch hides
	 * tab_frame1, so at most one bar is arranged per call.
	 */
	private void UpdateTabView() {
	    if(tab_frame2.getVisibility()==View.VISIBLE){
	    	tab_frame1.setVisibility(View.GONE);
	    	if(tab25.getVisibility()==View.VISIBLE){
				tab5.setVisibility(View.INVISIBLE);
				tab6.setVisibility(View.VISIBLE);
				tab26.setVisibility(View.INVISIBLE);
				
			}else if(tab26.getVisibility()==View.VISIBLE){
				tab6.setVisibility(View.INVISIBLE);
				tab5.setVisibility(View.VISIBLE);
				tab25.setVisibility(View.INVISIBLE);
			}else{
				tab5.setVisibility(View.INVISIBLE);
				tab6.setVisibility(View.VISIBLE);
				tab25.setVisibility(View.VISIBLE);
				tab26.setVisibility(View.INVISIBLE);
			}
		}
	    if(tab_frame1.getVisibility()==View.VISIBLE){
	    	tab_frame2.setVisibility(View.GONE);
	    	if(tab11.getVisibility()==View.VISIBLE){
				tab1.setVisibility(View.INVISIBLE);
				tab2.setVisibility(View.VISIBLE);
				tab3.setVisibility(View.VISIBLE);
				tab4.setVisibility(View.VISIBLE);
				
				tab12.setVisibility(View.INVISIBLE);
				tab13.setVisibility(View.INVISIBLE);
				tab14.setVisibility(View.INVISIBLE);
				
			}else if(tab12.getVisibility()==View.VISIBLE){
				tab1.setVisibility(View.VISIBLE);
				tab2.setVisibility(View.INVISIBLE);
				tab3.setVisibility(View.VISIBLE);
				tab4.setVisibility(View.VISIBLE);
				
				tab11.setVisibility(View.INVISIBLE);
				tab13.setVisibility(View.INVISIBLE);
				tab14.setVisibility(View.INVISIBLE);
			}else if(tab13.getVisibility()==View.VISIBLE){
				tab1.setVisibility(View.VISIBLE);
				tab2.setVisibility(View.VISIBLE);
				tab3.setVisibility(View.INVISIBLE);
				tab4.setVisibility(View.VISIBLE);
				
				tab11.setVisibility(View.INVISIBLE);
				tab12.setVisibility(View.INVISIBLE);
				tab14.setVisibility(View.INVISIBLE);
			}else if(tab14.getVisibility()==View.VISIBLE){
				tab1.setVisibility(View.VISIBLE);
				tab2.setVisibility(View.VISIBLE);
				tab3.setVisibility(View.VISIBLE);
				tab4.setVisibility(View.INVISIBLE);
				
				tab11.setVisibility(View.INVISIBLE);
				tab12.setVisibility(View.INVISIBLE);
				tab13.setVisibility(View.INVISIBLE);
			}else{
				tab1.setVisibility(View.INVISIBLE);
				tab2.setVisibility(View.VISIBLE);
				tab3.setVisibility(View.VISIBLE);
				tab4.setVisibility(View.VISIBLE);
				
				tab11.setVisibility(View.VISIBLE);
				tab12.setVisibility(View.INVISIBLE);
				tab13.setVisibility(View.INVISIBLE);
				tab14.setVisibility(View.INVISIBLE);
			}
		}
	    
	    
	}
	
	/**
	 * Groups events of the requested type by day in the camera's time zone. Events whose type name
	 * cannot be read, or reads "Unknown", are skipped. For "All" every other event matches;
	 * otherwise an event matches only when getEventType().name() equals type. Only matching events
	 * that come one after another with the same day share a group, so a day interrupted by a
	 * matching event from another day forms two groups.
	 */
	public List<DirectoryModel> getResult(List<TimelineEventInfo> result,String type){

		List<DirectoryModel> modelList = new ArrayList<DirectoryModel>();
		
		if(result != null &&  !result.isEmpty()){
			List<TimelineEventInfo> tempList = null;
			
			TimelineEventInfo tempInfo = null;
			
			String groupDate = "null";
			
			for(int i=0;i<result.size();i++){
				tempInfo = result.get(i);
				
				String typs = null;
				// A null event type makes name() throw; the catch turns that into "Unknown", so
				// the event is skipped.
				try{
					typs = tempInfo.getEventType().name();
				}catch (Exception e) {
					typs = "Unknown";
					e.printStackTrace();
				}
				
				if(!"Unknown".equals(typs)){
					String matchType = "All";
					if(!"All".equals(type)){
						matchType = ""+typs;
					}

					// The format is rebuilt with the camera's zone for every event, and
					// DateTimeHelper's zone is set to the same zone as a side effect.
					mDateFormat = SystemUtils.getDateFormat("MM/dd/yyyy");
					DateTimeHelper.setTimeZone(mCameraInfo.getTimeZone(getApplication()));
					mDateFormat.setTimeZone(mCameraInfo.getTimeZone(getApplication()));
					String eventDate = mDateFormat.format(tempInfo.getStartTime());
					
					if(type.equals(matchType)){
						// A new group starts only when the first event, at index 0, matches. If a
						// later event matches first, it still goes into a new group because groupDate
						// starts as "null".
						if(i == 0){
							tempList =new ArrayList<TimelineEventInfo>();
							tempList.add(tempInfo);
							groupDate = eventDate;
						}else{
							if(groupDate.equals(eventDate)){
								tempList.add(tempInfo);
							}else{
		        			
								if((tempList!=null)&&(tempList.size() != 0)){
							      	DirectoryModel directoryModel = new DirectoryModel();
				        			directoryModel.setFileTime(groupDate);
				        			directoryModel.setFileList(tempList);
				        			modelList.add(directoryModel);
								}
								tempList =new ArrayList<TimelineEventInfo>();
	                			tempList.add(tempInfo);
				    			groupDate = eventDate;
	                		}
						}
					}
				}
	                // Checked for every event, matching or not, so the open group is added after
	                // the last event even when that event is skipped.
	                if(result.size() == (i+1)){
	        			if((tempList!=null)&&(tempList.size() != 0)){
		        			DirectoryModel directoryModel = new DirectoryModel();
		        			directoryModel.setFileTime(groupDate);
		        			directoryModel.setFileList(tempList);
		        			modelList.add(directoryModel);
	        			}
	        		}
			}
		}
		return modelList;
	}

	@Override
	public void clickItem(long StartTime) {
		startLivePreview(StartTime);
	}

	//遮罩
	private void showLoadingDialog() {
		// Shows a loading dialog and stores it in pDialog, replacing any earlier reference; the
		// timeout listener dismisses the dialog if it is still up when the timeout passes.
		pDialog = ShowDialogUtil.showSuperProgressDiaglog(MediaGridActivity.this, getResources().getString(R.string.common_waiting),
				getResources().getString(R.string.common_loading), 5000, new SuperProgressDialog.OnTimeOutListener() {
					public void onTimeOut(SuperProgressDialog dialog) {
						dialog.dismiss();
					}
				});
	}

	private void cancelDialog(){
		// Handles a null pDialog and skips a dialog that is already closed, such as one the
		// timeout listener dismissed.
		if(pDialog!=null && pDialog.isShowing()){
			pDialog.dismiss();
		}
	}
}
