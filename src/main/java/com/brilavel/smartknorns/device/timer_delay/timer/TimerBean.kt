/*
 * Holds one timer entry: id, overall enable, open and close times with their own enables, and a
 * week string. It is `Parcelable` so it can travel in intents. `toCMD` renders it as a device
 * command and `toString` renders it as a shorter stored text. The parcel constructor and
 * `writeToParcel` must keep the same field order.
 */
package com.brilavel.smartknorns.device.timer_delay.timer

import android.os.Parcel
import android.os.Parcelable
import com.brilavel.smartknorns.home.interefaces.DeviceShortCutVO
import com.brilavel.smartknorns.home.model.vo.shortcut.ZigBeeDeviceShortCutVO

data class TimerBean(
        var timerId: String,
        var timerEnable: Boolean,
        var openTime: String,
        var openEnable: Boolean,
        var closeTime: String,
        var closeEnable: Boolean,
        var relayWeek: String

        ):Parcelable{

        /**
         * Reads the fields in exactly the order `writeToParcel` writes them. The `!!` throws if a
         * null string was written.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString()!!,
                parcel.readByte() != 0.toByte(),
                parcel.readString()!!,
                parcel.readByte() != 0.toByte(),
                parcel.readString()!!,
                parcel.readByte() != 0.toByte(),
                parcel.readString()!!
        )

        override fun writeToParcel(dest: Parcel?, flags: Int) {
                // If `dest` is null, nothing is written.
                dest?.writeString(timerId)
                dest?.writeByte(if (timerEnable) 1 else 0)
                dest?.writeString(openTime)
                dest?.writeByte(if (openEnable) 1 else 0)
                dest?.writeString(closeTime)
                dest?.writeByte(if (closeEnable) 1 else 0)
                dest?.writeString(relayWeek)
        }

        /**
         * 构建定时命令
         * CMD   alarm#ID#Enable#HH:MM:00#Enable#HH:MM:00#Enable#week#set#relay%timer
         */
        fun toCMD(deviceInfo:DeviceShortCutVO,deviceType:Int):String{
                val timerString = StringBuffer()
                // Times are split on ':' and only the first two parts are kept, with seconds
                // forced to 00. For example, "08:15" and "08:15:45" both become "08:15:00". A time
                // without ':' throws on index 1.
                val openTime = openTime.split(":");
                val closeTime = closeTime.split(":");

                val openTimers = openTime[0] + ":" + openTime[1] + ":00";
                val closeTimers = closeTime[0] + ":" + closeTime[1] + ":00";
                // ZigBee commands are prefixed with "operate#<nodeType>#<longAddress>#".
                if (deviceInfo is ZigBeeDeviceShortCutVO){
                        val zigBeeDevice = deviceInfo.getZigBeeDevice()
                        timerString.append("operate#" + zigBeeDevice.getNodeType() + "#");
                        timerString.append(deviceInfo.getLongAddress());
                        timerString.append("#");
                }
                // Example: id "1", enabled, open "08:00" on, close "18:30" off, week "1111100"
                // gives "alarm#1#y#08:00:00#y#18:30:00#n#1111100#set#relay%timer".
                timerString.append("alarm#");
                timerString.append(timerId + "#");
                timerString.append("${if (timerEnable) 'y' else 'n'}#");
                timerString.append(openTimers + "#");
                timerString.append("${if (openEnable) 'y' else 'n'}#");
                timerString.append(closeTimers + "#");
                timerString.append("${if (!closeEnable) 'n' else 'y'}#");
                timerString.append(relayWeek + "#");
                timerString.append("set");
                // ZigBee commands end with "set%zigbee" and have no "#relay".
                if (deviceInfo is ZigBeeDeviceShortCutVO)
                        timerString.append("%zigbee")
                else
                        timerString.append("#relay%timer")

                return timerString.toString()
        }


        /**
         * Uses the raw time strings, with no "alarm#" prefix and no "set". The example from
         * `toCMD` gives "1#y#08:00#y#18:30#n#1111100#relay".
         */
        override fun toString(): String {

                var timerString = "";
                timerString += timerId + "#";
                timerString += "${if (timerEnable) 'y' else 'n'}#";
                timerString += openTime + "#";
                timerString += "${if (openEnable) 'y' else 'n'}#";
                timerString += closeTime + "#";
                timerString += "${if (!closeEnable) 'n' else 'y'}#";
                timerString += relayWeek + "#relay";

                return timerString

        }

        /**
         * No file descriptors are written into the parcel.
         */
        override fun describeContents(): Int {
                return 0
        }

        /**
         * Naming the companion `CREATOR` exposes the static `CREATOR` field that Android uses to
         * rebuild parcels.
         */
        companion object CREATOR : Parcelable.Creator<TimerBean> {
                override fun createFromParcel(parcel: Parcel): TimerBean {
                        return TimerBean(parcel)
                }

                override fun newArray(size: Int): Array<TimerBean?> {
                        return arrayOfNulls(size)
                }
        }
}
