/*
 * Latitude and longitude held as strings together with an expiry time.
 */
package com.soldalin.party.model;

public class JingWeiDu {
    public String latitude;
    public String longitude;

    private static final long SAVE_TIME = 10 * 60 * 1000; // 10分钟

    /** 保存地点时间 */
    public long saveTime;

    public JingWeiDu(double latitude, double longitude) {
        this.latitude = String.valueOf(latitude);
        this.longitude = String.valueOf(longitude);
        // saveTime is an absolute expiry in milliseconds, ten minutes after creation; e.g. a
        // location created at 1,000,000 ms expires after 1,600,000 ms.
        saveTime = System.currentTimeMillis() + SAVE_TIME;
    }

    /**
     * With this constructor saveTime stays 0, so timeOut returns true until saveTime is set.
     */
    public JingWeiDu() {

    }

    /** 经纬度是否超出时间 */
    public boolean timeOut() {
        return System.currentTimeMillis() > saveTime;
    }
}
