// Stand-in for the Umeng share SDK's Config: global share settings (the progress dialog shown while sharing, and the link flag).
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    /** Shown while a share is being sent, dismissed when it is done. */
    public static Dialog dialog;
    public static boolean isloadUrl;
}
