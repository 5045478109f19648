package com.brilavel.smartknorns.home.model.bean

/**
 * Temperature and humidity shown on the home page, as the texts the listener reported (either may
 * be null or "null" when no sensor gave a value).
 */
data class EnvironmentBean(var temperature: String?, var humidity: String?)
