/*
 * Checks xtools' static device and file helpers under Robolectric, and GameClient's matching
 * storage helpers where the two overlap. Each test switches the storage state through
 * ShadowEnvironment. The zip and folder tests write into a TemporaryFolder, and the last test
 * shows that the device id is only read when an xtools activity is created.
 */
package com.valsatra.xtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.android.GameClient.GameClient;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class xtoolsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Gives each test a new empty folder and removes it afterwards, so unZip and android_mkdir
     * start clean on every run.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mountedStorageGivesItsPaths() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        assertTrue(GameClient.isSDCardExist());
        assertEquals(root, GameClient.getSDCardPath());
        assertTrue(xtools.isSDCardExist());
        assertEquals(root, xtools.getSDCardPath());
        // With storage mounted, the external directory is the storage root itself.
        assertEquals(root, xtools.getExternalStorageDirectory());
        assertEquals(Environment.getDataDirectory().toString(), xtools.getDataDirectory());
    }

    @Test
    public void unmountedStorageFallsBack() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(GameClient.isSDCardExist());
        assertNull(GameClient.getSDCardPath());
        assertFalse(xtools.isSDCardExist());
        assertNull(xtools.getSDCardPath());
        // With storage removed, the external directory falls back to the fixed path /data/data,
        // while the SD card path is null.
        assertEquals("/data/data", xtools.getExternalStorageDirectory());
    }

    @Test
    public void mkdirIsTrueOnlyWhenItCreatedTheFolder() {
        String path = new File(tmp.getRoot(), "a/b").getPath();
        // a/b needs its parent made as well. The first call creates both and returns true; the
        // second finds the folder already there and returns false.
        assertTrue(xtools.android_mkdir(path));
        assertFalse(xtools.android_mkdir(path));
    }

    @Test
    public void unZipWithoutRewriteKeepsExistingFiles() throws Exception {
        File kept = new File(tmp.getRoot(), "dir/a.txt");
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), "mine".getBytes());
        // test.zip holds dir/a.txt. With rewrite false the existing file keeps its bytes; with
        // true it is overwritten.
        xtools.unZip(app, "test.zip", tmp.getRoot().getPath(), false);
        assertEquals("mine", new String(Files.readAllBytes(kept.toPath())));
        xtools.unZip(app, "test.zip", tmp.getRoot().getPath(), true);
        assertEquals("from zip", new String(Files.readAllBytes(kept.toPath())));
    }

    @Test
    public void deviceFactsComeFromBuild() {
        ShadowBuild.setModel("M1");
        ShadowBuild.setVersionRelease("15");
        assertEquals("M1", xtools.getModel());
        assertEquals("15", xtools.getOSVersion());
        // The SDK version is the API level that Robolectric runs the test at, expected here to be
        // 35.
        assertEquals("35", xtools.getSDKVersion());
    }

    @Test
    public void deviceIdIsReadWhenAnXtoolsActivityIsCreated() {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        ActivityController<xtools> controller = Robolectric.buildActivity(xtools.class);
        // Before create the device id is an empty string. create reads it from the
        // TelephonyManager set above.
        assertEquals("", controller.get().getDeviceID());
        assertEquals("356938035643809", controller.create().get().getDeviceID());
    }
}
