// Stand-in for Unity's UnityPlayer: the Unity host (the game engine running the game) is not served on
// Maven Central. UnitySendMessage would call the method on the game's GameObject; here the message is logged.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("UnityPlayer", gameObject + "." + methodName + "(" + message + ")");
    }
}
