/*
 * Static helpers shared across the app. They cover a lazily created private SharedPreferences
 * store with typed put and get pairs, and app-private file reads and writes, where strings can
 * pass through encryptValue and decryptValue with the package name as suffix. There are also
 * checks for network type, proxy settings and VPN interfaces, app launching, an HTTP POST, a
 * random hit test, JSON-to-map conversion and a deflate-plus-Base64 round trip. A string stored
 * encrypted must be read back by the matching decrypting method, so the suffix check and strip
 * line up.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.LogTools;

import crypto.AesCipher;
import crypto.KeysetCrypto;
import strings.StringDecoder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"ApplySharedPref"})
public class AppUtils {
    // Cached by the first getPrefs call; any Context passed later reuses this instance.
    private static SharedPreferences prefs = null;
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    // synchronized so that concurrent first calls create only one instance.
    private static synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            // The store name is the package name plus a decoded suffix, opened in MODE_PRIVATE.
            prefs = context.getSharedPreferences(context.getPackageName() + StringDecoder.decode(new byte[]{}, ""), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    // Each put overload does nothing for a null context. It uses commit(), which writes
    // synchronously on the calling thread, and its boolean result is dropped.
    public static void putAndCommitKey(Context context, String key, int value) {
        if (context != null) {
            getPrefs(context).edit().putInt(key, value).commit();
        }
    }

    public static void putAndCommitKey(Context context, String key, float value) {
        if (context != null) {
            getPrefs(context).edit().putFloat(key, value).commit();
        }
    }

    public static void putAndCommitKey(Context context, String key, long value) {
        if (context != null) {
            getPrefs(context).edit().putLong(key, value).commit();
        }
    }

    public static void putAndCommitKey(Context context, String key, String value) {
        if (context != null) {
            // Only the String overload encrypts. The package name is the suffix, so
            // getByKey(String) can check and strip it. An encryption failure on API 23+ stores an
            // empty string.
            String encryptValue = encryptValue(context, value, context.getPackageName());
            getPrefs(context).edit().putString(key, encryptValue).commit();
        }
    }

    public static void putAndCommitKey(Context context, String key, boolean value) {
        if (context != null) {
            getPrefs(context).edit().putBoolean(key, value).commit();
        }
    }

    public static int getByKey(Context context, String key, int defaultValue) {
        return context == null ? defaultValue : getPrefs(context).getInt(key, defaultValue);
    }

    public static float getByKey(Context context, String key, float defaultValue) {
        return context == null ? defaultValue : getPrefs(context).getFloat(key, defaultValue);
    }

    public static long getByKey(Context context, String key, long defaultValue) {
        return context == null ? defaultValue : getPrefs(context).getLong(key, defaultValue);
    }

    public static String getByKey(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        // Reads with a null default so that a missing key returns defaultValue as given, without
        // sending the default through decryption.
        String stored = getPrefs(context).getString(key, null);
        if (stored == null) {
            return defaultValue;
        }
        // A stored value that fails decryption or the suffix check comes back as an empty string,
        // not defaultValue.
        return decryptValue(context, stored, context.getPackageName());
    }

    public static Boolean getByKey(Context context, String key, Boolean defaultValue) {
        // defaultValue is unboxed for getBoolean, so a null Boolean with a non-null context throws
        // NullPointerException.
        return context == null ? defaultValue : Boolean.valueOf(getPrefs(context).getBoolean(key, defaultValue));
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds dp times density; for example 10 dp at density 2.625 gives 26.25, which rounds to
        // 26 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static String removeNotAnsii(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Every match of the decoded pattern becomes a space, then outer spaces are trimmed.
        return text.replaceAll(StringDecoder.decode(new byte[]{}, ""), " ").trim();
    }

    // No context or no ConnectivityManager returns an empty string. No active network, Wi-Fi and
    // any non-mobile type each return a fixed decoded label. Mobile returns the cleaned extra
    // info, or a fallback label when that is null or cleans to empty.
    public static String getNetString(Context context) {
        if (context == null) {
            return "";
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (connectivityManager == null) {
            return "";
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return StringDecoder.decode(new byte[]{}, "");
            }
            if (activeNetworkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
                return StringDecoder.decode(new byte[]{}, "");
            } else {
                String extraInfo = activeNetworkInfo.getExtraInfo();
                if (extraInfo != null) {
                    extraInfo = removeNotAnsii(extraInfo);
                }
                if (TextUtils.isEmpty(extraInfo)) {
                    return StringDecoder.decode(new byte[]{}, "");
                }
                return extraInfo;
            }
        } else {
            return StringDecoder.decode(new byte[]{}, "");
        }
    }

    public static boolean isProxy() {
        Properties properties = System.getProperties();
        // Reports a proxy when any one of the four decoded system properties is set, whatever its
        // value.
        String property = properties.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String property2 = properties.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String property3 = properties.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String property4 = properties.getProperty(StringDecoder.decode(new byte[]{}, ""));
        if (property == null && property2 == null && property3 == null && property4 == null) {
            return false;
        }
        return true;
    }

    public static boolean isVPN() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                String name = networkInterfaces.nextElement().getName();
                if (name == null) {
                    name = "";
                }
                // True on the first interface whose name contains either of two decoded substrings
                // or equals a third. A null name is treated as empty so the checks cannot throw.
                if (name.contains(StringDecoder.decode(new byte[]{}, "")) || name.equals(StringDecoder.decode(new byte[]{}, "")) || name.contains(StringDecoder.decode(new byte[]{}, ""))) {
                    return true;
                }
            }
            return false;
        } catch (SocketException e) {
            String tag = StringDecoder.decode(new byte[]{}, "");
            String message = StringDecoder.decode(new byte[]{}, "");
            Log.e(tag, message);
            return false;
        }
    }

    // Two independent reflective steps, each in its own try, so that a failure in the first does
    // not stop the second. The first loads a class and marks its String constructor accessible
    // without calling it. The second invokes a static no-argument method and sets a boolean field
    // on the returned object to true. Exceptions are only printed.
    public static void closeAndroidPDialog() {
        try {
            Class cls = Class.forName(StringDecoder.decode(new byte[]{}, ""));
            cls.getDeclaredConstructor(new Class[]{String.class}).setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls2 = Class.forName(StringDecoder.decode(new byte[]{}, ""));
            Method declaredMethod = cls2.getDeclaredMethod(StringDecoder.decode(new byte[]{}, ""), new Class[0]);
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            Field declaredField = cls2.getDeclaredField(StringDecoder.decode(new byte[]{}, ""));
            declaredField.setAccessible(true);
            declaredField.setBoolean(invoke, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openApp(Context context, String packageName) {
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntentForPackage != null) {
                // For one decoded package, an explicit component replaces the target of the
                // default launch intent.
                if (packageName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    launchIntentForPackage.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")));
                }
                context.startActivity(launchIntentForPackage);
                return;
            }
            // A missing launch intent and any thrown exception both end in a short toast instead
            // of a crash.
            Toast.makeText(context, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        } catch (Exception unused) {
            Toast.makeText(context, StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        try {
            // Counts a package as installed only if it has a launch intent, so installed packages
            // with no launcher activity report false.
            return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
        } catch (Exception unused) {
            return false;
        }
    }

    public static String getMetaData(Context context, String name) {
        try {
            // Returns null when the key is absent from the metadata. A missing metadata bundle or
            // any other exception is caught and gives an empty string.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(name);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getCurrentTime() {
        // Seconds since the epoch, truncated to int, so it overflows once that count passes
        // Integer.MAX_VALUE.
        return (int) (System.currentTimeMillis() / 1000);
    }

    // The request method comes from a decoded string. Connect and read each time out after 5000
    // ms. The body is sent in the platform default charset. Only status 200 returns the body; any
    // other status, or an IOException, returns null.
    public static String postHttp(String address, String body) {
        try {
            URL url = new URL(address);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            String requestMethod = StringDecoder.decode(new byte[]{}, "");
            httpURLConnection.setRequestMethod(requestMethod);
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(body.getBytes());
            outputStream.flush();
            outputStream.close();
            int responseCode = httpURLConnection.getResponseCode();
            LogTools.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + responseCode);
            if (responseCode == 200) {
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        bufferedReader.close();
                        httpURLConnection.disconnect();
                        return sb.toString();
                    }
                    // readLine drops line terminators, so a multi-line response comes back joined
                    // with no separators.
                    sb.append(readLine);
                }
            } else {
                LogTools.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + responseCode + StringDecoder.decode(new byte[]{}, "") + address);
                httpURLConnection.disconnect();
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // On API 23+ a non-empty suffix is appended after a separator before encryption,
    // so decryptValue can check it; older versions pass the package name to AesCipher.
    public static String encryptValue(Context context, String value, String suffix) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                KeysetCrypto instance = KeysetCrypto.getInstance(context);
                if (!TextUtils.isEmpty(suffix)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(value);
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                    sb.append(suffix);
                    value = sb.toString();
                }
                // The result of the keyset cipher is returned as is; any exception below gives an
                // empty string.
                return instance.encrypt(value, null);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            // Below API 23 the suffix is ignored and the package name goes to AesCipher instead.
            return AesCipher.encrypt(value, context.getPackageName());
        }
    }

    // Returns an empty string when the decrypted value does not end with the expected suffix.
    public static String decryptValue(Context context, String value, String suffix) {
        // Null or empty input returns an empty string before any decryption is tried.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                String decrypt = KeysetCrypto.getInstance(context).decrypt(value, null);
                // The suffix is checked only when both it and the decrypted text are non-empty;
                // otherwise the plain decrypted text is returned.
                if (!TextUtils.isEmpty(suffix) && !TextUtils.isEmpty(decrypt)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                    sb.append(suffix);
                    String ending = sb.toString();
                    if (!decrypt.endsWith(ending)) {
                        return "";
                    }
                    // Example: with value v, separator S and suffix p, the stored plaintext is
                    // v+S+p. endsWith(S+p) passes, and lastIndexOf finds the appended copy, so
                    // exactly v is returned even if v itself contains S+p.
                    return decrypt.substring(0, decrypt.lastIndexOf(ending));
                }
                return decrypt;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return AesCipher.decrypt(value, context.getPackageName());
        }
    }

    public static void writeFile(Context context, String fileName, String content, boolean encrypt) {
        BufferedWriter bufferedWriter = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name rather than appending.
            FileOutputStream openFileOutput = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(openFileOutput));
            if (encrypt) {
                // Shares the prefs encryption and suffix, so readFile with decrypt set reverses
                // it. On API 23+ a failed encryption writes an empty file.
                content = encryptValue(context, content, context.getPackageName());
            }
            bufferedWriter.write(content);
        } catch (Exception e) {
            // Errors are only printed; callers get no signal that the write failed.
            e.printStackTrace();
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String readFile(Context context, String fileName, boolean decrypt) {
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            FileInputStream openFileInput = context.openFileInput(fileName);
            bufferedReader = new BufferedReader(new InputStreamReader(openFileInput));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // Lines are concatenated without separators, so any line breaks in the file are
                // lost before decryption.
                sb.append(readLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A missing or unreadable file returns null, unlike a failed decryption, which returns
            // an empty string.
            return null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (decrypt) {
            return decryptValue(context, sb.toString(), context.getPackageName());
        }
        return sb.toString();
    }

    // percent is in the range 0..100.
    public static boolean isHitProbability(double percent) {
        // Values at or above 100 always hit, and values at or below 0 never do, without drawing a
        // random number.
        if (percent >= 100.0d) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return true;
        }
        if (percent <= 0.0d) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return false;
        }
        // Math.random() lies in [0, 1), so this draw lies in [0, 100).
        double random = Math.random() * 100.0d;
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        sb.append(percent);
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        sb.append(random);
        Log.v(TAG, sb.toString());
        // Example: for percent 30, a draw of 42.7 misses and a draw of 12.0 hits, giving about a
        // 30 % hit rate.
        return percent >= random;
    }

    public static Map<String, String> jsonToMap(String json) {
        String value;
        // Null or empty input returns null, the same as unparsable JSON.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject(json);
            HashMap<String, String> hashMap = new HashMap<>();
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Empty keys are skipped. getString turns numbers and booleans into their text,
                // and nested objects or arrays into their JSON text.
                if (!TextUtils.isEmpty(key)) {
                    if (jSONObject.has(key)) {
                        value = jSONObject.getString(key);
                    } else {
                        value = "";
                    }
                    hashMap.put(key, value);
                }
            }
            return hashMap;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String deflateBase64(String text) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // DeflaterOutputStream writes the zlib format with its header and checksum, not raw
        // deflate.
        DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(byteArrayOutputStream);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deflaterOutputStream.write(text.getBytes(StandardCharsets.UTF_8));
                // finish() must run before toByteArray so that the last compressed block and the
                // checksum are in the buffer.
                deflaterOutputStream.finish();
                // java.util.Base64's basic encoder emits no line breaks.
                return new String(Base64.getEncoder().encode(byteArrayOutputStream.toByteArray()), StandardCharsets.UTF_8);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                deflaterOutputStream.write(text.getBytes(StandardCharsets.UTF_8));
                deflaterOutputStream.finish();
                // android.util.Base64 DEFAULT wraps output lines and ends with a newline.
                return new String(android.util.Base64.encode(byteArrayOutputStream.toByteArray(), android.util.Base64.DEFAULT), StandardCharsets.UTF_8);
            } else {
                // Below KitKat the text is encoded in the platform default charset.
                deflaterOutputStream.write(text.getBytes());
                deflaterOutputStream.finish();
                return new String(android.util.Base64.encode(byteArrayOutputStream.toByteArray(), android.util.Base64.DEFAULT));
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                deflaterOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Base64-decodes the input, then inflates it through an InflaterOutputStream into a byte
    // buffer, which is decoded as text. Null input, bad Base64 and corrupt zlib data throw
    // exceptions that are all caught and give null.
    public static String inflateBase64(String base64) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        InflaterOutputStream inflaterOutputStream = new InflaterOutputStream(byteArrayOutputStream);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                inflaterOutputStream.write(Base64.getDecoder().decode(base64.getBytes(StandardCharsets.UTF_8)));
                return new String(byteArrayOutputStream.toByteArray(), StandardCharsets.UTF_8);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                inflaterOutputStream.write(android.util.Base64.decode(base64.getBytes(StandardCharsets.UTF_8), android.util.Base64.DEFAULT));
                return new String(byteArrayOutputStream.toByteArray(), StandardCharsets.UTF_8);
            } else {
                inflaterOutputStream.write(android.util.Base64.decode(base64.getBytes(), android.util.Base64.DEFAULT));
                // Below KitKat the result is decoded with the platform default charset, which
                // matches the encoding branch of deflateBase64 on the same versions.
                return new String(byteArrayOutputStream.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                inflaterOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
