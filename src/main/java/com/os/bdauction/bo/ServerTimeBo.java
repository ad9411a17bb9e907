/*
 * Fetches the server's time string, stores its first eight characters as today's date in yyyyMMdd
 * form, and derives display labels for today and tomorrow from that stored value. getSystemTime
 * chains requests: the wrapped request is sent only from inside the time request's success
 * handler, after the date and checksum have been saved, so it runs with fresh values. A
 * date-update event is posted when a date is first stored and when the part after the eighth
 * character is "00".
 */
package com.os.bdauction.bo;

import com.android.volley.Response;
import com.os.bdauction.pojo.UpdateListEvent;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.CheckSumUtil;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.os.soft.rad.beans.OSResponse;
import com.os.soft.rad.utils.SharedPreferencesUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ServerTimeBo {
    /**
     * Preference key holding the date part; getTodayDate reads the same key through its literal.
     */
    public static final String SERVERTIME = "serverTime";

    /**
     * Fetches server time first and only then sends the wrapped request. If the time request
     * fails, the wrapped request is never sent and each errorListener is called with the error.
     */
    public static <T> void getSystemTime(String relativeUrl, Class<T> clazz, RequestParams params,
                                             Response.Listener<OSResponse<T>> listener,
                                             Response.ErrorListener... errorListeners) {
        RequestManager.newRequest("getServerTime", String.class, new RequestParams(), response -> {
            String systemTime = response.getObj();
            // When no date was stored yet, the event fires here; it can fire again below in the
            // same call if the trailing part is also "00".
            if (SharedPreferencesUtils.getPreference(SERVERTIME, "").equals("")
                    && !systemTime.equals("")) {

                SharedPreferencesUtils.savePreference(SERVERTIME, subTimeStr(systemTime));
                BusProvider.getDefault().post(new UpdateListEvent.updateDateEvent());
            }
            SharedPreferencesUtils.savePreference(SERVERTIME,subTimeStr(systemTime));
            // substring(8) is everything after the date part and must equal exactly "00"; strings
            // shorter than eight characters already make subTimeStr throw before this point.
            if (systemTime.substring(8).equals("00")){
                BusProvider.getDefault().post(new UpdateListEvent.updateDateEvent());
            }
            // The checksum is built from the full time string and saved before the wrapped request
            // is created.
            CheckSumUtil.saveMD5CheckSumStr(systemTime);
            RequestManager.newRequest(relativeUrl, clazz, params, listener, errorListeners);
        }, volleyError -> {
            for (Response.ErrorListener errorListener : errorListeners) {
                errorListener.onErrorResponse(volleyError);
            }
        });
    }

    /**
     * Keeps characters 0 to 7; the input needs at least eight characters or substring throws.
     */
    public static  String subTimeStr(String time){
        String times = time.substring(0,8);
        return times;
    }

    /**
     * Parses yyyyMMdd, adds one day through Calendar so month and year ends roll over, and formats
     * back in the same pattern; unparsable input is logged and null is returned.
     */
    public static String getNextDayTime(String todayDate){

        String nextDateTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");//设置初始时间格式
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(todayDate));
            calendar.add(Calendar.DAY_OF_YEAR, 1);//+1表示加一天日期，-1表示获取前一天。
            nextDateTime = sdf.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return nextDateTime;
    }

    /**
     * Returns two labels of the form month 月 day 日, taken from characters 4 to 6 and 6 to 8 of
     * today and of the next day; with no stored date both slots hold the text "null".
     */
    public static String[] getTodayDate(){
        String dateStr[] = new String[2];
        String todayDate = SharedPreferencesUtils.getPreference("serverTime", "");
            if (todayDate.equals("")){
                dateStr[0] = "null";
                dateStr[1] = "null";
            }else {
                dateStr[0] = todayDate.substring(4, 6) + "月" + todayDate.substring(6, 8) + "日";
                String tomorrowDate = getNextDayTime(todayDate);
                dateStr[1] = tomorrowDate.substring(4, 6) + "月" + tomorrowDate.substring(6, 8) + "日";
            }
        return dateStr;
    }
}
