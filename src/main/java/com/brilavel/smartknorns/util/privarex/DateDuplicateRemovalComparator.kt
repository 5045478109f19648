/*
 * Orders MM/dd/yyyy date strings newest first and treats strings that parse to the same time as
 * equal.
 */
package com.brilavel.smartknorns.util.privarex

import com.brilavel.smartknorns.util.TimeUtil

import java.util.Comparator

object DateDuplicateRemovalComparator : Comparator<String> {
    override fun compare(o1: String, o2: String): Int {
        val t1 = TimeUtil.string2Long(o1, "MM/dd/yyyy")
        val t2 = TimeUtil.string2Long(o2, "MM/dd/yyyy")
        // A later o1 gives a positive difference and returns -1, so it sorts first.
        val t = t1 - t2
        return if (t > 0) {
            -1
        } else if (t < 0) {
            1
        } else {
            0
        }
    }
}
