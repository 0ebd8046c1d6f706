package app.device;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
    private static SharedPreferences prefs = null;
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    private static synchronized SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(context.getPackageName() + StringDecoder.decode(new byte[]{}, ""), 0);
        }
        return prefs;
    }

    public static void putAndCommitKey(Context context, String str, int i) {
        if (context != null) {
            SharedPreferences prefs2 = getPrefs(context);
            SharedPreferences.Editor edit = prefs2.edit();
            edit.putInt(str, i).commit();
        }
    }

    public static void putAndCommitKey(Context context, String str, float f) {
        if (context != null) {
            SharedPreferences prefs2 = getPrefs(context);
            SharedPreferences.Editor edit = prefs2.edit();
            edit.putFloat(str, f).commit();
        }
    }

    public static void putAndCommitKey(Context context, String str, long j) {
        if (context != null) {
            SharedPreferences prefs2 = getPrefs(context);
            SharedPreferences.Editor edit = prefs2.edit();
            edit.putLong(str, j).commit();
        }
    }

    public static void putAndCommitKey(Context context, String str, String str2) {
        if (context != null) {
            String encryptValue = encryptValue(context, str2, context.getPackageName());
            SharedPreferences prefs2 = getPrefs(context);
            SharedPreferences.Editor edit = prefs2.edit();
            edit.putString(str, encryptValue).commit();
        }
    }

    public static void putAndCommitKey(Context context, String str, boolean z) {
        if (context != null) {
            SharedPreferences prefs2 = getPrefs(context);
            SharedPreferences.Editor edit = prefs2.edit();
            edit.putBoolean(str, z).commit();
        }
    }

    public static int getByKey(Context context, String str, int i) {
        return context == null ? i : getPrefs(context).getInt(str, i);
    }

    public static float getByKey(Context context, String str, float f) {
        return context == null ? f : getPrefs(context).getFloat(str, f);
    }

    public static long getByKey(Context context, String str, long j) {
        return context == null ? j : getPrefs(context).getLong(str, j);
    }

    public static String getByKey(Context context, String str, String str2) {
        if (context == null) {
            return str2;
        }
        String string = getPrefs(context).getString(str, null);
        if (string == null) {
            return str2;
        }
        String decryptValue = decryptValue(context, string, context.getPackageName());
        return decryptValue;
    }

    public static Boolean getByKey(Context context, String str, Boolean bool) {
        return context == null ? bool : Boolean.valueOf(getPrefs(context).getBoolean(str, bool.booleanValue()));
    }

    public static int dpToPx(Context context, int i) {
        return Math.round((float) i * context.getResources().getDisplayMetrics().density);
    }

    public static String removeNotAnsii(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str.replaceAll(StringDecoder.decode(new byte[]{}, ""), " ").trim();
    }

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
            if (activeNetworkInfo.getType() == 1) {
                return StringDecoder.decode(new byte[]{}, "");
            }
            if (activeNetworkInfo.getType() != 0) {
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
            Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                String name = ((NetworkInterface) networkInterfaces.nextElement()).getName();
                if (name == null) {
                    name = "";
                }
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

    public static void openApp(Context context, String str) {
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(str);
            if (launchIntentForPackage != null) {
                if (str.equals(StringDecoder.decode(new byte[]{}, ""))) {
                    launchIntentForPackage.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")));
                }
                context.startActivity(launchIntentForPackage);
                return;
            }
            Toast.makeText(context, StringDecoder.decode(new byte[]{}, ""), 0).show();
        } catch (Exception unused) {
            Toast.makeText(context, StringDecoder.decode(new byte[]{}, ""), 0).show();
        }
    }

    public static boolean checkAppInstalled(Context context, String str) {
        boolean z = false;
        try {
            if (context.getPackageManager().getLaunchIntentForPackage(str) != null) {
                z = true;
            }
            return z;
        } catch (Exception unused) {
            return false;
        }
    }

    public static String getMetaData(Context context, String str) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getString(str);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getCurrentTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static String postHttp(String str, String str2) {
        try {
            URL url = new URL(str);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            String requestMethod = StringDecoder.decode(new byte[]{}, "");
            httpURLConnection.setRequestMethod(requestMethod);
            httpURLConnection.setReadTimeout(5000);
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(str2.getBytes());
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
                    sb.append(readLine);
                }
            } else {
                LogTools.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + responseCode + StringDecoder.decode(new byte[]{}, "") + str);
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
    public static String encryptValue(Context context, String str, String str2) {
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                KeysetCrypto instance = KeysetCrypto.getInstance(context);
                if (!TextUtils.isEmpty(str2)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(str);
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                    sb.append(str2);
                    str = sb.toString();
                }
                return instance.encrypt(str, null);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return AesCipher.encrypt(str, context.getPackageName());
        }
    }

    // Returns an empty string when the decrypted value does not end with the expected suffix.
    public static String decryptValue(Context context, String str, String str2) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                String decrypt = KeysetCrypto.getInstance(context).decrypt(str, null);
                if (!TextUtils.isEmpty(str2) && !TextUtils.isEmpty(decrypt)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder.decode(new byte[]{}, ""));
                    sb.append(str2);
                    String sb2 = sb.toString();
                    if (!decrypt.endsWith(sb2)) {
                        return "";
                    }
                    return decrypt.substring(0, decrypt.lastIndexOf(sb2));
                }
                return decrypt;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return AesCipher.decrypt(str, context.getPackageName());
        }
    }

    public static void writeFile(Context context, String str, String str2, boolean z) {
        BufferedWriter bufferedWriter = null;
        try {
            FileOutputStream openFileOutput = context.openFileOutput(str, 0);
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(openFileOutput));
            if (z) {
                str2 = encryptValue(context, str2, context.getPackageName());
            }
            bufferedWriter.write(str2);
        } catch (Exception e) {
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

    public static String readFile(Context context, String str, boolean z) {
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            FileInputStream openFileInput = context.openFileInput(str);
            bufferedReader = new BufferedReader(new InputStreamReader(openFileInput));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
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
        if (z) {
            return decryptValue(context, sb.toString(), context.getPackageName());
        }
        return sb.toString();
    }

    // d is a percentage in the range 0..100.
    public static boolean isHitProbability(double d) {
        if (d >= 100.0d) {
            String str = TAG;
            String message = StringDecoder.decode(new byte[]{}, "");
            Log.v(str, message);
            return true;
        }
        if (d <= 0.0d) {
            String str2 = TAG;
            String message = StringDecoder.decode(new byte[]{}, "");
            Log.v(str2, message);
            return false;
        }
        double random = Math.random() * 100.0d;
        String str3 = TAG;
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        sb.append(d);
        sb.append(StringDecoder.decode(new byte[]{}, ""));
        sb.append(random);
        String sb2 = sb.toString();
        Log.v(str3, sb2);
        return d >= random;
    }

    public static Map<String, String> jsonToMap(String str) {
        String str2;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            HashMap hashMap = new HashMap();
            Iterator keys = jSONObject.keys();
            while (keys.hasNext()) {
                String str3 = (String) keys.next();
                if (!TextUtils.isEmpty(str3)) {
                    if (jSONObject.has(str3)) {
                        str2 = jSONObject.getString(str3);
                    } else {
                        str2 = "";
                    }
                    hashMap.put(str3, str2);
                }
            }
            return hashMap;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String deflateBase64(String str) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(byteArrayOutputStream);
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                deflaterOutputStream.write(str.getBytes(StandardCharsets.UTF_8));
                deflaterOutputStream.finish();
                return new String(Base64.getEncoder().encode(byteArrayOutputStream.toByteArray()), StandardCharsets.UTF_8);
            } else if (Build.VERSION.SDK_INT >= 19) {
                deflaterOutputStream.write(str.getBytes(StandardCharsets.UTF_8));
                deflaterOutputStream.finish();
                return new String(android.util.Base64.encode(byteArrayOutputStream.toByteArray(), 0), StandardCharsets.UTF_8);
            } else {
                deflaterOutputStream.write(str.getBytes());
                deflaterOutputStream.finish();
                return new String(android.util.Base64.encode(byteArrayOutputStream.toByteArray(), 0));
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

    public static String inflateBase64(String str) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        InflaterOutputStream inflaterOutputStream = new InflaterOutputStream(byteArrayOutputStream);
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                inflaterOutputStream.write(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)));
                return new String(byteArrayOutputStream.toByteArray(), StandardCharsets.UTF_8);
            } else if (Build.VERSION.SDK_INT >= 19) {
                inflaterOutputStream.write(android.util.Base64.decode(str.getBytes(StandardCharsets.UTF_8), 0));
                return new String(byteArrayOutputStream.toByteArray(), StandardCharsets.UTF_8);
            } else {
                inflaterOutputStream.write(android.util.Base64.decode(str.getBytes(), 0));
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
