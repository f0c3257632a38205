/*
 * Runs GameClient under Robolectric and checks what it builds and passes on: the view tree, the
 * game-centre SDK setup, stored settings, recharge orders, memory text, asset unzipping and
 * platform login. Most tests launch it through start(), which first reports GLES 2.0 so that
 * onCreate gets past its version check. ShadowGameClient's static calls list records each call
 * into the native game, in order, and tests compare it with exact sequences. Each test sets the
 * SDK's login answer beforehand with MiCommplatform.signIn.
 */
package com.android.GameClient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.MiGameType;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameClientTest {
    /**
     * start() uses the ActivityManager shadow to inject the GLES version, and the memory test uses
     * it to inject memory info.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

    /**
     * calls is static and outlives each test. Emptying it first keeps the exact-list assertions
     * from seeing callbacks left by earlier tests.
     */
    @Before
    public void clearNativeCalls() {
        ShadowGameClient.calls.clear();
    }

    /**
     * 0x20000 is reqGlEsVersion's encoding of GLES 2.0, with the major version in the high 16
     * bits. The launch-intent assertion also proves that the manifest names GameClient as the
     * launcher, and setup() drives the activity through create to resume.
     */
    private GameClient start() {
        ConfigurationInfo ci = new ConfigurationInfo();
        ci.reqGlEsVersion = 0x20000;
        shadowOf(am).setDeviceConfigurationInfo(ci);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GameClient.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(GameClient.class, launch).setup().get();
    }

    /**
     * The first test asserts the layout this relies on: content's first child is a FrameLayout
     * with the edit text at index 0 and the GL view at index 1.
     */
    private static Cocos2dxGLSurfaceView glView(GameClient activity) {
        FrameLayout frame = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (Cocos2dxGLSurfaceView) frame.getChildAt(1);
    }

    /**
     * Polls at most 500 times with 10 ms sleeps, about 5 seconds, and idles the main looper each
     * round so posted work runs. On timeout it returns quietly and the caller's next assertion
     * fails.
     */
    private static void awaitNative(String call) throws InterruptedException {
        for (int i = 0; i < 500 && !ShadowGameClient.calls.contains(call); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void startSetsUpViewsAndSdkAndTellsTheGame() {
        GameClient activity = start();
        FrameLayout frame = (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, frame.getChildCount());
        assertTrue(frame.getChildAt(0) instanceof Cocos2dxEditText);
        Cocos2dxGLSurfaceView gl = glView(activity);
        assertSame(frame.getChildAt(0), gl.getTextField());
        // mRenderer is GLSurfaceView's private field, so the test reads it by reflection.
        assertTrue(ReflectionHelpers.getField(gl, "mRenderer") instanceof Cocos2dxRenderer);

        // start() runs Init again, so this info comes from this activity and not from an earlier
        // test.
        MiAppInfo info = MiCommplatform.getInstance().getAppInfo();
        assertEquals(Constant.APPID, info.getAppId());
        assertEquals(Constant.APP_KEY, info.getAppKey());
        assertEquals(MiGameType.online, info.getAppType());
        assertEquals(ScreenOrientation.horizontal, info.getOrientation());
        assertEquals(List.of("onInitComplete"), ShadowGameClient.calls);
    }

    @Test
    public void withoutGles2TheActivityFinishes() {
        // Unlike start(), this sets no configuration info, so the GLES check fails during create.
        // The activity logs under the tag activity and finishes itself.
        GameClient activity = Robolectric.buildActivity(GameClient.class).create().get();
        assertTrue(activity.isFinishing());
        assertEquals("don't support gles2.0", ShadowLog.getLogsForTag("activity").get(0).msg);
    }

    @Test
    public void getInstanceIsTheRunningActivity() {
        assertSame(start(), GameClient.getInstance());
    }

    @Test
    public void editTextMaxLengthAppliesOnTheMainLooper() throws Exception {
        Cocos2dxEditText field = glView(start()).getTextField();
        // The limit is set from a background thread and only applies after the main looper runs,
        // so the call posts its work there. With a limit of 3, abcdef is cut to abc.
        Thread caller = new Thread(() -> GameClient.setEditTextMaxLength(3));
        caller.start();
        caller.join();
        shadowOf(Looper.getMainLooper()).idle();
        field.setText("abcdef");
        assertEquals("abc", field.getText().toString());
    }

    @Test
    public void settingsComeBackFromThePreferencesFile() {
        GameClient activity = start();
        GameClient.putString("name", "ann");
        // An int passed to putString reads back as 7 through getIntForKey.
        GameClient.putString("level", 7);
        GameClient.putBool("sound", true);
        assertEquals("ann", GameClient.getStringForKey("name", "x"));
        assertEquals(7, GameClient.getIntForKey("level", 0));
        assertTrue(GameClient.getBoolForKey("sound", false));
        // The values land in the private SharedPreferences file named PREFERENCES_NAME.
        assertEquals("ann", activity.getSharedPreferences(GameClient.PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getString("name", null));
    }

    @Test
    public void missingSettingsGiveTheirDefaults() {
        start();
        assertEquals("x", GameClient.getStringForKey("none", "x"));
        assertEquals(5, GameClient.getIntForKey("none", 5));
        assertTrue(GameClient.getBoolForKey("none", true));
    }

    @Test
    public void rechargeSendsTheOrderAndRoleToTheSdk() {
        // The argument splits on |, giving order id A1, user info u9 and 10 as the mi-bi amount;
        // the fourth field is not checked. The role bundle carries vip0 and a balance of 0.
        start().enterRechargeView("A1|u9|10|extra");
        MiBuyInfoOnline order = MiCommplatform.getInstance().getOrder();
        assertEquals("A1", order.getCpOrderId());
        assertEquals("u9", order.getCpUserInfo());
        assertEquals(10, order.getMiBi());
        assertEquals("vip0", MiCommplatform.getInstance().getRoleInfo().getString("vip"));
        assertEquals("0", MiCommplatform.getInstance().getRoleInfo().getString("balance"));
    }

    @Test
    public void rechargeWithFewerThanThreeFieldsAsksForNothing() {
        // Two fields make no pay request. The null order cannot be left over from another test,
        // because start() created a fresh SDK instance.
        start().enterRechargeView("A1|u9");
        assertNull(MiCommplatform.getInstance().getOrder());
    }

    @Test
    public void memoryInfoIsTheAvailableMemoryFormatted() {
        GameClient activity = start();
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // 512,000,000 bytes gives 512 MB, so the text divides by 1000 × 1000; dividing by 1024 ×
        // 1024 would give about 488.
        mi.availMem = 512L * 1000 * 1000;
        shadowOf(am).setMemoryInfo(mi);
        assertEquals("512 MB", activity.getMemoryInfo());
    }

    @Test
    public void assetCheckFindsShippedAssetsOnly() {
        GameClient activity = start();
        assertTrue(activity.isAssetsFileExist("test.zip"));
        assertFalse(activity.isAssetsFileExist("missing.zip"));
    }

    @Test
    public void unzipAssetsWritesUnderExternalStorageThenTellsTheGame() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GameClient activity = start();
        // The call returns false at once and the unzip completes later, so the test waits for the
        // callback. Files go under the external storage root, in a folder named after the package.
        assertFalse(activity.unzipAssetsToSDCard("test.zip"));
        awaitNative("onUncompressCompleted");
        File out = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/dir/a.txt");
        assertArrayEquals("from zip".getBytes(), Files.readAllBytes(out.toPath()));
        assertEquals(List.of("onInitComplete", "onUncompressCompleted"), ShadowGameClient.calls);
    }

    @Test
    public void unzipOfAMissingAssetStillTellsTheGame() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The completion callback still fires when the asset is absent, so the game hears back
        // either way.
        start().unzipAssetsToSDCard("missing.zip");
        awaitNative("onUncompressCompleted");
        assertTrue(ShadowGameClient.calls.contains("onUncompressCompleted"));
    }

    @Test
    public void platformLoginStoresTheAccountAndTellsTheGame() {
        GameClient activity = start();
        // signIn makes the next login answer code 0 with uid 42. The activity keeps the uid as
        // account text and the session id as password, then calls onLoginSuccess.
        MiCommplatform.getInstance().signIn(42, "s42");
        activity.loginPlatform();
        assertEquals("42", activity.getAccount());
        assertEquals("s42", activity.getPassword());
        assertEquals(List.of("onInitComplete", "onLoginSuccess"), ShadowGameClient.calls);
    }

    @Test
    public void failedPlatformLoginChangesNothing() {
        GameClient activity = start();
        // Without signIn the SDK answers NOT_SIGNED_IN, so neither call stores an account or
        // reaches the game.
        activity.loginPlatform();
        activity.enterAccountManage();
        assertNull(activity.getAccount());
        assertEquals(List.of("onInitComplete"), ShadowGameClient.calls);
    }

    @Test
    public void loginMessageRunsThePlatformLogin() {
        GameClient activity = start();
        MiCommplatform.getInstance().signIn(7, "s7");
        // handle is static, and the login message only runs when the main looper is idled.
        GameClient.handle.sendEmptyMessage(Constant.HANDLE_MESSAGE_LOGIN_PLATFORM);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7", activity.getAccount());
        assertTrue(ShadowGameClient.calls.contains("onLoginSuccess"));
    }

    @Test
    public void accountManageSwitchesToTheNewlySignedInAccount() {
        GameClient activity = start();
        MiCommplatform.getInstance().signIn(1, "s1");
        activity.loginPlatform();
        // Signing in again before account manage makes it replace uid 1 with 2 and call
        // onSwitchAccount, not a second onLoginSuccess.
        MiCommplatform.getInstance().signIn(2, "s2");
        activity.enterAccountManage();
        assertEquals("2", activity.getAccount());
        assertEquals("s2", activity.getPassword());
        assertEquals(List.of("onInitComplete", "onLoginSuccess", "onSwitchAccount"), ShadowGameClient.calls);
    }
}
