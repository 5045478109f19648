package com.brilavel.smartknorns.util.devicecontrol

open class BaseControl {

    private var isLan: Boolean = false
    open var deviceMac: String = ""
    open var devicePwd: String = ""

    // Stores the given flag.
    open fun setIsLan(isLan: Boolean) {
        this.isLan = isLan
    }

    /**
     * Reports the flag stored by setIsLan, unless a subclass overrides it.
     */
    open fun isLan(): Boolean = isLan
}
