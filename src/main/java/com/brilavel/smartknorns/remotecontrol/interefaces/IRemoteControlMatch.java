/*
 * Declares the lookups a remote-control matching flow uses: provinces, then cities of a province,
 * brands by region or city, device codes of a brand, and key lists for a device code, plus sending
 * one key code. Each lookup returns no value and reports back through one of the nested callback
 * interfaces. Each callback interface pairs a success method carrying the loaded list with
 * onGetFailed.
 */
package com.brilavel.smartknorns.remotecontrol.interefaces;

import android.content.Context;

import com.brilavel.smartknorns.remotecontrol.model.bean.SearchItemBean;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceCodeVO;
import com.brilavel.smartknorns.remotecontrol.model.vo.DeviceKeyVO;

import java.util.List;

public interface IRemoteControlMatch {
    void getProvinceList(Context context, OnGetRegionListCallback getRegionListCallback);

    void getCityList(Context context, int provinceId, OnGetRegionListCallback getRegionListCallback);

    void getDeviceCodeListByBrandId(Context context, int brandId, OnGetDeviceCodeListCallback getTypeListCallback);

    void getBrandListByRegion(Context context, int type, String regionName, OnGetBrandListCallback getBrandListCallback);

    /**
     * The city lookup takes the city id together with province, city and region names, while
     * getBrandListByRegion needs only the region name.
     */
    void getBrandListByCity(Context context, int type, String cityId, String provinceName, String cityName, String regionName, OnGetBrandListCallback getBrandListCallback);

    void getUserKeyByDeviceCodeId(Context context, int deviceCodeId, OnGetKeyListCallback getKeyListCallback);

    /**
     * Unlike getUserKeyByDeviceCodeId, this variant also takes a brand key id and a brand key
     * template id.
     */
    void getKeyByDeviceCodeId(Context context, int deviceCodeId, int brandKeyId, int brandKeyTemplateId, OnGetKeyListCallback getKeyListCallback);

    void sendKeyCode(Context context, int brandId, DeviceKeyVO button);

    interface OnGetDeviceCodeListCallback {
        /**
         * The brand id is passed back with the list, so a listener can tell which brand the device
         * codes belong to.
         */
        void onGetTypeListSuccess(int brand, List<DeviceCodeVO> deviceCodeList);

        void onGetFailed();
    }

    interface OnGetRegionListCallback {
        void onGetRegionSuccess(List<SearchItemBean> dataList);

        void onGetFailed();
    }

    interface OnGetBrandListCallback {
        /**
         * Success returns two lists at once, brands and models, both as SearchItemBean items.
         */
        void onGetBrandListSuccess(List<SearchItemBean> brandList, List<SearchItemBean> modelList);

        void onGetFailed();
    }

    interface OnGetKeyListCallback {
        void onGetKeyListSuccess(List<DeviceKeyVO> keyList);

        void onGetFailed();
    }
}
