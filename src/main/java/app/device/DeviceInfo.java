/*
 * Static helpers that read device facts for callers: identifiers, manufacturer and model, network
 * type and connectivity, real screen size, a root check and a hash of the app's signing
 * certificate. Most lookups fall back to a decoded default, an empty string or a sentinel value
 * rather than throw, so callers get an answer even when a setting or system service cannot be
 * read. Methods that take a Context use the caller's context, while getAndroidIdGlobal,
 * getStoredDeviceId, getUtdid and getSignatureHash read the application context from
 * AppState.getContext(). No state is kept between calls.
 */
package app.device;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.adjust.sdk.Adjust;
import com.ut.device.UTDevice;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import strings.StringDecoder;

/**
 * Device level information:
 * ids, manufacturer and model, network state, screen size, root check and signature hash
 */
public class DeviceInfo {

    /**
     * Reads a secure setting through the given context; a null or empty value, or any exception
     * while reading, is replaced by a decoded fallback, so the result is either the setting itself
     * or that fallback.
     */
    public static String getAndroidId(Context context) {
        String id = "";
        try {
            String value = Settings.Secure.getString(context.getContentResolver(),
                    StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(value)) {
                id = StringDecoder.decode(new byte[]{}, "");
            } else {
                id = value;
            }
        } catch (Exception ignored) {
            id = StringDecoder.decode(new byte[]{}, "");
        }
        return id;
    }

    /**
     * Both this and getModel pass the Build field through AppUtils.removeNotAnsii, so callers get
     * the filtered form rather than the raw Build value.
     */
    public static String getManufacturer() {
        return AppUtils.removeNotAnsii(Build.MANUFACTURER);
    }

    public static String getModel() {
        return AppUtils.removeNotAnsii(Build.MODEL);
    }

    public static String getNetworkType(Context context) {
        return AppUtils.getNetString(context);
    }

