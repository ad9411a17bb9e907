// Replacement for the maker's library class AppContext: holds the activity in front, which the app's activities set.
package com.os.soft.rad.context;

import android.app.Activity;

public class AppContext {
    public static Activity activeActivity;
}
