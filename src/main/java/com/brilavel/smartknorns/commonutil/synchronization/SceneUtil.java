/*
 * Builds the JSON request strings for syncing scenes with a server and rebuilds the local scene
 * tables from a server reply. upload reads each local scene through SceneDao, nests its detail
 * rows and their record rows from FinalDb, and wraps them in an "uploadScene" envelope;
 * sendDownload builds the matching "downloadScene" request. download parses a scene array, turns
 * each detail's controlFilename back into a local remote-control id, and then replaces the scene,
 * detail and record tables. Button names are translated by inflating the layout for a remote's
 * type and pairing each ImageView's content description with its tag. saveImage and
 * stringToImageFile write a Base64 string to a cache file.
 */
package com.brilavel.smartknorns.commonutil.synchronization;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.brilavel.smartknorns.commonutil.Base64Util;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.ViewUtil;
import com.brilavel.smartknorns.database.dao.SceneDao;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.SceneDetailModel;
import com.brilavel.smartknorns.database.model.SceneModel;
import com.brilavel.smartknorns.database.model.SceneRecordModel;
import com.valvato.smartplugcronus.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

public class SceneUtil {

    /**
     * 下载
     * @param userid
     * @return
     */
    public String sendDownload(String userid) {
        // Produces {"method":"downloadScene","data":{"userid":...}}; a failed put is only printed,
        // so the string holds whatever keys were set before it.
        JSONObject uObject = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            uObject.put("userid", userid);
            jsonObject.put("method", "downloadScene");
            jsonObject.put("data", uObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 上传
     *
     * @param context
     * @return
     */
    public String upload(Context context,String userid) {
        // Scenes come from SceneDao, while this FinalDb handle serves the per-scene detail, record
        // and remote-control lookups below.
        FinalDb db = FinalDb.create(context);
        List<SceneModel> list = SceneDao.getAllScene(context);
        JSONArray array = new JSONArray();
        try {
            for (SceneModel model : list) {
                // Scenes with status 5 are left out of the upload, together with all their details
                // and records.
                if(model.getStatus() != 5){
                    JSONObject sObject = new JSONObject();
                    sObject.put("sceneName", model.getSceneName());
                    sObject.put("sceneImage", model.getSceneImage());
                    sObject.put("count", model.getCount());
                    // sceneid is the local id; download writes it back with saveWithId, so scene
                    // ids survive a round trip.
                    sObject.put("sceneid", model.getId());
                    sObject.put("shareSceneId", model.getShareSceneId() == null ? "" : model.getShareSceneId());
                    sObject.put("ownUserid", model.getUserid() == null ? "": model.getUserid());
                    JSONArray detailsArray = new JSONArray();
                    List<SceneDetailModel> detailsList = db.findAllByWhere(SceneDetailModel.class, "sceneId=" + model.getId());
                    int lineNum = 0;
                    for (SceneDetailModel detail : detailsList) {//组件详情
                        JSONObject dObject = new JSONObject();
                        // Post-increment numbers details from 0 in the order the query returned
                        // them.
                        dObject.put("linenum", lineNum++);
                        dObject.put("title", detail.getTitle());
                        dObject.put("type", detail.getType());
                        // Stored as total seconds, e.g. 1 h 2 min 3 s gives 3723; download
                        // restores it as hour 0, minute 62, second 3.
                        dObject.put("timetaskstamp", getTime(detail.getHour(), detail.getMinute(), detail.getSecond()));
                        dObject.put("mac", detail.getMac());
                        dObject.put("action", detail.getAction());
                        // For types 4 through 13 the remote's dname is sent so download can find
                        // the remote by name; a missing remote or any other type sends an empty
                        // string.
                        if (detail.getType() > 3 && detail.getType() < 14) {//红外
                            RemoteControlModel remoteModel = db.findById(detail.getControlId(), RemoteControlModel.class);
                            if(remoteModel!=null){
                                dObject.put("controlFilename", remoteModel.getDname());
                            }else{
                                dObject.put("controlFilename", "");
                            }
                        } else {
                            dObject.put("controlFilename", "");
                        }
                        dObject.put("groupString", detail.getGroupString());
                        // recordIdx is a comma-separated id list placed straight into the SQL
                        // in(...) clause; an empty string skips the query and uploads no records.
                        String rIdxs = detail.getRecordIdx();
                        JSONArray rArray = new JSONArray();
                        List<SceneRecordModel> rList = new ArrayList<>();
                        if (!rIdxs.equals("")) {
                            rList = db.findAllByWhere(SceneRecordModel.class, "id in(" + rIdxs + ")");
                        }
                        for (SceneRecordModel r : rList) {
                            // Records named "begin" or "end" are not uploaded.
                            if (!r.getButtonName().equals("begin") && !r.getButtonName().equals("end")) {
                                JSONObject tObject = new JSONObject();
                                tObject.put("buttonname", r.getButtonName());
                                // Type 10 sends the stored button id, which download parses back
                                // with Integer.parseInt; other types derive the name from the
                                // remote's layout, and getButtonUname gives "" when the remote is
                                // gone.
                                if (detail.getType() == 10) {
                                    tObject.put("buttonUname", r.getButtonId());
                                } else {
                                    tObject.put("buttonUname", getButtonUname(context, r.getControlId(), r.getButtonName()));
                                }
                                tObject.put("pressTime", r.getPressTime());
                                rArray.put(tObject);
                            }
                        }
                        dObject.put("records", rArray);
                        detailsArray.put(dObject);
                    }
                    sObject.put("details", detailsArray);
                    array.put(sObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A scene that can't be built fails the caller's sync step, so no partial list
            // replaces the server's scenes.
            throw new RuntimeException(e);
        }
        // Final shape: {"method":"uploadScene","data":{"userid":...,"data":[scenes]}}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("data", array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("method", "uploadScene");
            jObject.put("data", jsonObject);
        } catch (Exception e) {}
        return jObject.toString();
    }

    /**
     * 下载
     * @param data
     */
    public void download(Context context,String data) {
        // Shared by every record in this call, so ids stay distinct even though rTime is
        // recomputed per detail.
        int count = 0;
        FinalDb db = FinalDb.create(context);
        try {
            // data must be an array of scene objects with the keys upload writes; a missing key or
            // bad value jumps to the catch, which only prints, and because deletion comes after
            // parsing the local tables are then left as they were.
            JSONArray array = new JSONArray(data);
            // Every scene is parsed first; local scenes, details and records are deleted and the
            // new rows written only after all of them were read.
            List<SceneRecordModel> records = new ArrayList<>();
            List<SceneDetailModel> details = new ArrayList<>();
            List<SceneModel> scenes = new ArrayList<>();
            if(array.length()!=0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject map = (JSONObject) array.get(i);
                    JSONArray dArray = new JSONArray(map.get("details").toString());
                    for (int j = 0; j < dArray.length();j++) {
                        JSONObject dMap = (JSONObject) dArray.get(j);
                        String dName = dMap.getString("controlFilename");
                        // 0 when no local remote has this dname.
                        int controlId = getControlIdByFileName(db, dName);
                        JSONArray rArray = new JSONArray(dMap.get("records").toString());
                        String rIdx = "";
                        // A 13-digit millisecond value keeps its last 9 digits, so it fits an int;
                        // each record id is this plus count, e.g. 345678901 with count 2 gives
                        // 345678903.
                        int rTime = Integer.parseInt((System.currentTimeMillis()+"").substring(4)); //取时间戳后9位数
                        for(int k = 0;k<rArray.length();k++) {
                            JSONObject rMap = (JSONObject) rArray.get(k);
                            SceneRecordModel sRecord = new SceneRecordModel();
                            // For types 8, 9 and 13 with a known remote, ButtonEname is looked up
                            // through the remote's layout; otherwise the uploaded name is kept as
                            // is.
                            if (dMap.getInt("type")==8 || dMap.getInt("type")==9 || dMap.getInt("type")==13) {
                                if (controlId == 0) {//遥控器不存在
                                    sRecord.setButtonEname(rMap.getString("buttonname"));
                                } else {
                                    sRecord.setButtonEname(getButtonEName(context, controlId, rMap.getString("buttonname")));
                                }
                            }else{
                                sRecord.setButtonEname(rMap.getString("buttonname"));
                            }
                            sRecord.setButtonName(rMap.getString("buttonname"));
                            if (dMap.getInt("type") == 10) {
                                sRecord.setButtonId(Integer.parseInt(rMap.getString("buttonUname")));
                            }
                            sRecord.setControlId(controlId);
                            sRecord.setPressTime(Long.parseLong(rMap.getString("pressTime")));
                            sRecord.setId(rTime + count++);
                            records.add(sRecord);
                            // Builds the same comma-separated list upload reads, e.g.
                            // "345678901,345678902"; the trailing comma is trimmed below and no
                            // records leave it empty.
                            rIdx += sRecord.getId() + ",";
                        }
                        if(!rIdx.equals("")) {
                            rIdx = rIdx.substring(0, rIdx.length() - 1);
                        }
                        SceneDetailModel sDetail = new SceneDetailModel();
                        sDetail.setAction(dMap.getInt("action"));
                        sDetail.setControlId(controlId);
                        sDetail.setGroupString(dMap.getString("groupString"));
                        int time = dMap.getInt("timetaskstamp");
                        // Hour is always 0 and minutes may exceed 59, e.g. 3723 gives minute 62
                        // and second 3; getTime(0, 62, 3) returns 3723 again.
                        sDetail.setHour(0);
                        sDetail.setMinute(time / 60);
                        sDetail.setSecond(time % 60);
                        sDetail.setMac(dMap.getString("mac"));
                        if(406 == Integer.parseInt(dMap.getString("type")) && !dMap.getString("mac").endsWith(",")){ //406类型的mac补上结尾逗号
                            sDetail.setMac(dMap.getString("mac") + ",");
                        }
                        sDetail.setRecordIdx(rIdx);
                        sDetail.setSceneId(dMap.getInt("sceneid"));
                        // Type 1 titles are rebuilt from the seconds instead of taken from the
                        // reply: 3723 gives hour 1, min 2, s 3, and each zero part is skipped, so
                        // 60 yields only the minutes text and 0 yields the bare timer title.
                        if (dMap.getInt("type") == 1) {//定时器
                            String timeDesc = "";
                            int hour = time / 3600;
                            if (hour != 0) {
                                timeDesc += hour + context.getResources().getString(R.string.common_hours);
                            }
                            int min = (time - hour * 60 * 60) / 60;
                            if (min != 0) {
                                timeDesc += min + context.getResources().getString(R.string.common_minutes);
                            }
                            int s = time - hour * 60 * 60 - min * 60;
                            if (s != 0) {
                                timeDesc += s + context.getResources().getString(R.string.common_seconds);
                            }
                            sDetail.setTitle(context.getResources().getString(R.string.device_timer_title) + timeDesc);
                        } else {
                            sDetail.setTitle(dMap.getString("title"));
                        }
                        sDetail.setType(dMap.getInt("type"));
                        // The action set earlier is overwritten here; for type 500, 117 becomes 0
                        // and 127 becomes 1, any other value is kept.
                        if(dMap.getInt("type") == 500){
                            if(dMap.getInt("action") == 117){
                                sDetail.setAction(0);
                            }else if(dMap.getInt("action") == 127){
                                sDetail.setAction(1);
                            }else{
                                sDetail.setAction(dMap.getInt("action"));
                            }
                        }else{
                            sDetail.setAction(dMap.getInt("action"));
                        }
                        details.add(sDetail);
                    }

                // Built after all of its details; orderNo is its position in the reply array and
                // status is set to 1.
                SceneModel sModel = new SceneModel();
                sModel.setAddtime(System.currentTimeMillis());
                sModel.setCount(map.getInt("count"));
                sModel.setOrderNo(i);
                sModel.setSceneImage(map.getInt("sceneImage"));
                sModel.setSceneName(map.getString("sceneName"));
                sModel.setShareSceneId(map.getString("shareSceneId"));
                sModel.setUserid(map.getString("ownUserid"));
                sModel.setStatus(1);
                sModel.setId(map.getInt("sceneid"));
                scenes.add(sModel);
                }
            }
            // Records and scenes are saved with their explicit ids so the details' recordIdx and
            // sceneId still point at them; details use save, so their own ids are not taken from
            // the reply.
            db.deleteAll(SceneModel.class);
            db.deleteAll(SceneDetailModel.class);
            db.deleteAll(SceneRecordModel.class);
            for (SceneRecordModel r : records) {
                db.saveWithId(r);
            }
            for (SceneDetailModel d : details) {
                db.save(d);
            }
            for (SceneModel s : scenes) {
                db.saveWithId(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No range check; minutes or seconds above 59 still add up linearly.
     */
    public int getTime(int hours, int minutes, int seconds) {
        return hours * 60 * 60 + minutes * 60 + seconds;
    }

    /**
     * The file name is the current milliseconds plus imgType under the cache dir's sysfiles/temp;
     * mkdirs creates that folder first, and the path is then stored under "userface"/"faceimage".
     */
    public static void saveImage(Context context, String photo,String imgType){
        long cTime = System.currentTimeMillis();
        String fileName =cTime+ "." + imgType;
        String tempImgPath = context.getCacheDir().getAbsolutePath()
                + "/sysfiles/temp/" + fileName;
        String dir = getDir(tempImgPath);
        File dirFile = new File(dir);
        dirFile.mkdirs();
        stringToImageFile(photo,tempImgPath);
        LocalInfoUtil.saveValue(context, "userface", "faceimage", tempImgPath);
    }

    /**
     * Decodes the Base64 text and writes the bytes; any error is printed, and the stream is closed
     * in finally when it was opened.
     */
    public static void stringToImageFile(String str,String imgFile){
        FileOutputStream out=null;
        try{
            byte[] data=Base64Util.decode(str);
            out=new FileOutputStream(imgFile);
            out.write(data);
            out.flush();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(out!=null){
                try{
                    out.close();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Cuts at the last '/', e.g. "/a/b/c.png" gives "/a/b"; a path with no '/' makes substring(0,
     * -1) throw.
     */
    public static String getDir(String filePath) {
        int lastSlastPos = filePath.lastIndexOf('/');
        String dir = filePath.substring(0, lastSlastPos);
        return dir;
    }

    /**
     * Types 7, 8 and 10 map the given tag to its content description and prefix it with "mi_",
     * "apple_" or "gehua_", e.g. type 7 with a tag described "plus" gives "mi_soundadd"; other
     * types map a description to its tag, which is null when the name is not in the layout.
     */
    public String getButtonUname(Context context, int controlId, String bActionName) {
        FinalDb db = FinalDb.create(context);
        RemoteControlModel fModel = db.findById(controlId,RemoteControlModel.class);
        String str = "";
        if(fModel == null){
            return str;
        }else{
            View v = LayoutInflater.from(context).inflate(getControlXml(fModel.getType()), null);
            if(fModel.getType()==7||fModel.getType()==8||fModel.getType()==10){
                Map<String,String> map = getDescriptionByTag(ViewUtil.getAllChildren(v));
                bActionName = map.get(bActionName);
                if(fModel.getType()==7&&bActionName.equals("plus")){
                    bActionName = "soundadd";
                }else if(fModel.getType()==7&&bActionName.equals("minus")){
                    bActionName = "soundred";
                }
                if(fModel.getType()==7){
                    str = "mi_"+bActionName;
                }else if(fModel.getType()==8){
                    str = "apple_"+bActionName;
                }else{
                    str = "gehua_"+bActionName;
                }
            }else{
                Map<String,String> map = getTagByDescription(ViewUtil.getAllChildren(v));
                str = map.get(bActionName);
            }
        }
        return str;
    }

    public String getButtonEName(Context context, int controlId, String bActionName) {
        FinalDb db = FinalDb.create(context);
        RemoteControlModel fModel = db.findById(controlId,RemoteControlModel.class);
        // Expects the remote to exist; download only calls this when getControlIdByFileName found
        // one.
        View v = LayoutInflater.from(context).inflate(getControlXml(fModel.getType()), null);
        Map<String,String> map = getDescriptionByTag(ViewUtil.getAllChildren(v));
        String str = map.get(bActionName);
        return str;
    }

    /**
     * Types 1 through 10 each pick a layout; any other value falls back to tv_control, the same as
     * type 2.
     */
    public int getControlXml(int type){
        int layout = R.layout.tv_control;
        if(type==1){
            layout = R.layout.air_control;
        }else if(type==2){
            layout = R.layout.tv_control;
        }else if(type==3){
            layout = R.layout.curtain_control;
        }else if(type==4){
            layout = R.layout.universal_control;
        }else if(type==5){
            layout = R.layout.tmall_control;
        }else if(type==6){
            layout = R.layout.radio_control;
        }else if(type==7){
            layout = R.layout.mi_control_record;
        }else if(type==8){
            layout = R.layout.apple_control_record;
        }else if(type==9){
            layout = R.layout.garage_control;
        }else if(type==10){
            layout = R.layout.gh_control_record;
        }
        return layout;
    }

    /**
     * Returns the codes getControlXml expects; an unknown name gives 2, the same as "tv".
     */
    public int getCType(String s){
        int type = 2;
        if(s.equals("air")){
            type = 1;
        }else if(s.equals("tv")){
            type = 2;
        }else if(s.equals("curtain")){
            type = 3;
        }else if(s.equals("universal")){
            type = 4;
        }else if(s.equals("tmall")){
            type = 5;
        }else if(s.equals("radio")){
            type = 6;
        }else if(s.equals("mi")){
            type = 7;
        }else if(s.equals("apple")){
            type = 8;
        }else if(s.equals("garage")){
            type = 9;
        }else if(s.equals("gehua")){
            type = 10;
        }
        return type;
    }


    /**
     * controll中图片描述==>图片tag
     * @param allChildren
     * @return
     */
    public Map<String,String> getTagByDescription(ArrayList<View> allChildren){
        // Only ImageViews with a content description count; a null tag becomes the string "null",
        // and a repeated description keeps the last view's tag.
        Map<String,String> map = new HashMap<String, String>();
        for (View view : allChildren) {
            if(view instanceof ImageView&&view.getContentDescription()!=null){
                ImageView img = (ImageView)view;
                map.put(img.getContentDescription()+"", img.getTag() + "");
            }
        }
        return map;
    }

    /**
     * controll中图片描述 <==图片tag
     * @param allChildren
     * @return
     */
    public Map<String,String> getDescriptionByTag(ArrayList<View> allChildren){
        // Same views as getTagByDescription with key and value swapped; views without a tag all
        // share the key "null", so only the last one remains.
        Map<String,String> map = new HashMap<String, String>();
        for (View view : allChildren) {
            if(view instanceof ImageView&&view.getContentDescription()!=null){
                ImageView img = (ImageView)view;
                map.put(img.getTag() + "",img.getContentDescription()+""  );
            }
        }
        return map;
    }

    public int getControlIdByFileName(FinalDb db,String fileName){
        // 转义单引号，避免拼接进SQL条件时出错
        String safeName = fileName == null ? null : fileName.replace("'", "''");
        // A null name becomes the literal condition dname='null'; with several matches the first
        // in list order wins, and no match returns 0.
        List<RemoteControlModel> list = db.findAllByWhere(RemoteControlModel.class,"dname='"+safeName+"'");
        if(list == null||list.size()<=0){
            return 0;
        }
        return list.get(0).getId();
    }
}
