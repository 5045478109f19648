// Stand-in for the maker's Wi-Fi provisioning SDK (com.norvoro.smartklib), which is not in the tree and no registry
// serves: the result callback of a provisioning run (the device's JSON answer, or a failure text).
package com.norvoro.smartklib;

public interface IProvisionCallback {
    void success(String result);

    void fail(String reason);
}
