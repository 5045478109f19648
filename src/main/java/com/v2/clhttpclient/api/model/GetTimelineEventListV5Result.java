/*
 * No fields are declared, so a mapped answer keeps nothing.
 */
package com.v2.clhttpclient.api.model;

public class GetTimelineEventListV5Result {
}
