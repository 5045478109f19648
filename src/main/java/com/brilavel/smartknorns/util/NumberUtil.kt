/*
 * Normalizes integer strings and rounds floats to two decimals.
 */
package com.brilavel.smartknorns.util

import java.math.BigDecimal
import java.math.RoundingMode

object NumberUtil {
    private const val TAG = "NumberUtil"
    fun stringNumberFormat(string:String): String{
        // Throws NumberFormatException on non-integer text; otherwise drops leading zeros, so
        // "007" becomes "7".
        return string.toInt().toString()
    }
     
    fun floatSave2Bit(number: Float):Float{
        // The float's exact binary value is kept, so 1.005f, stored just below 1.005, rounds down
        // to 1.0.
        val bigDecimal = BigDecimal(number.toDouble())
        val newNumber: BigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP)
        val returnValue = newNumber.toFloat()
        Log.d(TAG, "floatSave2Bit - before = $number after = $returnValue")
        return returnValue
    }
     
}
