/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.brilavel.smartknorns.biz.model.dto;

public class RequestAllHomeInfoDTO {
}
