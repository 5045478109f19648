/*
 * Converts the locally stored remote controls to and from JSON for syncing with a server. upload
 * reads every remote, button-code and universal-panel row and builds one entry per remote that is
 * not skipped, with its buttons; sendDownload builds the matching request. download takes the
 * server's array, clears the three local tables, and re-creates remotes, button codes, panel
 * buttons and, in some cases, home-screen shortcuts. Button identities travel as layout view tags:
 * the type code picks a layout, which is inflated and scanned to map content descriptions to tags
 * and back. Universal-remote buttons travel as 1-based grid column and row, converted against the
 * pixel cells from getPositionList.
 */
package com.brilavel.smartknorns.commonutil.synchronization;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.brilavel.smartknorns.commonutil.DensityUtil;
import com.brilavel.smartknorns.commonutil.ScreenUtil;
import com.brilavel.smartknorns.commonutil.ViewUtil;
import com.brilavel.smartknorns.database.dao.DeviceDao;
import com.brilavel.smartknorns.database.dao.RemoteControlDao;
import com.brilavel.smartknorns.database.dao.ShortcutDao;
import com.brilavel.smartknorns.database.model.DeviceModel;
import com.brilavel.smartknorns.database.model.MasterRemoteControlPannelModel;
import com.brilavel.smartknorns.database.model.RemoteControlCodeModel;
import com.brilavel.smartknorns.database.model.RemoteControlModel;
import com.brilavel.smartknorns.database.model.ShortcutModel;
import com.valvato.smartplugcronus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields, so each call works only from its arguments, the inflated layouts and the local
 * database.
 */
public class RemoteControlUtil {

