/*
 * Walks Album.TakePhoto through AlbumViewActivity. The host opens the activity and keeps its
 * outside request as external. It then answers with a camera bitmap, a picked file URI or a
 * cancel. sent() turns the base64 PNG that Unity received back into a bitmap so its size can be
 * checked. The activity must be finishing afterwards.
 */
package com.tools.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import host.UnityHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    private final UnityHost host = new UnityHost();

    @Before
    public void start() {
        host.start();
    }

    /** The picture that Unity was sent. */
    private static Bitmap sent() {
        String line = UnityHost.unity().get(0);
        assertTrue(line, line.startsWith("AndroidCallBack.AndroidAlbumCallBack("));
        // Takes the text between ( and the final ) of the first Unity line and decodes it as
        // base64, then as PNG.
        byte[] png = Base64.decode(line.substring(line.indexOf('(') + 1, line.length() - 1), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    @Test
    public void cameraPictureGoesToUnity() {
        Album.instance().TakePhoto("camera");
        // Settling opens AlbumViewActivity, whose camera or pick request lands in host.external.
        host.settle();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, host.external.getAction());
        // A 3x2 bitmap in the data extra is how a camera answer without a file arrives; its width
        // must survive as 3.
        Bitmap photo = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        host.answer(Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(3, sent().getWidth());
        assertTrue(host.made.get(AlbumViewActivity.class).isFinishing());
    }

    @Test
    public void albumPictureGoesToUnity() {
        Album.instance().TakePhoto("album");
        host.settle();
        assertEquals(Intent.ACTION_PICK, host.external.getAction());
        // A real PNG from the project's resources, passed as a file URI, so the activity reads it
        // through the content resolver; its width is 48.
        File icon = new File("src/main/res/drawable/ic_launcher.png").getAbsoluteFile();
        host.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(icon)));
        assertEquals(48, sent().getWidth());
    }

    @Test
    public void cancelSendsOne() {
        Album.instance().TakePhoto("album");
        host.settle();
        host.answer(Activity.RESULT_CANCELED, null);
        // A cancel with no data intent sends "1".
        assertEquals(Collections.singletonList("AndroidCallBack.AndroidAlbumCallBack(1)"), UnityHost.unity());
        assertTrue(host.made.get(AlbumViewActivity.class).isFinishing());
    }
}
