package com.brilavel.smartknorns.util.devicecontrol

open class BaseControl {

    private var isLan: Boolean = false
    open var deviceMac: String = ""
    open var devicePwd: String = ""

    // The argument is ignored; the flag always stays false.
    open fun setIsLan(isLan: Boolean) {
        this.isLan = false
    }

    /**
     * Reports the stored flag, which setIsLan leaves false, so this returns false unless a
     * subclass overrides it.
     */
    open fun isLan(): Boolean = isLan
}
