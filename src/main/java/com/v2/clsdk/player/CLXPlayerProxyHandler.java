package com.v2.clsdk.player;

import android.content.Context;

/**
 * Makes the player controller of a player view.
 */
public class CLXPlayerProxyHandler {
    public static CLXPlayerController getController(Context context, CLXPlayerDataSource dataSource) {
        CLXPlayer player = new CLXPlayer(context);
        player.setPlayerDataSource(dataSource);
        return player;
    }
}
