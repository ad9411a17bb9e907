/*
 * Keeps an approximate server clock. syncTime stores the latest server time, a one-second tick
 * adds 1000 ms on the main thread between syncs, and getImpreciseCurrentTime reads the result.
 */
package com.os.bdauction.utils;

import android.util.Log;

import com.os.bdauction.bo.ServerTimeBo;
import com.os.bdauction.pojo.UpdateListEvent;
import com.os.soft.rad.utils.SharedPreferencesUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class SysTime {
    /**
     * Each subscription to this interval runs its own one-second timer.
     */
    public static final Observable<Long> TICK_OBSERVABLE = PublishSubject.interval(1, TimeUnit.SECONDS);

    static {
        // advance the local clock by one second on every tick
        TICK_OBSERVABLE.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long tick) {
                currentTime = currentTime + 1000;
            }
        });
    }

    public static Observable<Long> observeTick() {
        return TICK_OBSERVABLE;
    }
    private static long lastSyncTime = 0L;
    private static long currentTime = 0L;

    public static void syncTime(long time){
        Log.d("同步系统时间","最新时间："+ time + " 上次同步时间："+ lastSyncTime);
        String newTime = BDDateFormat.formatDateHour(time).toString();
        String lastTime = BDDateFormat.formatDateHour(lastSyncTime).toString();
        String lastSplite = lastTime.substring(8,lastTime.length());
        // Fires only when the formatted new time reads "00" from index 8 on and the last synced
        // one did not, so repeated syncs in that span save the preference and post the event once.
        if (newTime.substring(8,newTime.length()).equals("00") && !lastSplite.equals("00")){
            SharedPreferencesUtils.savePreference("serverTime", ServerTimeBo.subTimeStr(newTime));
            BusProvider.getDefault().post(new UpdateListEvent.updateDateEvent());
        }
        // Older or equal times are ignored so the clock never moves back; with last 5000 and time
        // 3000, currentTime keeps ticking from its own value.
        if (time > lastSyncTime) {
            lastSyncTime = time;
            currentTime = lastSyncTime;
        }
    }

    public static long getImpreciseCurrentTime(){
        return currentTime;
    }
}
