package com.soldalin.party.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.soldalin.party.app.AppHolder;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * Process-wide device id, derived once and then cached in the "device_id" preferences file, so
 * later launches return the same value.
 */
public class DeviceUuidFactory {
    /**
     * Which input produced the id: "1" Android ID, "2" telephony device id, "3" random. It stays
     * "0" when the id was read back from preferences.
     */
    private static String uuidSource="0";
    protected static UUID deviceUuid;

    private static DeviceUuidFactory instance = null;
    private DeviceUuidFactory(){
        // Double-checked so only the first caller reads or derives the id. Later instances reuse
        // the static value.
        if (deviceUuid == null) {
            synchronized (DeviceUuidFactory.class) {
                if (deviceUuid == null) {
                    Context context = AppHolder.getInstance().getAppContext();
                    final SharedPreferences prefs = context.getSharedPreferences("device_id",Context.MODE_PRIVATE);
                    final String id = prefs.getString("device_id",null);
                    // A stored id always wins, so the source chosen on the first run stays fixed
                    // for later launches.
                    if (id != null) {
                        // Use the ids previously computed and stored in the prefs file
                        deviceUuid = UUID.fromString(id);
                    } else {
                        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                        // Use the Android ID unless it's broken, in which case fallback on deviceId,
                        // unless it's not available, then fallback on a random number which we store
                        // to a prefs file

                        try {
                            // One specific Android ID value is excluded, and the telephony id is
                            // tried instead. Any other Android ID is hashed into a name-based
                            // UUID.
                            if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                                uuidSource="1";
                                deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                            } else {
                                final String deviceId = ( (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                                // The telephony id is skipped when it is null or matches one of
                                // two fixed values, compared case-insensitively.
                                if (deviceId!=null && !"0123456789abcdef".equals(deviceId.toLowerCase())
                                        && !"000000000000000".equals(deviceId.toLowerCase())) {
                                    uuidSource="2";
                                    deviceUuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
                                } else {
                                    uuidSource="3";
                                    deviceUuid= UUID.randomUUID();
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            uuidSource="3";
                            deviceUuid= UUID.randomUUID();
                        }finally {
                            // Runs on every branch, so the source digit always replaces the first
                            // character of the UUID text before it is parsed and stored.
                            deviceUuid = UUID.fromString(uuidSource + deviceUuid.toString().substring(1));
                        }

                        // Write the value out to the prefs file
                        prefs.edit().putString("device_id", deviceUuid.toString()).commit();
                    }
                }
            }
        }
    }

    /**
     * Lazy singleton. The constructor fills the shared static UUID, so getDeviceId only works
     * after this has run once.
     */
    public static DeviceUuidFactory getInstance(){
        if (instance == null){
            synchronized (DeviceUuidFactory.class){
                if (instance == null){
                    instance = new DeviceUuidFactory();
                }
            }
        }
        return instance;
    }

    public String getDeviceId(){
        Log.d("DeviceUuidFactory"," ------>获取的设备ID号为："+DeviceUuidFactory.deviceUuid.toString());
        return DeviceUuidFactory.deviceUuid.toString();
    }
}
