/*
 * Helpers for the spot11 module. getTimeDate turns a timestamp string in seconds or milliseconds
 * into a today, tomorrow or day-after label from resources, or into a formatted date.
 * getNikeUserData reads a nickname and an avatar URL from a JSON response into a UserBean.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.json.CoreJsonUtil;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Spot11Util {

    /**
     * Returns null for an empty timestamp. showStr is the pattern passed to
     * DataConvertUtil.date2String for any day that gets no label.
     */
    public static String getTimeDate(String pubTime, String showStr) {
        if (Util.isEmpty(pubTime))
            return null;

        // "today" is taken on each call, so it follows the date while the process lives.
        Calendar currentData = Calendar.getInstance();
        Date nowData = new Date(System.currentTimeMillis());
        currentData.setTime(nowData);
        // seconds-based timestamps are converted to milliseconds
        String showTime = pubTime;
        // Any length other than 10 is taken as milliseconds unchanged. A non-numeric value goes to
        // ConvertUtils.toLong, and its result is not checked here.
        if (pubTime.length()==10){
            showTime += "000";
        }

        Calendar calendar = Calendar.getInstance();
        Date date = new Date(ConvertUtils.toLong(showTime));
        calendar.setTime(date);
        // Labels apply only within the current calendar year: a difference of 0, 1 or 2 days of
        // year picks the today, tomorrow or day-after string. Past days give negative differences
        // and are formatted. A day just past a year boundary is formatted too, because the years
        // differ.
        if (calendar.get(Calendar.YEAR) == currentData.get(Calendar.YEAR)) {
            int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR) - currentData.get(Calendar.DAY_OF_YEAR);
            if (dayOfYear == 0) {
                showTime = ResourceUtils.getString(R.string.spot11_date_today_tv);
            } else if (dayOfYear == 1) {
                showTime = ResourceUtils.getString(R.string.spot11_date_tomorrow_tv);
            } else if (dayOfYear == 2) {
                showTime = ResourceUtils.getString(R.string.spot11_date_after_tv);
            } else {
                showTime = DataConvertUtil.date2String(date, showStr);
            }
        } else {
            showTime = DataConvertUtil.date2String(date, showStr);
        }
        return showTime;
    }

    /**
     * A JSON parse error in the response is printed, and an empty UserBean is returned.
     */
    public static UserBean getNikeUserData(String response) {
        UserBean bean = new UserBean();
        try {
            JSONObject jsonObject = new JSONObject(response);
            bean.setNick_name(CoreJsonUtil.parseJsonBykey(jsonObject, "custom_nickname"));
            try {
                // If custom_avatar is missing or not an object, getJSONObject throws and the catch
                // stores its plain string value instead. An object is turned into
                // host+dir+filepath+filename with no separator.
                JSONObject obj = jsonObject.getJSONObject("custom_avatar");
                if (obj != null) {
                    String filename = CoreJsonUtil.parseJsonBykey(obj, "filename");
                    String avatar = CoreJsonUtil.parseJsonBykey(obj, "host") + CoreJsonUtil.parseJsonBykey(obj, "dir") + CoreJsonUtil.parseJsonBykey(obj, "filepath") + filename;
                    bean.setNick_avatar(avatar);
                }
            } catch (Exception e) {
                String avatar = CoreJsonUtil.parseJsonBykey(jsonObject, "custom_avatar");
                bean.setNick_avatar(avatar);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bean;

    }

}
