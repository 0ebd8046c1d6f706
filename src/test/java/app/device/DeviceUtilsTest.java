/*
 * Robolectric tests for AppUtils and AppInfo on a fresh Application with the shadow package
 * manager. They cover typed preferences and files round-tripping, JSON and compressed Base64
 * conversion, launching other packages, manifest meta-data, and package details. setUp keeps the
 * mutable PackageInfo so a test can change the version or meta-data before the code under test
 * reads them.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    private Application app;
    private PackageInfo packageInfo;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The shadow package manager answers from this internal PackageInfo object, so edits to it
        // show through later lookups.
        packageInfo = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    }

    @Test
    public void preferencesRoundTripEachUnencryptedType() {
        AppUtils.putAndCommitKey(app, "int", 7);
        AppUtils.putAndCommitKey(app, "float", 1.5f);
        // 1L << 40 is 1099511627776, which needs more than 32 bits, so this checks that the long
        // is not cut to an int.
        AppUtils.putAndCommitKey(app, "long", 1L << 40);
        AppUtils.putAndCommitKey(app, "boolean", true);
        assertEquals(7, AppUtils.getByKey(app, "int", 0));
        assertEquals(1.5f, AppUtils.getByKey(app, "float", 0f), 0f);
        assertEquals(1L << 40, AppUtils.getByKey(app, "long", 0L));
        assertTrue(AppUtils.getByKey(app, "boolean", Boolean.FALSE));
        // A null context still yields the supplied default, here 3.
        assertEquals(3, AppUtils.getByKey(null, "int", 3));
        // A key that was never written gives back the default passed in.
        assertEquals("guest", AppUtils.getByKey(app, "name", "guest"));
    }

    @Test
    public void unencryptedFileRoundTripsAndAMissingOneReadsAsNull() {
        AppUtils.writeFile(app, "save.txt", "level 3", false);
        assertEquals("level 3", AppUtils.readFile(app, "save.txt", false));
        assertNull(AppUtils.readFile(app, "missing.txt", false));
    }

    @Test
    public void jsonToMapTakesAnObjectAndRefusesBadOrEmptyText() {
        Map<String, String> expected = new HashMap<>();
        expected.put("a", "1");
        expected.put("b", "2");
        // The JSON number 2 comes back as the string "2", so every value in the map is text
        // whatever its JSON type.
        assertEquals(expected, AppUtils.jsonToMap("{\"a\":\"1\",\"b\":2}"));
        assertNull(AppUtils.jsonToMap("{not json"));
        // Empty input gives null, the same as malformed input.
        assertNull(AppUtils.jsonToMap(""));
    }

    @Test
    public void deflatedTextInflatesBack() {
        // The accented characters check that the text encoding survives deflate, Base64 and
        // inflate intact.
        String text = "héllo héllo héllo";
        assertEquals(text, AppUtils.inflateBase64(AppUtils.deflateBase64(text)));
    }

    @Test
    public void hitProbabilityAtItsBounds() {
        // Pins both ends of the percent range: 100 must always hit and 0 must never hit.
        assertTrue(AppUtils.isHitProbability(100));
        assertFalse(AppUtils.isHitProbability(0));
    }

    @Test
    public void installedAppOpensAndAMissingOneToasts() {
        ComponentName main = new ComponentName("com.other.game", "com.other.game.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // An activity with a MAIN/LAUNCHER filter is what makes com.other.game count as installed
        // and launchable.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

        assertTrue(AppUtils.checkAppInstalled(app, "com.other.game"));
        AppUtils.openApp(app, "com.other.game");
        // openApp must start exactly the launcher activity registered above.
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());

        assertFalse(AppUtils.checkAppInstalled(app, "com.missing.game"));
        AppUtils.openApp(app, "com.missing.game");
        // For a missing package no activity starts, and exactly one toast is shown instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void metaDataPresentAndAbsent() {
        // With no meta-data Bundle the lookup gives an empty result. Once a Bundle exists, a key
        // absent from it gives null instead, so the two absent cases differ.
        assertEquals("", AppUtils.getMetaData(app, "server"));
        Bundle metaData = new Bundle();
        metaData.putString("server", "ws://127.0.0.1:1");
        packageInfo.applicationInfo.metaData = metaData;
        assertEquals("ws://127.0.0.1:1", AppUtils.getMetaData(app, "server"));
        assertNull(AppUtils.getMetaData(app, "other"));
    }

    @Test
    public void appInfoAsThePackageManagerHasIt() throws Exception {
        packageInfo.versionName = "3.1";
        // The long version code set here, 42, is what getVersionCode must return.
        packageInfo.setLongVersionCode(42);
        assertEquals("3.1", AppInfo.getVersionName(app));
        assertEquals(42, AppInfo.getVersionCode(app));
        assertFalse(AppInfo.isDebug(app));
        assertEquals(app.getPackageName(), AppInfo.getPackageName(app));

        final File apk = new File(app.getCacheDir(), "game.apk");
        // The zip's archive comment is the text that getApkComment must read back from the
        // package's code path.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.setComment("channel=store");
        }
        // Overriding getPackageCodePath points AppInfo at this zip file rather than the installed
        // package's file.
        Context context = new ContextWrapper(app) {
            @Override
            public String getPackageCodePath() {
                return apk.getPath();
            }
        };
        assertEquals("channel=store", AppInfo.getApkComment(context));
    }
}
