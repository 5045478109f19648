/*
 * Implements the IRemoteControlMatch queries for one device mac. Regions, brands, device codes and
 * key lists are fetched from the account service and handed to caller callbacks, and key presses
 * are sent with the reply posted on EventBus. Every request follows the same path: a payload DTO
 * is filled with the mac, getRequestMessage wraps it with a header built from stored account info,
 * KAccountServiceImpl issues the call, and getReceiveMessage parses the reply body with Gson.
 * Results arrive in Retrofit callbacks, so callers get them asynchronously. The mac given to the
 * constructor is the only state, and it is assigned nowhere else.
 */
package com.brilavel.smartknorns.remotecontrol.model;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.brilavel.smartknorns.activity.account.model.cloudsync.CloudShortCutRemoteControlV2;
import com.brilavel.smartknorns.activity.account.model.dto.DeviceCodeKeyDTO;
import com.brilavel.smartknorns.activity.account.model.dto.HeaderDTO;
import com.brilavel.smartknorns.activity.account.model.dto.PayloadDTO;
import com.brilavel.smartknorns.activity.account.model.dto.RequestMessageDTO;
import com.brilavel.smartknorns.biz.RetrofitService.RetrofitServiceImp.KAccountServiceImpl;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.DataUtil;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.event.RemoteControlCallbackEvent;
import com.brilavel.smartknorns.remotecontrol.interefaces.IRemoteControlMatch;
import com.brilavel.smartknorns.remotecontrol.model.bean.SearchItemBean;
import com.brilavel.smartknorns.remotecontrol.model.dao.RemoteControlButtonDao;
import com.brilavel.smartknorns.remotecontrol.model.dto.RequestBrandListDTO;
import com.brilavel.smartknorns.remotecontrol.model.dto.RequestCodeKeyListDTO;
import com.brilavel.smartknorns.remotecontrol.model.dto.RequestCodeListDTO;
import com.brilavel.smartknorns.remotecontrol.model.dto.RequestRegionListDTO;
import com.brilavel.smartknorns.remotecontrol.model.dto.RequestSendCodeKeyDTO;
import com.brilavel.smartknorns.remotecontrol.model.dto.RequestUserCodeKeyListDTO;
import com.brilavel.smartknorns.remotecontrol.model.dto.ResponseBrandDTO;
import com.brilavel.smartknorns.remotecontrol.model.dto.ResponseContent;
import com.brilavel.smartknorns.remotecontrol.model.dto.ResponseDeviceCodeListDTO;
import com.brilavel.smartknorns.remotecontrol.model.dto.ResponseKeyDTO;
import com.brilavel.smartknorns.remotecontrol.model.dto.ResponseMessageDTO;
import com.brilavel.smartknorns.remotecontrol.model.dto.ResponseRegionDTO;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceCodeVO;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoteControlMatch implements IRemoteControlMatch {

    /**
     * The device mac sent in every request payload; sendKeyCode treats a "#" in it as a code id
     * that is already attached.
     */
    private String mDeviceMac;

    public RemoteControlMatch(String deviceMac) {
        mDeviceMac = deviceMac;
    }

    /**
     * Provinces are requested at level 2 with the fixed parent id 6; getRegionListByLevel
     * describes how the reply is handled.
     */
    @Override
    public void getProvinceList(Context context, OnGetRegionListCallback onGetRegionListCallback) {
        getRegionListByLevel(context, 2, 6, onGetRegionListCallback);
    }

    /**
     * Cities are requested at level 3 under the caller's parent id pid.
     */
    @Override
    public void getCityList(Context context, int pid, OnGetRegionListCallback onGetRegionListCallback) {
        getRegionListByLevel(context, 3, pid, onGetRegionListCallback);
    }

    /**
     * A region-only search: subRegion, province and city are all sent as null.
     */
    @Override
    public void getBrandListByRegion(Context context, int rDeviceId, String region, OnGetBrandListCallback onGetBrandListCallback) {
        getBrandListByCity(context, rDeviceId, region, null, null, null, onGetBrandListCallback);
    }


    /**
     * Sends the brand query and turns the reply into two lists: every brand as a SearchItemBean,
     * and a separate top-flagged copy of each brand whose isMojor is 1. For example, two brands
     * where only the second is major give itemBeans of size 2 and hotItemBeans of size 1. A null
     * parsed message, a success code with null content, or an IOException while reading the body
     * ends with no callback at all.
     */
    @Override
    public void getBrandListByCity(final Context context, int rDeviceId, String region, String subRegion, String province, String city, final OnGetBrandListCallback onGetBrandListCallback) {
        RequestBrandListDTO requestBrandListDTO = new RequestBrandListDTO();
        requestBrandListDTO.setDevMac(mDeviceMac);
        requestBrandListDTO.setRegion(region);
        requestBrandListDTO.setrDeviceId(rDeviceId);
        requestBrandListDTO.setSubRegion(subRegion);
        requestBrandListDTO.setProvince(province);
        requestBrandListDTO.setCity(city);
        RequestMessageDTO requestMessageDTO = getRequestMessage(context, requestBrandListDTO);

        KAccountServiceImpl.getInstance(context).getBrandList(requestMessageDTO, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseMessageDTO responseMessageDTO = getReceiveMessage(response);
                    if (responseMessageDTO != null) {
                        String stateCode = responseMessageDTO.getStateCode();
                        // Only "000000" counts as success; "400041" is reported as a success with
                        // null lists, and any other code or a network failure calls onGetFailed.
                        if ("000000".equals(stateCode)) {
                            ResponseContent content = responseMessageDTO.getContent();
                            if (content != null) {
                                List<ResponseBrandDTO> brandDTOs = content.getBrands();
                                List<SearchItemBean> itemBeans = new ArrayList<SearchItemBean>();
                                List<SearchItemBean> hotItemBeans = new ArrayList<SearchItemBean>();
                                // An empty or missing brand list still reports success, with two
                                // empty lists.
                                if (brandDTOs != null && brandDTOs.size() > 0) {
                                    for (ResponseBrandDTO dto : brandDTOs) {
                                        SearchItemBean bean = new SearchItemBean();
                                        // Names are chosen by the context's language through the
                                        // DTO's language-aware getters.
                                        bean.setName(dto.getNameBaseOnLanguage(context));
                                        bean.setDisplayName(dto.getDisplayNameBaseOnLanguage(context));
                                        bean.setId(dto.getId());
                                        itemBeans.add(bean);
                                        if (dto.getIsMojor() == 1) {
                                            // A second bean is built instead of reusing bean, so
                                            // setTop marks only the entry in the hot list.
                                            SearchItemBean _bean = new SearchItemBean();
                                            _bean.setName(dto.getNameBaseOnLanguage(context));
                                            _bean.setDisplayName(dto.getDisplayNameBaseOnLanguage(context));
                                            _bean.setId(dto.getId());
                                            _bean.setTop(true);
                                            hotItemBeans.add(_bean);
                                        }
                                    }
                                }
                                onGetBrandListCallback.onGetBrandListSuccess(itemBeans, hotItemBeans);
                            }
                        } else if ("400041".equals(stateCode)) {
                            onGetBrandListCallback.onGetBrandListSuccess(null, null);
                        } else {
                            onGetBrandListCallback.onGetFailed();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onGetBrandListCallback.onGetFailed();
            }
        });
    }

    /**
     * Fetches the device codes of one brand. Unlike the brand and region queries, it does not
     * check the state code, so any reply that has content is reported as success.
     */
    @Override
    public void getDeviceCodeListByBrandId(final Context context, final int brandId, final OnGetDeviceCodeListCallback onGetDeviceCodeListCallback) {
        RequestCodeListDTO requestCodeListDTO = new RequestCodeListDTO();
        requestCodeListDTO.setDevMac(mDeviceMac);
        requestCodeListDTO.setBrandId(brandId);
        RequestMessageDTO requestMessageDTO = getRequestMessage(context, requestCodeListDTO);
        KAccountServiceImpl.getInstance(context).getCodeList(requestMessageDTO, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseMessageDTO responseMessageDTO = getReceiveMessage(response);
                    if (responseMessageDTO != null) {
                        ResponseContent content = responseMessageDTO.getContent();
                        if (content != null) {
                            List<ResponseDeviceCodeListDTO> deviceCodeListDTO = content.getDeviceCodes();
                            // count equals the list size, or stays 0 when the list is null or
                            // empty; callers then receive 0 together with an empty list.
                            int count = 0;
                            List<DeviceCodeVO> deviceCodeVOs = new ArrayList<DeviceCodeVO>();
                            if (deviceCodeListDTO != null && deviceCodeListDTO.size() > 0) {
                                count = deviceCodeListDTO.size();
                                for (ResponseDeviceCodeListDTO dto : deviceCodeListDTO) {
                                    DeviceCodeVO vo = new DeviceCodeVO();
                                    vo.setCodeId(dto.getId());
                                    vo.setCodeNum(dto.getCodeNum());
                                    deviceCodeVOs.add(vo);
                                }
                            }
                            onGetDeviceCodeListCallback.onGetTypeListSuccess(count, deviceCodeVOs);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onGetDeviceCodeListCallback.onGetFailed();
            }
        });
    }

    /**
     * Fetches the stock keys of one device code, sending the code id and typeId along with the
     * mac.
     */
    @Override
    public void getKeyByDeviceCodeId(Context context, final int deviceCodeId, int reservedId, int typeId, final OnGetKeyListCallback onGetKeyListCallback) {
        RequestCodeKeyListDTO requestCodeKeyListDTO = new RequestCodeKeyListDTO();
        requestCodeKeyListDTO.setDevMac(mDeviceMac);
        requestCodeKeyListDTO.setDevCodeId(deviceCodeId);
        requestCodeKeyListDTO.setTypeId(typeId);

        RequestMessageDTO requestMessageDTO = getRequestMessage(context, requestCodeKeyListDTO);
        KAccountServiceImpl.getInstance(context).getCodeKeyList(requestMessageDTO, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseMessageDTO responseMessageDTO = getReceiveMessage(response);
                    if (responseMessageDTO != null) {
                        ResponseContent content = responseMessageDTO.getContent();
                        if (content != null) {
                            List<ResponseKeyDTO> dtos = content.getDeviceCodeKeys();
                            List<DeviceKeyVO> vos = new ArrayList<DeviceKeyVO>();
                            if (dtos != null && dtos.size() > 0) {
                                for (ResponseKeyDTO dto : dtos) {
                                    // deviceCodeId is captured from the enclosing call, so each
                                    // key value object is tagged with the code it was requested
                                    // for.
                                    DeviceKeyVO vo = dto.createVO(deviceCodeId);
                                    vos.add(vo);
                                }
                            }
                            onGetKeyListCallback.onGetKeyListSuccess(vos);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure is reported through onGetFailed when a callback was supplied.
                if (null != onGetKeyListCallback) {
                    onGetKeyListCallback.onGetFailed();
                }
            }
        });
    }

    /**
     * Fetches the user's own keys and rewrites the local button table to match them. After
     * parsing, the reply's device mac is split into a mac and a code id, and every stored button
     * for that pair is deleted. Each returned key is then saved locally and turned into a value
     * object. Missing content, a missing user device code, an IOException or a network failure
     * each lead to onGetFailed.
     */
    @Override
    public void getUserKeyByDeviceCodeId(final Context context, int userId, final OnGetKeyListCallback onGetKeyListCallback) {
        RequestUserCodeKeyListDTO dto = new RequestUserCodeKeyListDTO();
        dto.setDevMac(mDeviceMac);

        RequestMessageDTO requestMessageDTO = getRequestMessage(context, dto);
        // userId is passed straight to the service call; the payload carries only the mac.
        KAccountServiceImpl.getInstance(context).getUserDeviceCodeKeys(requestMessageDTO, userId, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseMessageDTO messageDTO = getReceiveMessage(response);
                    if (messageDTO != null) {
                        ResponseContent content = messageDTO.getContent();
                        // Content and its user device code must both be present; otherwise control
                        // falls through to the shared onGetFailed call below.
                        if (content != null && content.getUserDeviceCode() != null) {
                            List<DeviceCodeKeyDTO> dtos = content.getUserDeviceCode().getDeviceCodeKey();
                            List<DeviceKeyVO> vos = new ArrayList<DeviceKeyVO>();
                            // The device mac is expected as "mac#codeId", for example "AA:BB#12"
                            // gives "AA:BB" and 12. With no "#", the index 1 throws
                            // ArrayIndexOutOfBoundsException, and a non-numeric id throws
                            // NumberFormatException. Either one is reported through onGetFailed.
                            String[] macParts = content.getUserDeviceCode().getDeviceMac().split("#");
                            int deviceCodeId;
                            try {
                                deviceCodeId = Integer.parseInt(macParts[1]);
                            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                                if (null != onGetKeyListCallback) {
                                    onGetKeyListCallback.onGetFailed();
                                }
                                return;
                            }
                            String deviceMac = macParts[0];
                            // This runs only after the code id has parsed, so a malformed mac
                            // leaves the local buttons untouched. Deleting before the loop means
                            // an empty key list leaves no local buttons for that device code.
                            RemoteControlButtonDao.deleteAllByDeviceId(context, deviceMac, deviceCodeId);
                            if (dtos != null && dtos.size() > 0) {
                                for (DeviceCodeKeyDTO dto : dtos) {
                                    // Each key is saved locally and then added to the result, so
                                    // the local table and the returned list hold the same keys.
                                    new CloudShortCutRemoteControlV2().saveButton2Local(context, dto);
                                    DeviceKeyVO vo = dto.createVO();
                                    vos.add(vo);
                                }
                            }
                            onGetKeyListCallback.onGetKeyListSuccess(vos);
                            // Returning here skips the shared failure call below.
                            return;
                        }
                    }
                    if (null != onGetKeyListCallback) {
                        onGetKeyListCallback.onGetFailed();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (null != onGetKeyListCallback) {
                        onGetKeyListCallback.onGetFailed();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != onGetKeyListCallback) {
                    onGetKeyListCallback.onGetFailed();
                }
            }
        });
    }

    /**
     * Sends one key press without waiting for a result. The raw reply JSON is posted on the
     * default EventBus as a RemoteControlCallbackEvent. An unsuccessful HTTP status, an empty body
     * or a network failure produces no event.
     */
    @Override
    public void sendKeyCode(Context context, final int categoryId, DeviceKeyVO vo) {
        RequestSendCodeKeyDTO requestSendCodeKeyDTO = new RequestSendCodeKeyDTO();
        // A mac without "#" gets the key's device code id appended, so "AA:BB" with code id 12 is
        // sent as "AA:BB#12". A mac that already contains "#" is sent unchanged. This is the same
        // "mac#codeId" form that getUserKeyByDeviceCodeId splits.
        if (!mDeviceMac.contains("#"))
            requestSendCodeKeyDTO.setDevMac(mDeviceMac + "#" + vo.getDeviceCodeId());
        else
            requestSendCodeKeyDTO.setDevMac(mDeviceMac);
        requestSendCodeKeyDTO.setKeyId(vo.getKeyId());
        // The value object's air control details travel in the same payload as the key id.
        requestSendCodeKeyDTO.setAirDetailInfo(vo.getAirControlVO());
        RequestMessageDTO requestMessageDTO = getRequestMessage(context, requestSendCodeKeyDTO);
        KAccountServiceImpl.getInstance(context).sendCodeKey(requestMessageDTO, categoryId, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        try {
                            // string() reads the body once, and the JSON is passed on unparsed, so
                            // any decoding is left to the subscribers.
                            String asJson = responseBody.string();
                            EventBus.getDefault().post(new RemoteControlCallbackEvent(asJson));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Shared by the province and city lookups: it sends the level and parent id, and only a
     * "000000" reply with content reaches onGetRegionSuccess. Any other state code, a null
     * message, an IOException or a network failure ends with no callback.
     */
    private void getRegionListByLevel(final Context context, int level, int pid, final OnGetRegionListCallback onGetRegionListCallback) {
        RequestRegionListDTO dto = new RequestRegionListDTO();
        dto.setDevMac(mDeviceMac);
        dto.setLevel(level);
        dto.setPid(pid);
        RequestMessageDTO requestMessageDTO = getRequestMessage(context, dto);
        KAccountServiceImpl.getInstance(context).getRegionList(requestMessageDTO, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseMessageDTO responseMessageDTO = getReceiveMessage(response);
                    if (responseMessageDTO != null) {
                        String stateCode = responseMessageDTO.getStateCode();
                        if ("000000".equals(stateCode)) {
                            ResponseContent content = responseMessageDTO.getContent();
                            if (content != null) {
                                List<SearchItemBean> itemBeans = new ArrayList<SearchItemBean>();
                                List<ResponseRegionDTO> regionDTOs = content.getRegions();
                                if (regionDTOs != null && regionDTOs.size() > 0) {
                                    for (ResponseRegionDTO regionDTO : regionDTOs) {
                                        SearchItemBean bean = new SearchItemBean();
                                        // Each region's name, chosen with the context, fills both
                                        // name and displayName.
                                        bean.setName(regionDTO.getName(context));
                                        bean.setDisplayName(regionDTO.getName(context));
                                        bean.setId(regionDTO.getId());
                                        itemBeans.add(bean);
                                    }
                                }
                                onGetRegionListCallback.onGetRegionSuccess(itemBeans);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Every request shares this envelope: the header from getBodyHeaderPart plus the caller's
     * payload.
     */
    private RequestMessageDTO getRequestMessage(Context context, PayloadDTO payloadDTO) {
        RequestMessageDTO requestMessageDTO = new RequestMessageDTO();
        requestMessageDTO.setHeader(getBodyHeaderPart(context));
        requestMessageDTO.setPayload(payloadDTO);
        return requestMessageDTO;
    }

    /**
     * Builds the header from the stored account. The username saved under "userinfo"/"username" is
     * lowercased, so "User1" and "user1" send the same name. The common-account flag, the product
     * vendor id and the fixed platform "Android" are then added.
     */
    private HeaderDTO getBodyHeaderPart(Context context) {
        String mAccount = LocalInfoUtil.getValueFromSP(context, "userinfo", "username");
        HeaderDTO headerDTO = new HeaderDTO();
        headerDTO.setUserName(mAccount.toLowerCase());
        headerDTO.setIsCommon(DataUtil.isCommonAccount(context));
        headerDTO.setVendorId(CommonMap.APP_PRODUCT_TYPE);
        headerDTO.setPlatform("Android");
        return headerDTO;
    }

    /**
     * Returns null when there is no response or no body. Retrofit leaves body() null for
     * unsuccessful HTTP statuses, so those also give null, and the callers treat them as no
     * message. Otherwise the body is read once with string(), which consumes it, and Gson maps it
     * onto ResponseMessageDTO.
     */
    private ResponseMessageDTO getReceiveMessage(Response<ResponseBody> response) throws IOException {
        ResponseMessageDTO responseMessageDTO = null;
        if (response != null && response.body() != null) {
            String jsonData = response.body().string();
            GsonBuilder gb = new GsonBuilder();
            // Date fields arrive as JSON numbers and are read as milliseconds since the epoch, so
            // 1000 becomes one second past it; a value that is not a number makes this adapter
            // throw.
            gb.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, typeOfT, context) -> new Date(json.getAsJsonPrimitive().getAsLong()));
            responseMessageDTO = gb.create().fromJson(jsonData, ResponseMessageDTO.class);
        }
        return responseMessageDTO;
    }

}