    /**
     * Returns the platform type constant of the active network, or -1 when the looked-up service
     * or the active network info is null, so -1 means no answer rather than a network type.
     */
    public static int getNetworkTypeCode(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (connectivityManager == null) {
            return -1;
        } else {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return -1;
            } else {
                return activeNetworkInfo.getType();
            }
        }
    }

    /**
     * Three checks run in order and the first hit returns true: a decoded marker in Build.TAGS,
     * the existence of any of ten decoded file paths, then a command whose output has at least one
     * line. The result is false only when all three miss.
     */
    public static boolean isRooted() {
        // get from build info
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains(StringDecoder.decode(new byte[]{}, ""))) {
            return true;
        }
        // check whether any of the known files exists
        try {
            // An exception from one path check skips the remaining paths but still falls through
            // to the command check below.
            File file = new File(StringDecoder.decode(new byte[]{}, ""));
            if (file.exists()) {
                return true;
            }

            file = new File(StringDecoder.decode(new byte[]{}, ""));
            if (file.exists()) {
                return true;
            }

            file = new File(StringDecoder.decode(new byte[]{}, ""));
            if (file.exists()) {
                return true;
            }

            file = new File(StringDecoder.decode(new byte[]{}, ""));
            if (file.exists()) {
                return true;
            }

            file = new File(StringDecoder.decode(new byte[]{}, ""));
            if (file.exists()) {
                return true;
            }

            file = new File(StringDecoder.decode(new byte[]{}, ""));
            if (file.exists()) {
                return true;
            }

            file = new File(StringDecoder.decode(new byte[]{}, ""));
            if (file.exists()) {
                return true;
            }

            file = new File(StringDecoder.decode(new byte[]{}, ""));
            if (file.exists()) {
                return true;
            }

            file = new File(StringDecoder.decode(new byte[]{}, ""));
            if (file.exists()) {
                return true;
            }

            file = new File(StringDecoder.decode(new byte[]{}, ""));
            if (file.exists()) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // run a command; any output line counts as a hit
        String command[] = {
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")
        };
        ArrayList<String> resultList = runCommand(command);

        // A null list, meaning the command could not be started, and an empty output both count as
        // not rooted.
        return !(resultList == null || resultList.size() <= 0);
    }

    /**
     * Collects each stdout line of the command; returns null only when the process cannot be
     * started, and a partial list if reading fails midway. Only stdout is read, and the process is
     * destroyed once the stream ends or the read fails.
     */
    private static ArrayList<String> runCommand(String[] command) {
        Process process;
        try {
            process = Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            return null;
        }

        ArrayList<String> resultList = new ArrayList<>();
        BufferedReader stdout = new BufferedReader(new InputStreamReader(process.getInputStream()));

        String currentLine;
        try {
            while ((currentLine = stdout.readLine()) != null) {
                resultList.add(currentLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        process.destroy();

        return resultList;
    }

    /**
     * True only when an active network exists and is available and, after that, some network
     * reports itself connected.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (manager == null) {
            return false;
        }
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        if (activeNetwork == null) {
            return false;
        }
        if (!activeNetwork.isAvailable()) {
            return false;
        }
        // From Lollipop on, every network is checked and VPN networks are skipped, so a connected
        // VPN alone does not count; older versions accept any connected entry. Example on API 21+:
        // a CONNECTED VPN plus a DISCONNECTED Wi-Fi network finds no match, and the method returns
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = manager.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo networkInfo = manager.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.getType() != ConnectivityManager.TYPE_VPN && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {
            NetworkInfo[] allNetIfo = manager.getAllNetworkInfo();
            if (allNetIfo == null) {
                return false;
            }
            for (NetworkInfo anAllNetIfo : allNetIfo) {
                if (anAllNetIfo.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics realDisplayMetrics = new DisplayMetrics(); // 屏幕实际尺寸
        WindowManager windowService = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        // getRealMetrics gives the full display size without subtracting window decorations such
        // as system bars.
        windowService.getDefaultDisplay().getRealMetrics(realDisplayMetrics);
        int heightPixels = realDisplayMetrics.heightPixels;
        int widthPixels = realDisplayMetrics.widthPixels;
        // Width comes first, then a decoded separator, then height; for example 1080 wide and 2340
        // high gives 1080, the separator, then 2340.
        return widthPixels + StringDecoder.decode(new byte[]{}, "") + heightPixels;
    }


    /**
     * Same lookup as getAndroidId but through the application context from AppState, so no caller
     * context is needed; any failure, including a null context, yields the decoded fallback.
     */
    public static String getAndroidIdGlobal() {
        String id = "";
        try {
            String value = Settings.Secure.getString(com.appsflyer.AppState.getContext().getContentResolver(),
                    StringDecoder.decode(new byte[]{}, ""));
            if (TextUtils.isEmpty(value)) {
                id = StringDecoder.decode(new byte[]{}, "");
            } else {
                id = value;
            }
        } catch (Exception ignored) {
            id = StringDecoder.decode(new byte[]{}, "");
        }
        return id;
    }

    public static String getStoredDeviceId() {
        // Reads the value stored under a decoded key, with an empty string as the default when
        // nothing is stored.
        return AppUtils.getByKey(com.appsflyer.AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }


    /**
     * Builds a two-entry map holding the Adjust ADID and the global Android ID under decoded keys;
     * returns null only if building it throws.
     */
    public static Map<String, String> getAdvertisingIds() {
        try {
            String gpsAdid = Adjust.getAdid();
            String fbAnid = getAndroidIdGlobal();
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, ""), gpsAdid);
            params.put(StringDecoder.decode(new byte[]{}, ""), fbAnid);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getUtdid() {
        // Delegates to UTDevice using the application context from AppState.
        return UTDevice.getUtdid(com.appsflyer.AppState.getContext());
    }

    /**
     * Returns an empty string in debug builds or when no context is available; otherwise digests
     * the encoded first signing certificate and Base64-encodes the digest without line breaks.
     */
    public static String getSignatureHash() {
        if (AppInfo.isDebug(com.appsflyer.AppState.getContext())) {
            return "";
        }
        try {
            Context context = com.appsflyer.AppState.getContext();
            if (context == null) {
                return "";
            }
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Signature[] signs = packageInfo.signatures;
            // Only the first signature is read, so any further signers are ignored.
            Signature sign = signs[0];

            CertificateFactory certFactory = null;
            X509Certificate cert = null;
            String hash = null;

            // decode
            ByteArrayInputStream stream = new ByteArrayInputStream(sign.toByteArray());
            try {
                // The certificate type and, below, the digest algorithm name are both decoded at
                // run time.
                certFactory = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
            } catch (CertificateException e) {
                e.printStackTrace();
            }
            try {
                cert = (X509Certificate) certFactory.generateCertificate(stream);
            } catch (CertificateException e) {
                e.printStackTrace();
            }

            // hash
            try {
                MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
                byte[] digest = md.digest(cert.getEncoded());
                hash = Base64.encodeToString(digest, Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e1) {
                e1.printStackTrace();
            } catch (CertificateEncodingException e) {
                e.printStackTrace();
            }

            // hash is still null when the digest step's checked exception was caught above, so
            // callers can receive null as well as an empty string; anything else thrown past the
            // inner handlers reaches the outer catch, which returns an empty string.
            return hash;
        } catch (Exception e) {
            return "";
        }
    }

}
