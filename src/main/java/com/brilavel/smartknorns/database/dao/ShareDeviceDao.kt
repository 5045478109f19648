/*
 * Stores, finds, lists and deletes ShareDeviceModel rows keyed by deviceMac through FinalDb,
 * opening a new FinalDb handle on every call instead of keeping one. saveOrUpdate first reads the
 * row through getShareDeviceByDeviceMac and uses the result to choose between insert and update.
 * Each method accepts a null context and then does nothing, or returns null or an empty list.
 */
package com.brilavel.smartknorns.database.dao

import android.content.Context

import com.brilavel.smartknorns.database.model.ShareDeviceModel

import net.tsz.afinal.FinalDb

object ShareDeviceDao {

    fun saveOrUpdate(context: Context?,
                     shareDeviceModel: ShareDeviceModel) {

        val existingDevice: ShareDeviceModel?
        try {
            // If the lookup throws, the stack trace is printed and the method returns, so the
            // model is neither inserted nor updated.
            existingDevice = getShareDeviceByDeviceMac(context, shareDeviceModel.deviceMac)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        // A null context makes the lookup return null, so nothing is saved in that case.
        if (null == context) {
            return
        }
        val finalDb = FinalDb.create(context, false)
        if (existingDevice == null) {
            finalDb.save(shareDeviceModel)
        } else {
            // A row with the same MAC already exists, so the model is written as an update rather
            // than a second insert.
            finalDb.update(shareDeviceModel)
        }

    }


    fun deleteDeviceByDeviceMac(context: Context?, deviceMac: String) {
        if (null == context) {
            return
        }
        val finalDb = FinalDb.create(context, false)
        // Escape quotes so the MAC cannot break out of the SQL literal
        finalDb.deleteByWhere(ShareDeviceModel::class.java, "deviceMac='${deviceMac.replace("'", "''")}'")
    }

    fun getShareDeviceByDeviceMac(context: Context?, deviceMac: String): ShareDeviceModel? {
        if (null == context) {
            return null
        }
        val finalDb = FinalDb.create(context, false)
        // Escape quotes so the MAC cannot break out of the SQL literal
        val list = finalDb.findAllByWhere(ShareDeviceModel::class.java, "deviceMac='${deviceMac.replace("'", "''")}'")
        // When several rows share the MAC, only the first row returned is used.
        return if (list.size > 0) {
            list[0] as ShareDeviceModel
        } else {
            null
        }

    }


    fun getAllDevices(context: Context?): List<ShareDeviceModel> {
        if (null == context) {
            // This is a new empty list rather than null, so callers can iterate over the result
            // without a null check.
            return ArrayList<ShareDeviceModel>()
        }
        val finalDb = FinalDb.create(context, false)
        return finalDb.findAll(ShareDeviceModel::class.java) as List<ShareDeviceModel>
    }


    fun deleteAll(context: Context?) {
        if (null != context) {
            FinalDb.create(context, false).deleteAll(ShareDeviceModel::class.java)
        }
    }

}