	/**
	 * Returns {"method":"uploadRemoteControl","data":...}, where data is the {userid, data}
	 * payload already turned into a string. Button lookups are nested scans, so each remote walks
	 * the whole code list.
	 */
	public String upload(Context context, String userid) {
		FinalDb db = FinalDb.create(context);
		List<RemoteControlModel> remoteControlModels = db
				.findAll(RemoteControlModel.class);
		List<RemoteControlCodeModel> remoteControlCodeModels = db
				.findAll(RemoteControlCodeModel.class);
		List<MasterRemoteControlPannelModel> universalRemoteModels = db
				.findAll(MasterRemoteControlPannelModel.class);
		List<Map<String, Integer>> poList = getPositionList(context);
		JSONArray jsonArray = new JSONArray();
		for (RemoteControlModel controlModel : remoteControlModels) {
			// Remotes whose history starts with "0015" are left out of the upload entirely.
			if (controlModel.getHistory() != null
					&& controlModel.getHistory().startsWith("0015")) {
				continue;
			}
			JSONObject cmObject = new JSONObject();
			// An exception while filling cmObject is caught without action, and the entry is still
			// appended below with whatever keys were set before the failure.
			try {
				cmObject.put("rcname", controlModel.getName());
				cmObject.put("userid", userid);
				cmObject.put("mac", controlModel.getMac());
				cmObject.put("rcinfoname", controlModel.getDname());
				if (controlModel.getRcParentName() != null
						&& !StringUtils.isEmpty(controlModel.getRcParentName())) {
					cmObject.put("rcparentname", controlModel.getRcParentName());
				}
				// For types 11 and 12 rcinfoname carries history instead of dname; download writes
				// rcinfoname into both dname and history.
				if (controlModel.getType() == 11
						|| controlModel.getType() == 12) {
					cmObject.put("rcinfoname", controlModel.getHistory());
				}
				// Port 3031 is sent as ir_module and every other port as rf_module. Download maps
				// ir_module back to 3031 and anything else to 3035, so any port other than those
				// two comes back as 3035.
				if (controlModel.getPort() == 3031) {
					cmObject.put("plugname", "ir_module");
				} else {
					cmObject.put("plugname", "rf_module");
				}
				cmObject.put("brand_type", controlModel.getBrandType());
				cmObject.put("brand", controlModel.getBrand());
				cmObject.put("rctype", getControlType(controlModel.getType()));
				cmObject.put("rcid", controlModel.getId());
				// The layout is inflated only to read its button views. getControlXml falls back
				// to tv_control for types 11, 12 and unknown codes.
				View v = LayoutInflater.from(context).inflate(
						getControlXml(controlModel.getType()), null);
				// Maps each button's content description to its view tag, so the server gets the
				// layout tag as rcbuttonUname. getDescriptionByTag inverts this on download.
				Map<String, String> buttonMap = getTagByDescription(ViewUtil
						.getAllChildren(v));
				JSONArray cJsonArray = new JSONArray();
				// Universal remotes (type 4) take their buttons from panel rows. Every other type
				// takes them from code rows linked by remote id.
				if (controlModel.getType() != 4) {
					for (RemoteControlCodeModel ccodeModel : remoteControlCodeModels) {
						if (ccodeModel.getRemoteControlId() == controlModel
								.getId()) {
							JSONObject cJsonObject = new JSONObject();
							cJsonObject.put("rcbuttonname",
									ccodeModel.getButtonName());
							cJsonObject.put("rcbuttontimestamp",
									ccodeModel.getCodeNo());
							cJsonObject.put("rcbuttonid", ccodeModel.getId());
							cJsonObject
									.put("rcid", controlModel
											.getId());
							// The button name is a view's content description, and the tag found
							// for it is what download turns back into a name.
							cJsonObject.put("rcbuttonUname",
									buttonMap.get(ccodeModel.getButtonName()));
							cJsonArray.put(cJsonObject);
						}
					}
				} else {
					for (MasterRemoteControlPannelModel universal : universalRemoteModels) {
						if (universal.getCpid() == controlModel.getId()) {
							JSONObject cJsonObject = new JSONObject();
							cJsonObject.put("rcbuttonname",
									universal.getTitle());
							// For universal buttons, rcbuttonUname is the panel row id, which
							// download restores as the row id through saveWithId.
							cJsonObject.put("rcbuttonUname", universal.getId());
							cJsonObject.put("icontype", universal.getIcon());
							cJsonObject
									.put("rcid", controlModel.getId());
							// getPosition turns the stored pixel x/y into a grid column and row.
							// For example, the seventh cell becomes x=1, y=3.
							Map<String, Integer> pMap = getPosition(poList,
									universal.getX(), universal.getY());
							if (pMap == null) {
								cJsonObject.put("x", 1);
								cJsonObject.put("y", 1);
							} else {
								cJsonObject.put("x", pMap.get("x"));
								cJsonObject.put("y", pMap.get("y"));
							}
							// A code row must match both this panel button and this remote. If
							// several match, the last one's code is sent. If none match, an empty
							// timestamp is sent, which download treats as no code.
							boolean isEarn = false;
							for (RemoteControlCodeModel ccodeModel : remoteControlCodeModels) {
								if (ccodeModel.getButtonId() == universal
										.getId()
										&& ccodeModel.getRemoteControlId() == controlModel
												.getId()) {
									cJsonObject.put("rcbuttontimestamp",
											ccodeModel.getCodeNo());
									isEarn = true;
								}
							}
							if (!isEarn) {
								cJsonObject.put("rcbuttontimestamp", "");
							}
							cJsonArray.put(cJsonObject);
						}
					}
				}
				cmObject.put("buttons", cJsonArray);
			} catch (Exception e) {

			}
			jsonArray.put(cmObject);
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userid", userid);
			jsonObject.put("data", jsonArray);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		JSONObject jObject = new JSONObject();
		// The inner payload is sent as a JSON string, while sendDownload nests its data as an
		// object.
		try {
			jObject.put("method", "uploadRemoteControl");
			jObject.put("data", jsonObject.toString());
		} catch (Exception e) {
		}
		return jObject.toString();
	}

	/**
	 * Builds {"method":"downloadRemoteControl","data":{"userid":...}}.
	 */
	public String sendDownload(String userid) {
		JSONObject uObject = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			uObject.put("userid", userid);
			jsonObject.put("method", "downloadRemoteControl");
			jsonObject.put("data", uObject);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Expects the server's array of remote entries as JSON text. The array is parsed before
	 * anything is deleted, so text that is not a valid array leaves the local tables untouched.
	 */
	public void download(Context context, String data) {
		try {
			JSONArray jsonArray = new JSONArray(data);
			FinalDb db = FinalDb.create(context);
			// Deletes all local remote-control rows before parsing any entry. A bad entry is
			// caught on its own, so only that entry is lost and the rest are still restored. An
			// empty array leaves the tables empty.
			db.deleteAll(RemoteControlCodeModel.class);
			db.deleteAll(RemoteControlModel.class);
			db.deleteAll(MasterRemoteControlPannelModel.class);
			if (jsonArray.length() == 0) {
				return;
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
				JSONObject nObject = (JSONObject) jsonArray.get(i);
				String mac = nObject.getString("mac");
				JSONArray array = new JSONArray(nObject.get("buttons")
						.toString());
				String rctype = nObject.getString("rctype");
				// For non-universal remotes, the tags sent by upload are turned back into content
				// descriptions using the same layout for that type.
				if (!rctype.equals("universal")) {
					View v = LayoutInflater.from(context).inflate(
							getControlXml(getCType(nObject.getString("rctype"))),
							null);
					Map<String, String> buttonMap = getDescriptionByTag(ViewUtil
							.getAllChildren(v));
					for (int j = 0; j < array.length(); j++) {
						JSONObject map = (JSONObject) array.get(j);
						RemoteControlCodeModel ccModel = new RemoteControlCodeModel();
						// Both the English and display name get the description. The button id
						// stays 0 because these buttons are identified by name.
						ccModel.setButtonEName(buttonMap.get(map
								.getString("rcbuttonUname")));
						ccModel.setButtonName(buttonMap.get(map
								.getString("rcbuttonUname")));
						ccModel.setButtonId(0);
						// A non-numeric timestamp throws here. The remote's own row is saved only
						// after all its buttons, so a failure leaves the earlier buttons saved and
						// no remote row for them.
						ccModel.setCodeNo(Integer.parseInt(map
								.getString("rcbuttontimestamp")));
						ccModel.setRemoteControlId(map.getInt("rcid"));
						db.save(ccModel);
					}
				} else {
					// Builds the same 33-cell pixel grid for this screen that upload matched
					// against.
					List<Map<String, Integer>> bList = getPositionList(context);
					for (int j = 0; j < array.length(); j++) {
						JSONObject map = (JSONObject) array.get(j);
						String timestamp = map.getString("rcbuttontimestamp");
						MasterRemoteControlPannelModel mrcModel = new MasterRemoteControlPannelModel();
						int x = map.getInt("x");
						int y = map.getInt("y");
						// grid cell index, three buttons per row
						int index = (y - 1) * 3 + x - 1;
						// Example: x=2, y=3 gives (3-1)*3+2-1 = 7, the eighth cell. The grid has
						// 11 rows of 3 cells, so y outside 1..11 or x outside 1..3 can miss or
						// shift cells. Out-of-range indexes are skipped.
						if (index < 0 || index >= bList.size())
							continue;
						Map<String, Integer> bMap = bList.get(index);
						if (bMap == null)
							continue;
						// icontype 1 sets the button to auto.
						mrcModel.setAuto(map.getInt("icontype") == 1 ? true
								: false);
						mrcModel.setCpid(map.getInt("rcid"));
						mrcModel.setIcon(map.getInt("icontype"));
						mrcModel.setId(map.getInt("rcbuttonUname"));
						// Tag and coordinates are the cell's pixels plus 20, and getPosition
						// subtracts 20 when matching. For example, a cell at 40,150 is stored as
						// 60,170 with tag "btn60170".
						mrcModel.setTag("btn" + (bMap.get("x") + 20)
								+ (bMap.get("y") + 20));
						mrcModel.setTitle(map.getString("rcbuttonname"));
						mrcModel.setX(bMap.get("x") + 20);
						mrcModel.setY(bMap.get("y") + 20);
						db.saveWithId(mrcModel);
						// A code row is created only for a non-empty timestamp. It is linked
						// through buttonId to the panel row's id, and it gets a name only when
						// icontype is 1.
						if (!timestamp.equals("")) {
							RemoteControlCodeModel ccModel = new RemoteControlCodeModel();
							if (map.getInt("icontype") == 1) {
								ccModel.setButtonEName(map
										.getString("rcbuttonname"));
								ccModel.setButtonName(map
										.getString("rcbuttonname"));
							} else {
								ccModel.setButtonEName("");
								ccModel.setButtonName("");
							}
							ccModel.setButtonId(map.getInt("rcbuttonUname"));
							ccModel.setCodeNo(Integer.parseInt(map
									.getString("rcbuttontimestamp")));
							ccModel.setRemoteControlId(map.getInt("rcid"));
							db.save(ccModel);
						}
					}
				}
				// The remote row is saved with rcid as its id, so the rcid values already written
				// on its button rows point to it.
				RemoteControlModel controlModel = new RemoteControlModel();
				controlModel.setBrand(nObject.getString("brand"));
				controlModel.setBrandType(nObject.getString("brand_type"));
				controlModel.setDname(nObject.getString("rcinfoname"));
				controlModel.setHistory(nObject.getString("rcinfoname"));
				controlModel.setMac(nObject.getString("mac"));
				controlModel.setName(nObject.getString("rcname"));
				// Upload leaves out "rcparentname" when the name is empty, so a missing key reads
				// as an empty name.
				controlModel.setRcParentName(nObject.optString("rcparentname"));
				if (nObject.getString("plugname").equals("ir_module")) {
					controlModel.setPort(3031);
				} else {
					controlModel.setPort(3035);
				}
				// getCType maps unknown type names to 2, the tv type.
				controlModel.setType(getCType(nObject.getString("rctype")));
				controlModel.setId(nObject.getInt("rcid"));
				db.saveWithId(controlModel);
				// Both lookups use the entry's mac. dm is used only when the entry has no parent
				// name.
				DeviceModel dm = DeviceDao.getDeviceByMac(context, mac);
				ShortcutModel shortcutByMac = ShortcutDao.getShortcutByMac(
						context, mac);
				// A shortcut is added only when isExistShortcut is false for this remote id and
				// getShortcutByMac found a shortcut for its mac.
				if (!RemoteControlDao.isExistShortcut(context,
						controlModel.getId()) && shortcutByMac != null) {
					ShortcutModel shortCutModel = new ShortcutModel();
					shortCutModel.setIcon(getIcon(controlModel.getType(), controlModel.getPort()));
					shortCutModel.setIsOn("on");
					shortCutModel.setIsOnline(1);
					// The new shortcut takes the current shortcut count from getShortcutCount as
					// its order number.
					int orderNo = ShortcutDao.getShortcutCount(context);
					shortCutModel.setOrderNo(orderNo);
					shortCutModel.setRelatedid(controlModel.getId());
					shortCutModel.setShortcutType(getRemoteType(controlModel
							.getType()));
					shortCutModel.setTitle(controlModel.getName());
					shortCutModel.setPluginType("other");
					// The device title prefers the uploaded parent name and otherwise uses the
					// device row's name.
					String parentName = nObject.optString("rcparentname");
					if (parentName != null && !StringUtils.isEmpty(parentName)) {
						shortCutModel.setDeviceTitle(parentName);
					} else {
						// dm is not null-checked, so a mac without a device row throws here and
						// no shortcut is added for that remote.
						shortCutModel.setDeviceTitle(dm.getName());
					}
					db.save(shortCutModel);
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	
	
	/**
	 * Starts from the tv icon, so type 2 and any code outside 1..12 return it. Type 4 picks the rf
	 * icon only for port 3035.
	 */
	public static int getIcon(int type,int port) {
		int icon = R.drawable.home_tvrc_icon;
		if (type == 1) {
			icon = R.drawable.home_aircondition_icon;
		} else if (type == 2) {
		} else if (type == 3) {
			icon = R.drawable.home_curtain;
		} else if (type == 4) {
			icon = port == 3035?R.drawable.home_masterrc_rf_icon:R.drawable.home_masterrc_icon;
		} else if (type == 5) {
			icon = 1;
		} else if (type == 6) {
			icon = R.drawable.home_stereo_icon;
		} else if (type == 7) {
			icon = R.drawable.home_mirc_icon;
		} else if (type == 8) {
			icon = R.drawable.home_appletvrc_icon;
		}else if(type == 9) {
			icon = R.drawable.home_garage;
		} else if (type == 10) {
			icon = R.drawable.home_gh;
		} else if (type == 11) {
			icon = R.drawable.home_menci;
		} else if (type == 12) {
			icon = R.drawable.home_magic_control;
		}
		return icon;
	}

	/**
	 * Maps codes 1..12 to the names sent as rctype. Other codes become "tv", so getCType reads
	 * them back as 2.
	 */
	public String getControlType(int type) {
		return type == 1 ? "air" : type == 2 ? "tv"
				: type == 3 ? "curtain" : type == 4 ? "universal"
						: type == 5 ? "tmall" : type == 6 ? "radio"
								: type == 7 ? "mi" : type == 8 ? "apple"
										: type == 9 ?"garage":type == 10 ?"gehua"
												:type== 11 ?"mc":type== 12 ?"magic" : "tv";
	}

	/**
	 * Types 7, 8 and 10 use record layouts. Types 11, 12 and any others share tv_control, so their
	 * button tags come from the tv layout.
	 */
	public int getControlXml(int type) {
		return type == 1 ? R.layout.air_control
				: type == 2 ? R.layout.tv_control
						: type == 3 ? R.layout.curtain_control
								: type == 4 ? R.layout.universal_control
										: type == 5 ? R.layout.tmall_control
												: type == 6 ? R.layout.radio_control
														: type == 7 ? R.layout.mi_control_record
																: type == 8 ? R.layout.apple_control_record
																		: type == 9 ?R.layout.garage_control 
																				: type == 10 ?R.layout.gh_control_record
																				:R.layout.tv_control;
	}

	/**
	 * Gives the shortcut type string for a remote type code, with tvRemoteControl for 2 and for
	 * unknown codes.
	 */
	public static String getRemoteType(int typeCode) {
		return typeCode == 1 ? "airRemoteControl"
				: typeCode == 2 ? "tvRemoteControl"
						: typeCode == 3 ? "curtainRemoteControl"
								: typeCode == 4 ? "universalRemoteControl"
										: typeCode == 5 ? "tmallRemoteControl"
												: typeCode == 6 ? "radioRemoteControl"
														: typeCode == 7 ? "miRemoteControl"
																: typeCode == 8 ? "appleRemoteControl"
																		: typeCode == 9 ?"garageRemoteControl"
																				: typeCode == 10 ?"ghRemoteControl"
																				:typeCode == 11 ?"mcRemoteControl": typeCode == 12? "magicRemoteControl":"tvRemoteControl";
	}

	/**
	 * Inverse of getControlType. Any unrecognised name returns 2.
	 */
	public int getCType(String type) {
		return type.equals("air") ? 1 : type.equals("tv") ? 2 : type
				.equals("curtain") ? 3 : type.equals("universal") ? 4 : type
				.equals("tmall") ? 5 : type.equals("radio") ? 6 : type
				.equals("mi") ? 7 : type.equals("apple") ? 8 : type
				.equals("garage") ? 9 : type.equals("gehua") ? 10 : type.equals("mc")?11:type.equals("magic")?12:2;
	}

	/**
	 * Only ImageViews with a content description are mapped. With duplicate descriptions the later
	 * view wins, and a view without a tag maps to the string "null".
	 */
	public Map<String, String> getTagByDescription(ArrayList<View> list) {
		Map<String, String> resultMap = new HashMap<>();
		for (View view : list) {
			if (view instanceof ImageView
					&& view.getContentDescription() != null) {
				resultMap.put("" + view.getContentDescription(), ""
						+ view.getTag());
			}
		}
		return resultMap;
	}

	/**
	 * Inverse of getTagByDescription. With duplicate tags the later view's description wins.
	 */
	public Map<String, String> getDescriptionByTag(ArrayList<View> list) {
		Map<String, String> resultMap = new HashMap<>();
		for (View view : list) {
			if (view instanceof ImageView
					&& view.getContentDescription() != null) {
				resultMap.put("" + view.getTag(), ""
						+ view.getContentDescription());
			}
		}
		return resultMap;
	}

	/**
	 * Finds the 1-based position of the cell whose pixels equal x-20 and y-20, then converts it to
	 * a column and row from 1 to 3 and from 1 upward. Example: position 7 gives 7%3=1, so x=1, and
	 * 7/3+1=3, so y=3. If no cell matches, the position ends at the list size, giving the last
	 * cell.
	 */
	public Map<String, Integer> getPosition(List<Map<String, Integer>> list,
			int x, int y) {
		int index = 0;
		for (Map<String, Integer> map : list) {
			++index;
			if (map.get("x") == x - 20 && map.get("y") == y - 20) {
				break;
			}
		}
		Map<String, Integer> map = new HashMap<>();
		map.put("x", index % 3 == 0 ? 3 : index % 3);
		map.put("y", index % 3 == 0 ? index / 3 : index / 3 + 1);
		return map;
	}

	/**
	 * Cell size is one third of the screen width after subtracting the padding dimension. Cells
	 * are listed row by row, three per row, for 11 rows. x is offset by the padding and y by 50dp,
	 * and every value depends on this screen's width.
	 */
	public List<Map<String, Integer>> getPositionList(Context context) {
		int width = ScreenUtil.getScreenWidth(context);
		int squareSize = (width - (int) context.getResources().getDimension(
				R.dimen.tv_control_countxpadding)) / 3;
		int countx;
		int county;
		List<Map<String, Integer>> meshList = new ArrayList<>();
		for (county = 0; county <= squareSize * 10; county += squareSize) {
			for (countx = 0; countx <= squareSize * 2; countx += squareSize) {
				Map<String, Integer> meshMap = new HashMap<>();
				meshMap.put("x", countx
						+ (int) context.getResources().getDimension(
								R.dimen.tv_control_countxpadding));
				meshMap.put("y", county + DensityUtil.dip2px(context, 50));
				meshList.add(meshMap);
			}
		}
		return meshList;
	}
}
