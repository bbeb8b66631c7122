/*
 * Collects independent static helpers for an Android app: network and process queries, lenient
 * string parsing, dp and sp conversion, file deletion and copying, date parsing and formatting,
 * hashing to hex, package version lookup, soft-keyboard control and opening or registering files.
 * The class holds no mutable state, so its methods can be called in any order. A few build on one
 * another: the int parsers and dealString use isEmptyOrNull, both hash methods hand their digest
 * to byteToHex, openFile takes its MIME type from getFileExtNoPoint, and the one-argument date
 * parser picks a pattern and delegates to the two-argument one.
 */
package com.go2.tool;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.regex.Pattern;

public class Utils {

    private static final String TAG = Utils.class.getSimpleName();

    /**
     * 判断网络是否正常连接(有网)
     * 
     * @param context
     * @return
     */
    public static boolean hasNetwork(Context context) {
        boolean ret = false;
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            NetworkInfo info = connManager.getActiveNetworkInfo();
            // True only when an active network exists and reports itself connected; a missing
            // service or no active network gives false.
            if (info != null && info.isConnected()) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 获取当前进程名称
     * 
     * @param context
     * @return
     */
    public static String getCurProcessName(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        // Matches this process's pid against the running app processes; returns null when no entry
        // matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static int tryParse(String value) {
        int va = 0;
        // Null, empty and the literal text "null" all give 0, and so does unparsable or
        // overflowing text, e.g. "12a" or "3000000000".
        if (!isEmptyOrNull(value)) {
            try {
                va = Integer.parseInt(value);
            } catch (NumberFormatException e) {
            }
        }
        return va;
    }

    public static int tryParse(String value, int defaValue) {
        int va = defaValue;
        if (!isEmptyOrNull(value)) {
            try {
                va = Integer.parseInt(value);
            } catch (NumberFormatException e) {
            }
        }
        return va;
    }

    public static float tryParse(String value, float defaValue) {
        float va = defaValue;
        // Unlike the int versions, this checks only TextUtils.isEmpty, so the text "null" reaches
        // parseFloat, throws, and the default is returned. The long version below behaves the same
        // way.
        if (!TextUtils.isEmpty(value)) {
            try {
                va = Float.parseFloat(value);
            } catch (NumberFormatException e) {
            }
        }
        return va;
    }

    public static long tryParse(String value, long defaValue) {
        long va = defaValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                va = Long.parseLong(value);
            } catch (NumberFormatException e) {
            }
        }
        return va;
    }

    public static boolean tryParse(String value, boolean defaValue) {
        boolean va = defaValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                // parseBoolean never throws: any text other than "true" in any letter case gives
                // false, so the default applies only to null or empty input, e.g. default true
                // with "yes" gives false.
                va = Boolean.parseBoolean(value);
            } catch (NumberFormatException e) {
            }
        }
        return va;
    }

    public static boolean isEmptyOrNull(String str) {
        // Only the exact lowercase "null" counts; "NULL" is treated as real text.
        return TextUtils.isEmpty(str) || str.equals("null");
    }

    public static String dealString(String str) {
        if (isEmptyOrNull(str))
            return "";
        return str;
    }

    public static int dipToPx(Context c, float dipValue) {
        // The result is truncated toward zero, e.g. 10dp at density 1.5 gives 15 and 10.5dp gives
        // 15.75, returned as 15. A null context falls back to the system display metrics.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dipValue, (c != null ? c.getResources() : Resources.getSystem()).getDisplayMetrics());
    }

    public static int spToPx(Context c, float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spValue, (c != null ? c.getResources() : Resources.getSystem()).getDisplayMetrics());
    }

    /**
     * 删除文件或文件夹
     * 
     * @param dir
     */
    public static void deleteDir(File dir) {
        if (dir.exists()) {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                // Depth-first: children are removed before their directory, because a directory is
                // deleted only once it is empty. Delete results are ignored.
                for (File f : files) {
                    deleteDir(f);
                }
                dir.delete();
            } else {
                dir.delete();
            }
        }
    }

    /**
     * 删除文件
     * 
     * @param path
     */
    public static void deleteFile(String path) {
        File f = new File(path);
        if (f.exists())
            f.delete();
    }

    public static boolean regex(String str, String rgx) {
        Pattern pattern = Pattern.compile(rgx);
        // find accepts a match anywhere in the string, e.g. regex("abc123", "\\d+") is true; use ^
        // and $ in rgx to require a whole-string match.
        return pattern.matcher(str).find();
    }

    /**
     * 转日期
     * 
     * @param dateString
     * @return
     */
    public static Date formatDate(String dateString) {
        // Checks run in order. A slash together with a space selects the 24-hour slash pattern
        // unless "am"/"pm" is present, and only lowercase "am"/"pm" are looked for.
        dateString = dateString.trim();
        // Default pattern when there is no slash and no am/pm marker. KK in the am/pm patterns is
        // the 0 to 11 hour and is read together with the marker.
        String formatString = "yyyy-MM-dd HH:mm:ss";
        if (dateString.indexOf("/") > -1 && dateString.indexOf(" ") > -1
                && dateString.indexOf("am") == -1 && dateString.indexOf("pm") == -1)
            formatString = "yyyy/MM/dd HH:mm:ss";
        else if (dateString.indexOf("/") > -1
                && (dateString.indexOf("am") > -1
                || dateString.indexOf("pm") > -1))
            formatString = "yyyy/MM/dd KK:mm:ss a";
        else if (dateString.indexOf("-") > -1 && (dateString.indexOf("am") > -1
                || dateString.indexOf("pm") > -1))
            formatString = "yyyy-MM-dd KK:mm:ss a";
        return formatDate(dateString, formatString);
    }

    /**
     * 转日期
     * 
     * @param dateString
     * @param formatString
     * @return
     */
    public static Date formatDate(String dateString, String formatString) {
        dateString = dateString.trim();
        SimpleDateFormat formatter = new SimpleDateFormat(formatString,
                Locale.getDefault());
        // With a ParsePosition, parse returns null on failure instead of throwing, and it stops at
        // the first character the pattern does not cover, so trailing text is ignored.
        Date strtodate = formatter.parse(dateString, new ParsePosition(0));
        return strtodate;
    }

    /**
     * 按指定格式格式化日期
     * 
     * @param date
     * @param formatString
     * @return
     */
    public static String formatDate(long date, String formatString) {
        String dateString = null;
        SimpleDateFormat formatter = new SimpleDateFormat(formatString,
                Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // The millisecond value is read as time since the epoch and rendered in the device's
        // default time zone.
        calendar.setTimeInMillis(date);
        dateString = formatter.format(calendar.getTime());
        return dateString;
    }

    /**
     * 格式化日期,默认yyyy-MM-dd HH:mm:ss格式
     * 
     * @param date
     * @return
     */
    public static String formatDate(long date) {
        String dateString = null;
        String formatString = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(formatString,
                Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        dateString = formatter.format(calendar.getTime());
        return dateString;
    }

    public static String getCurrentDate() {
        String formatString = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(formatString,
                Locale.getDefault());
        return formatter.format(new Date());
    }

    /**
     * 获取文件后缀(无点)
     * 
     * @param filepath
     * @return返回文件名扩展（没有.）
     */
    public static String getFileExtNoPoint(String filepath) {
        String fileext = "";
        try {
            // Takes everything after the last dot, e.g. "a/b.tar.gz" gives "gz"; null or a path
            // without a dot gives "".
            if (filepath != null && filepath.lastIndexOf(".") != -1) {
                fileext = filepath.substring(filepath.lastIndexOf(".") + 1,
                        filepath.length());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fileext;
    }

    public static String getFileName(String fillFullPath) {
        String filename = null;
        if (fillFullPath != null) {
            if (!(fillFullPath.lastIndexOf("/") == -1)
                    && !(fillFullPath.lastIndexOf(".") == -1)) {
                // Example: "/sdcard/a/photo.jpg" has its last slash at 9 and last dot at 15, so
                // substring(10, 15) gives "photo".
                int start = fillFullPath.lastIndexOf("/") + 1;
                int end = fillFullPath.lastIndexOf(".");
                // a dot before the last slash means the name has no extension
                filename = start > end ? "" : fillFullPath.substring(start, end);
            } else if ((fillFullPath.lastIndexOf("/") == -1)
                    && !(fillFullPath.lastIndexOf(".") == -1)) {
                // No slash, e.g. "photo.jpg", gives "photo". A path with no dot at all returns
                // null, with or without slashes.
                filename = fillFullPath.substring(0,
                        fillFullPath.lastIndexOf("."));
            }
        }
        return filename;
    }

    /**
     * 字节数组转成16进制字符串
     * 
     * @param b
     * @param isUpperCase true为大写,false为小写
     * @return
     */
    public static String byteToHex(byte[] b, boolean isUpperCase) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF reads the byte as unsigned 0 to 255, e.g. -1 becomes "ff";
            // single-digit values are padded, e.g. 10 becomes "0a", so each byte gives exactly two
            // characters.
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                sb.append("0");
            }
            if (isUpperCase)
                hex = hex.toUpperCase();
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * 文件拷贝
     * 
     * @param sourceFilePath
     * @param targetFilePath
     * @return
     */
    public static boolean copyFile(String sourceFilePath, String targetFilePath) {
        try {
            File sourceFile = new File(sourceFilePath);
            File targetFile = new File(targetFilePath);
            FileInputStream fin = new FileInputStream(sourceFile);
            // Opening without append truncates an existing target. Any exception on the way, such
            // as a missing source, makes the method return false.
            FileOutputStream fout = new FileOutputStream(targetFile);
            byte[] buffer = new byte[1024];
            int n = -1;
            while ((n = fin.read(buffer)) != -1) {
                fout.write(buffer, 0, n);
            }
            fin.close();
            fout.close();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Loopback addresses are skipped; the first IPv4 address in interface
                    // enumeration order is returned.
                    if (inetAddress.isLoopbackAddress()) {
                    } else if (inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        // Returned when no interface has a non-loopback IPv4 address or the interfaces cannot be
        // listed.
        return "127.0.0.1";
    }

    public static void openFile(Context activity, String filePathName) {

        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            String type = getFileExtNoPoint(filePathName);
            MimeTypeMap mtm = MimeTypeMap.getSingleton();
            // An unknown or empty extension gives a null MIME type, and the intent is then sent
            // with only the file URI. A failure to start the activity is printed, not thrown.
            String mimetype = mtm.getMimeTypeFromExtension(type);
            // set intent's file and MIME type
            intent.setDataAndType(Uri.fromFile(new File(filePathName)),
                    mimetype);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回应用的版本名
     * 
     * @param c
     * @return
     */
    public static String getVersionName(Context c) {
        return getVersionName(c, c.getPackageName());
    }

    /**
     * 返回指定应用的版本名
     * 
     * @param c
     * @param packageName
     * @return
     */
    public static String getVersionName(Context c, String packageName) {
        PackageManager packageManager = c.getPackageManager();
        String verName = "";
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(packageName,
                    0);
            // Stays "" when the package is not installed.
            verName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 获取应用版本号
     * 
     * @param c
     * @param packageName
     * @return
     */
    public static int getVersionCode(Context c, String packageName) {
        int vercode = -1;
        PackageManager packageManager = c.getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(packageName,
                    0);
            // Stays -1 when the package is not installed, so callers can tell a missing package
            // from a real version code.
            vercode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return vercode;
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 显示软键盘
     */
    public static void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // Focus is requested first so the keyboard attaches to this view.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * sha1加密
     * 
     * @param str 加密字符串
     * @return
     */
    public static String encryptSHA1(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Uses the platform default charset, while encryptMD5 encodes as UTF-8. The result is
            // 40 lowercase hex characters, and null or empty input returns null.
            byte[] sj = str.getBytes();
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                md.update(sj);
                byte[] digest = md.digest();
                return byteToHex(digest, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * md5加密
     * 
     * @param str
     * @return
     */
    public static String encryptMD5(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(str.getBytes("utf-8"));
                byte[] digest = md.digest();
                // 16 digest bytes become 32 lowercase hex characters; null or empty input, or a
                // digest failure, returns null.
                return byteToHex(digest, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getAbsoluteUrl(String baseUrl, String relativeUrl) {
        // One trailing slash is removed from the base and one leading slash is ensured on the
        // relative part, so "base/" with "path" gives "base/path". Only one slash is removed, so
        // "base//" keeps one of its two.
        baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0,
                baseUrl.length() - 1) : baseUrl;
        relativeUrl = !relativeUrl.startsWith("/") ? "/" + relativeUrl
                : relativeUrl;
        return String.format("%s%s", baseUrl, relativeUrl);
    }

    public static String saveDecimals(int type, double value) {
        String ret = "";
        // type 2 keeps two decimals, type 1 keeps one, any other value rounds to a whole number,
        // e.g. 3.14159 with type 2 gives "3.14". Formatting uses the default locale, so the
        // decimal separator can be a comma.
        if (type == 2)
            ret = String.format("%.02f", value);
        else if (type == 1)
            ret = String.format("%.01f", value);
        else
            ret = String.format("%.0f", value);
        return ret;
    }

    public static DisplayMetrics getScreenPix(Activity mActivity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills the metrics of the activity's default display, including its width and height in
        // pixels.
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static void saveImageAlbum(Context context, File file) throws FileNotFoundException {
        // Copies the image into the MediaStore, then asks the media scanner to scan the original
        // file path.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(),
                file.getName(), null);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + file.getAbsolutePath())));
    }
}
