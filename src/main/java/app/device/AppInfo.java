/*
 * Reads facts about the running app and device through static calls on a Context: the archive
 * comment of the installed package file, the OS release, the default language, the version name
 * and code, and whether the app is debuggable. getPackageInfo is the shared lookup behind both
 * version getters. It returns null when the package lookup throws NameNotFoundException.
 */
package app.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import strings.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipFile;

public class AppInfo {

    public static String getApkComment(Context context) {
        // getPackageCodePath points at the installed package archive, which is opened as a zip
        // only to read its trailing comment.
        File file = new File(context.getPackageCodePath());
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ZipFile zipFile = new ZipFile(file);
                String comment = zipFile.getComment();
                zipFile.close();
                return comment;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Below KitKat, and after an IOException, the call falls through to this decoded fallback.
        return StringDecoder.decode(new byte[]{}, "");
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The long code goes through a string into parseInt, so any value above
            // Integer.MAX_VALUE throws NumberFormatException.
            return Integer.parseInt(String.valueOf(getPackageInfo(context).getLongVersionCode()));
        }
        return getPackageInfo(context).versionCode;
    }

    public static String getPackageName(Context context) {
        // Debuggable builds report the decoded value instead of the real package name.
        return isDebug(context) ? StringDecoder.decode(new byte[]{}, "") : context.getPackageName();
    }

    public static PackageInfo getPackageInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public static boolean isDebug(Context context) {
        // Tests the single FLAG_DEBUGGABLE bit of the manifest flags.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
