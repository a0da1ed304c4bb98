/*
 * Sets up, under Robolectric, what the device would host for the app: external storage mounted,
 * and the media provider stand-in. The geocoder stand-in is registered in robolectric.properties.
 */
package com.teltanix.thaiastrolite.hosts;

import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

public class TestHosts {
    public static void install() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }
}
