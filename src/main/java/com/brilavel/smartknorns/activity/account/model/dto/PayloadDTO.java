package com.brilavel.smartknorns.activity.account.model.dto;

/**
 * Basic DTO class
 * Self defined DTO entities.
 */
public class PayloadDTO {
}
