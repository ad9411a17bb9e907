/*
 * Asks the server for the minimum supported app version, compares it with the version string
 * written into these calls, and when the app is older shows a dialog whose confirm button opens
 * the app's store page. checkForceUpdate can also, when the app meets the minimum, ask for an
 * auto-upgrade version and offer an update dialog unless a preference stored under that version
 * name is true. Versions are compared as dot-separated integer parts. Responses are handled when
 * they arrive, and any exception while parsing or comparing is caught, so a malformed answer shows
 * nothing.
 */
package com.os.bdauction.bo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.os.bdauction.dialog.AutoUpdateDialog;
import com.os.bdauction.dialog.NotifyDialog;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.os.soft.rad.context.AppContext;
import com.os.soft.rad.utils.SharedPreferencesUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ForceUpdate {

  /**
   * This is a regular expression for String.split, escaped because a bare "." would match every
   * character.
   */
  public static final String SPLIT = "\\.";
  public static final String TAG = ForceUpdate.class.getName();

  /**
   * 检测是否需要强制更新
   *
   * @param isAutoUpdate 是否自动更新
   */
  public static void checkForceUpdate(final Context context, final boolean isAutoUpdate) {

    // Only a weak reference is held while the request is pending; if the context has been
    // collected by the time the answer arrives, the force dialog is skipped and the auto-update
    // check gets null, which keeps it from showing its dialog.
    final WeakReference<Context> weakContext = new WeakReference<>(context);
    // get minValidVersion
    RequestManager.newRequest(
            "sysconfig/Android_minValidVersion",
            String.class,
            new RequestParams(),
            response -> {
              if (response.getObj() != null) {
                try {
                  String minValidVersionName = response.getObj().trim();
                  Log.d(TAG, "minValidVersionName: " + minValidVersionName + " currentVersionName: " + "2.1.3");

                  // A non-numeric version part makes parsing throw, and the catch below then ends
                  // the check without any dialog.
                  boolean validVersion = isCurrentVersionValid(minValidVersionName, "2.1.3");
                  // 检查强制更新
                  if (!validVersion && weakContext.get() != null) {
                    showForceUpdateDialog(weakContext.get());
                  } else {
                    if(isAutoUpdate) {
                      //检查自动更新
                      isShouldAutoUpdate(weakContext.get());
                    }
                  }
                } catch (Exception ignore) {
                }
              }
            }
    );
  }

  /**
   * 启动时检测是否需要强制更新; the dialog goes on the screen that is active when the answer
   * arrives, and nothing is shown while none is.
   */
  public static void detectMinValidVersion() {
    RequestManager.newRequest(
            "sysconfig/Android_minValidVersion",
            String.class,
            new RequestParams(),
            response -> {
              Activity activity = AppContext.activeActivity;
              if (response.getObj() != null && activity != null) {
                try {
                  if (!isCurrentVersionValid(response.getObj().trim(), "2.1.3")) {
                    showForceUpdateDialog(activity);
                  }
                } catch (Exception ignore) {
                }
              }
            }
    );
  }

  /**
   * 检查自动更新
   */
  private static void isShouldAutoUpdate(Context context) {
    RequestManager.newRequest(
            "getAutoUpgrade",
            String.class,
            new RequestParams(),
            response -> {
              if (response.getObj() != null) {
                try {
                  String objStr = response.getObj().trim();
                  JSONObject objJsonStr = new JSONObject(objStr);
                  String autoMinVersionName = objJsonStr.optString("version");
                  String content = objJsonStr.optString("content");
                  boolean validVersion = isCurrentVersionValid(autoMinVersionName, "2.1.3");
                  // The flag is read under the server's version name with a default of false, so a
                  // stored true for, say, "2.2.0" suppresses the dialog for that version only.
                  boolean isShouldTip = SharedPreferencesUtils.getPreference(autoMinVersionName, false);
                  if (!validVersion && context != null && !isShouldTip) {
                      // The dialog is only offered when the app is older than the auto-upgrade
                      // version and a context is still available.
                      AutoUpdateDialog dialog = new AutoUpdateDialog(context, content, autoMinVersionName);
                      dialog.setCanceledOnTouchOutside(false);
                      dialog.show();
                  }
                } catch (Exception ignore) {
                }
              }
            }
    );
  }

  private static boolean isCurrentVersionValid(String minValidVersion, String currentVersion) {

    int[] lowerVersionNos = transform2Ints(minValidVersion);
    int[] currentVersionNos = transform2Ints(currentVersion);
    boolean validVersion = true;

    // Parts are compared left to right, a missing part counting as 0: with a minimum of "2.1.4"
    // or "3.0" and a current version of "2.1.3" this returns false; "2.1" and equal versions
    // return true.
    for (int i = 0; i < Math.max(lowerVersionNos.length, currentVersionNos.length); i++) {
      int currentNo = i < currentVersionNos.length ? currentVersionNos[i] : 0;
      int lowerNo = i < lowerVersionNos.length ? lowerVersionNos[i] : 0;
      if (currentNo == lowerNo) {
        continue;
      } else if (currentNo > lowerNo) {
        return true;
      } else {
        return false;
      }
    }
    return validVersion;
  }

  private static void showForceUpdateDialog(Context context) {
    new NotifyDialog.Builder(context)
            .message("您当前的版本已不再支持，请下载最新版本")
            .cancelable(false)
            .cancelOnTouchOutSide(false)
            .confirmBtnName("升级应用")
            .autoDismiss(false)
            .onConfirmClickListener((dialog, which) -> {
                    // The dialog's only action is the update, which opens the store from the
                    // context the dialog was built with.
                    update(context);
            })
            .show();
  }

  public static void update(Context mActivity) {
      // If no app handles the store link, startActivity throws ActivityNotFoundException and the
      // catch opens the website in a browser instead; an exception there is not caught.
      try {
          String url = "market://details?id=com.os.bdauction";
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(url));
          mActivity.startActivity(intent);
      } catch (Exception e) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse("http://www.auction.example/"));
          mActivity.startActivity(intent);
      }
  }


  private static int[] transform2Ints(String versionName) {

    // For example "2.1.3" splits into "2", "1" and "3" and becomes {2, 1, 3}; a part such as "3b"
    // makes parseInt throw up to the callers' catch blocks.
    String[] splits = versionName.split(SPLIT);
    int[] versionNos = new int[splits.length];
    for (int i = 0; i < splits.length; i++) {
      versionNos[i] = Integer.parseInt(splits[i]);
    }
    return versionNos;
  }

}
