package cn.lorvaria.minecraftonlinebox.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.lorvaria.minecraftonlinebox.ImagePreviewActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StringUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * The value of the application's manifest meta-data named key, or null when there is none.
     */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            return info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The number in str, or defValue when str is not a number.
     */
    public static int toInt(String str, int defValue) {
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * A friendly form of a time given as unix seconds ("1432520000") or as
     * "yyyy-MM-dd HH:mm:ss": 刚刚, x分钟前 within the hour, x小时前 earlier today, 昨天, otherwise
     * the date as yyyy-MM-dd. Text of neither form comes back as it is.
     */
    public static String friendly_time2(String sdate) {
        Date time;
        if (sdate.matches("\\d+")) {
            time = new Date(Long.parseLong(sdate) * 1000L);
        } else {
            try {
                time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sdate);
            } catch (ParseException e) {
                return sdate;
            }
        }
        long now = System.currentTimeMillis();
        long diff = now - time.getTime();
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long todayStart = today.getTimeInMillis();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (time.getTime() >= todayStart) {
            return diff / HOUR + "小时前";
        } else if (time.getTime() >= todayStart - 24 * HOUR) {
            return "昨天";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(time);
    }

    /**
     * Now, as yyyy-MM-dd HH:mm:ss.
     */
    public static String getStringDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * A time given in unix seconds, as yyyy-MM-dd.
     */
    public static String getOnlineDetailDate(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000L));
    }

    /**
     * Opens the image preview at position of urls.
     */
    public static void showImagePreview(Context context, int position, String[] urls) {
        ImagePreviewActivity.showImagePrivew(context, position, urls);
    }
}
