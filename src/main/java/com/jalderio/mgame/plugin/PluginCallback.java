package com.jalderio.mgame.plugin;

import com.unity3d.player.UnityPlayer;

public class PluginCallback {

    // the game's GameObject that receives the plug-in's messages
    private static final String UNITY_OBJECT = "MGamePlugin";

    /**
     * The message carries no argument, hence the empty string.
     */
    public static void Sendunity3dGCMDisable() {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, "OnGCMDisable", "");
    }
}
