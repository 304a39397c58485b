// Stand-in for Unity's player (the host engine, not rebuilt): only what the plug-ins call.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    /** Unity would call methodName on gameObject in the game's scripts; here it is one log line. */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
