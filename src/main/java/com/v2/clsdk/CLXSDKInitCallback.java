package com.v2.clsdk;

import com.v2.clsdk.model.DnsDomain;

import java.util.List;

/**
 * Told whether the SDK's global domain list could be fetched, and the list.
 */
public interface CLXSDKInitCallback {
    void onResult(boolean success, List<DnsDomain> domainList);
}
