/*
 * Builds a device identifier from the IMEI, the SIM serial number and ANDROID_ID, combining the
 * three into one UUID. The same three values always give the same UUID string.
 */
package com.lanmeto.anyshare.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Random;
import java.util.UUID;

/**
 * 获取设备ID工具类
 *
 */
public class DeviceIdUtil {

    private static Random r = new Random();

    /**
     * 返回ID
     */
    public static String getDeviceUuid(Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String imeiStr = "" + tm.getDeviceId();
        String devicesIDStr = "" + tm.getSimSerialNumber();
        String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // String concatenation turns a null value into the text "null", so missing values still
        // hash. ANDROID_ID's hash forms the high 64 bits, and the IMEI hash shifted left by 32 is
        // ORed with the SIM hash to form the low bits.
        UUID deviceUuid = new UUID((long)androidId.hashCode(), ((long)imeiStr.hashCode() << 32) | (long)devicesIDStr.hashCode());
        return deviceUuid.toString();
    }


}
