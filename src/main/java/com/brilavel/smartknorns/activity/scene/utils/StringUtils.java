package com.brilavel.smartknorns.activity.scene.utils;

/**
 * Text checks for scene and multi-control names.
 */
public class StringUtils {

    /**
     * A name is legal when it holds no emoji and no special character, the same rule as device,
     * room and button names.
     */
    public static boolean isStringLegal(String str) {
        return !com.brilavel.smartknorns.commonutil.StringUtils.containsEmoji(str)
                && !com.brilavel.smartknorns.commonutil.StringUtils.containsSpecial(str);
    }
}
