/*
 * Holds one public static string, flowInfo, that any caller may read or replace.
 */
package com.v2.clsdk.utils;

public class FlowInfoProvider {
    public static String flowInfo;
}
