// Stand-in for the Huawei push SDK (com.huawei.hms), which no registry serves: its call failure.
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
