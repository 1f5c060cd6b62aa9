/*
 * Stand-in for the Unity engine's player (the host, which can't be had here): the game's current activity and the
 * message channel to the game's objects. Each message goes to the handler the host registered, else to the log.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    /** What the host does with a message sent to one of the game's objects. */
    public interface MessageHandler {
        void onMessage(String gameObject, String method, String message);
    }

    public static Activity currentActivity;
    public static MessageHandler messageHandler;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        MessageHandler handler = messageHandler;
        // Runs the handler inline on the caller's thread, whereas Unity queues the message for the
        // game's main thread.
        if (handler != null) handler.onMessage(gameObject, method, message);
        else Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
    }
}
