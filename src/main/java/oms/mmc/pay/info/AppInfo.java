/*
 * Static lookups of app and device facts: manifest meta-data, the secure ANDROID_ID setting and a
 * local IPv4 address. Each method is independent and falls back to null or an empty string instead
 * of throwing.
 */
package oms.mmc.pay.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 应用和设备信息
 */
public class AppInfo {

    /**
     * 读取manifest中application的meta-data，没有时返回null
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || !info.metaData.containsKey(key)) {
                return null;
            }
            // String.valueOf turns non-string meta-data into text, so an integer value 42 comes
            // back as "42".
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 本机的第一个非回环IPv4地址，没有时返回空串
     */
    public static String getClientIp(Context context) {
        try {
            // Interfaces and addresses are taken in the order the system lists them, and the first
            // match wins; IPv6 addresses are skipped. Any exception, including one from a null
            // interface list, ends the search with "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface: no address
        }
        return "";
    }
}
