/*
 * Mutable result holder: status 0, string data null, integer data -1 by default.
 */
package com.arcsoft.upns;

public class Ret_CourseInfo {
    public int ret = 0;
    public String sData = null;
    public int iData = -1;
}
