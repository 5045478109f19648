/*
 * Declares an empty type with no fields, getters or setters.
 */
package com.v2.clsdk.iot.model;

public class IOTGetEventListInfo {
}
