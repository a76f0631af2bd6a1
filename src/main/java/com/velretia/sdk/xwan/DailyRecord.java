/*
 * Keeps one date per tag in a private preferences file so a caller can tell whether something
 * already happened on the current local calendar day; isRecordedToday both checks and marks, so
 * only its first call per tag each day returns false.
 */
package com.velretia.sdk.xwan;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class DailyRecord {
    public static boolean isRecordedToday(Context context, String tag){
        SharedPreferences todayPreferences = context.getSharedPreferences("todayyx", Context.MODE_PRIVATE);
        String savedDate = todayPreferences.getString(tag, "");
        Calendar calendar=Calendar.getInstance();
        // The date key is year-month-day with no zero padding, and MONTH is zero-based, hence the
        // plus one.
        String today = calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH);
        if(!savedDate.equals(today)) {
            saveTodayRecord(context, tag);
            return false;
        }else
            return true;
    }

    public static void saveTodayRecord(Context context, String tag){
        Calendar calendar=Calendar.getInstance();
        String today = calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+calendar.get(Calendar.DAY_OF_MONTH);
        SharedPreferences todayPreferences = context.getSharedPreferences("todayyx", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = todayPreferences.edit();
        edit.putString(tag, today);
        edit.commit();
    }
}
