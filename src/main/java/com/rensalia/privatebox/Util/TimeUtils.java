/*
 * Static helpers that turn the current local time into strings for display and for ids, plus
 * stringToDate to parse the display form back. Each formatting method builds a fresh
 * SimpleDateFormat in the default locale and time zone. Each one checks for a null result, then
 * tries getChineseTime and finally an empty string.
 */
package com.rensalia.privatebox.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * Gives 19 characters, zero-padded and 24-hour; stringToDate reads this same pattern.
     */
    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = sdf.format(new Date(System.currentTimeMillis()));
        if (str == null) {
            str = getChineseTime();
            if (str == null) {
                str = "";
            }
        }
        return str;
    }

    /**
     * Fourteen digits at one-second resolution, so two calls within the same second return the
     * same id.
     */
    public static String createAutoID(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String str = sdf.format(new Date(System.currentTimeMillis()));
        if (str == null) {
            str = getChineseTime();
            if (str == null) {
                str = "";
            }
        }
        return str;
    }


    /**
     * Same pattern as getCurrentTime.
     */
    public static String getPayTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = sdf.format(new Date(System.currentTimeMillis()));
        if (str == null) {
            str = getChineseTime();
            if (str == null) {
                str = "";
            }
        }
        return str;
    }

    /**
     * Time of day only, 24-hour, with no date part.
     */
    public static String getAlarmTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String str = sdf.format(new Date(System.currentTimeMillis()));
        if (str == null) {
            str = getChineseTime();
            if (str == null) {
                str = "";
            }
        }
        return str;
    }

    public static String getAlarmTimeDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String str = sdf.format(new Date(System.currentTimeMillis()));
        if (str == null) {
            str = getChineseTime();
            if (str == null) {
                str = "";
            }
        }
        return str;
    }

    /**
     * Puts the six-character "Action" prefix in front of createID's result.
     */
    public static String createActionID() {
        return "Action" + createID();
    }

    /**
     * Same output as createAutoID, with no random part.
     */
    public static String getPayID() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String str = sdf.format(new Date(System.currentTimeMillis()));
        if (str == null) {
            str = getChineseTime();
            if (str == null) {
                str = "";
            }
        }
        return str;
    }

    public static String createID() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String key = sdf.format(new Date(System.currentTimeMillis()));
        if (key == null) {
            key = getChineseTime();
            if (key == null) {
                key = "";
            } else {
                key = key + RandomUtil.getRandomNum(1000, 9999);
            }
        } else {
            // If RandomUtil.getRandomNum returns a value from 1000 to 9999, it has four digits,
            // which gives an 18-character id; ids from the same second differ only when those
            // random parts differ.
            key = key + RandomUtil.getRandomNum(1000, 9999);
        }
        return key;
    }

    /**
     * 当前时间，格式为 yyyy年MM月dd日HHmmss
     *
     * @return
     */
    public static String getDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HHmmss");
        String str = sdf.format(new Date(System.currentTimeMillis()));
        if (str == null) {
            str = getChineseTime();
            if (str == null) {
                str = "";
            }
        }
        return str;
    }

    /**
     * 转换为标准格式
     *
     * @return
     */
    public static String getChineseTime() {
        // 获取Calendar

        Calendar calendar = Calendar.getInstance();

        // Fields are not zero-padded and no space follows 日, so hour 9, minute 5, second 7 end the
        // string as "日9:5:7"; this form does not match stringToDate's pattern.
        String year = calendar.get(Calendar.YEAR) + "年";

        // 第一个月从0开始，所以得到月份＋1

        String month = (calendar.get(Calendar.MONTH) + 1) + "月";

        String day = calendar.get(Calendar.DAY_OF_MONTH) + "日";

        String hour = calendar.get(Calendar.HOUR_OF_DAY) + ":";

        String minute = calendar.get(Calendar.MINUTE) + ":";

        String second = calendar.get(Calendar.SECOND) + "";

        return year + month + day + hour + minute + second;

    }


    /**
     * 将字符串转为日期
     */
    public static Date stringToDate(String time) {
        // Returns null when the text does not match, and also for null input, because the
        // NullPointerException from parse is caught too. Parsing is lenient by default, so an
        // out-of-range field such as minute 61 rolls into the next hour.
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return simpleDateFormat.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
