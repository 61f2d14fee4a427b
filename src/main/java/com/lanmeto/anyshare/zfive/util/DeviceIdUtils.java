package com.lanmeto.anyshare.zfive.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Random;
import java.util.UUID;

public class DeviceIdUtils
{

    private static Random random = new Random();

    /**
     * get a device uuid built from the device id, the sim serial number and the android id
     *
     * @param ctx context for reading the device information
     * @return UUID
     * @require android.permission.READ_PHONE_STATE
     */
    public static String getDeviceUuid(Context ctx) {

        // Needs READ_PHONE_STATE for the device id and SIM serial.
        final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

        // Prefixing with "" turns a null into "null", so missing values still hash and never throw
        // here.
        final String device_id = "" + tm.getDeviceId();
        final String sim_serial_number = "" + tm.getSimSerialNumber();
        final String android_id = "" + Settings.Secure.getString(
                ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The same three inputs always give the same UUID. Nothing random is involved.
        final long mostSigBits = android_id.hashCode();
        // The device id hash fills the upper 32 bits and the SIM serial hash is OR'd into the
        // lower bits.
        final long leastSigBits = ((long) device_id.hashCode() << 32) | sim_serial_number.hashCode();

        UUID uuid = new UUID(mostSigBits, leastSigBits);

        return uuid.toString();
    }
}
