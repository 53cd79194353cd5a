/*
 * Answers whether a millisecond timestamp stored in AppPreferences under a key lies more than a
 * given number of whole days from now. init must run first, because isExpired reads preferences
 * through the static application that init stores. The singleton it returns holds no state of its
 * own.
 */
package com.lanvaria.library.common.util;

import java.util.concurrent.TimeUnit;

import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.MyMakeupApplication;
import fenvovik.face.makeup.camera.beauty.selfie.youcam.photoeditor.prettymakeover.common.config.AppPreferences;

public class CacheTimer {

    private static CacheTimer instance = new CacheTimer();

    private static MyMakeupApplication application;

    private CacheTimer() {
    }

    public static CacheTimer init(MyMakeupApplication application) {
        CacheTimer.application = application;
        return instance;
    }


    /***
     * 判断key是否过期
     * @param key 存储key
     * @param days 过期天数
     * @return true 如果已经过期 false 如果还未过期
     */
    public static boolean isExpired(String key, int days) {
        // A key that was never saved reads as 0, so the age is counted from the epoch and the key
        // reports as expired.
        long saveTime = AppPreferences.getInstance(application).getLong(key, 0L);
        long nowTime = System.currentTimeMillis();
        // Whole days are compared with >, so with days = 7 an age of 7.9 days converts to 7 and is
        // not yet expired, while 8.0 days is.
        return elapsedTime(saveTime,nowTime, TimeUnit.DAYS) > days;
    }

    private static long elapsedTime(long start, long end, TimeUnit timeUnit) {
        // abs makes a saved time in the future count the same as one in the past, and convert
        // truncates toward zero.
        long diff = Math.abs(end - start);
        return timeUnit.convert(diff, TimeUnit.MILLISECONDS);
    }
}
