/*
 * Runs app-wide setup when the application starts and teardown when it stops, through the shared
 * Instance. onStart restores the saved remind balance, initializes scaling and fonts, starts the
 * socket request queue, and turns on StrictMode only for debuggable builds. It then installs a
 * custom pull-to-refresh loading layout and asks for the remind list and the minimum valid
 * version, sets up Baidu statistics, and installs LeakCanary. onStop stops the socket queue and
 * saves the remind balance, which balances the first steps of onStart.
 */
package com.os.bdauction.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.TypedArray;
import android.os.StrictMode;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.os.bdauction.bo.ForceUpdate;
import com.os.bdauction.bo.RemindBo;
import com.os.bdauction.socket.SocketRequestQueue;
import com.os.bdauction.widget.CustomLoadingLayout;
import com.squareup.leakcanary.LeakCanary;

public class AppLifeCycleNotifier {
    public static AppLifeCycleNotifier Instance = new AppLifeCycleNotifier();

    public final void onStart(Application app) {
        RemindBo.restoreRemindBalance();
        SmartScale.initialize(app);
        FontManager.initialize(app);
        SocketRequestQueue.getInstance().start();
        strictMode(app);

        // Every pull-to-refresh list created after this call uses CustomLoadingLayout for its
        // header and footer.
        PullToRefreshBase.setCustomLoadingLayoutFactory(new PullToRefreshBase.LoadingLayoutFactory() {
            @Override
            public LoadingLayout newLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation orientation, TypedArray attrs) {
                return new CustomLoadingLayout(context, mode, orientation, attrs);
            }
        });

        // 加载我的提醒列表
        RemindBo.requestMyRemindList(null);
        // 检测App是否需要强制更新
        ForceUpdate.detectMinValidVersion();

        // 百度统计
        StatService.setDebugOn(false);
        StatService.setAppChannel(app, "", false);

        LeakCanary.install(app);
    }

    /**
     * The checks run only when the FLAG_DEBUGGABLE bit is set, and penaltyLog means each violation
     * is only logged and never crashes the app.
     */
    private static void strictMode(Context app) {
        int flags = app.getApplicationInfo().flags;
        if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectCustomSlowCalls().detectDiskReads().detectDiskWrites()
                    .detectNetwork().detectAll().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectActivityLeaks().detectLeakedClosableObjects().detectLeakedSqlLiteObjects()
                    .detectAll().penaltyLog().build());
        }
    }

    public final void onStop() {
        SocketRequestQueue.getInstance().stop();
        RemindBo.saveRemindBalance();
    }
}
