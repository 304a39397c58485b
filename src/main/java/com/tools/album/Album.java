/*
 * Opens AlbumViewActivity from the current Unity activity and passes the caller's string as the
 * "type" extra. The singleton keeps no other state.
 */
package com.tools.album;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class Album {
    private static Album _instance;
    public static Album instance() {
        if(_instance == null) {
            _instance = new Album();
        }
        return _instance;
    }

    public void TakePhoto(String type){
        System.out.println("TakePhotoTakePhotoTakePhotoTakePhoto");
        Intent intent = new Intent(UnityPlayer.currentActivity, AlbumViewActivity.class);
        intent.putExtra("type", type);
        UnityPlayer.currentActivity.startActivity(intent);
    }
}
