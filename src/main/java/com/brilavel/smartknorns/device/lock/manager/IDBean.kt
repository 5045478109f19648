package com.brilavel.smartknorns.device.lock.manager

/**
 * One row of the door lock ID list: a header (viewType 1) with the ID type's icon, name and
 * count, or an ID (viewType 0) with its lock ID, record id, type (1 fingerprint, 2 password,
 * 3 card) and name.
 */
class IDBean {
    var viewType: Int = 0
    var icon: Int = 0
    var typeName: String = ""
    var count: Int = 0
    var lockId: Int = 0
    var id: Int = 0
    var type: Int = 0
    var name: String = ""
}
