package com.brilavel.smartknorns.activity.kcloselicamera.utils;

/**
 * Video thumbnail loader of the media grid; the grid only creates it for video lists.
 */
public class MyVideoThumbLoaderUtils {
}
