/*
 * Shows short toasts, optionally centered, after restyling their view: the font is changed and
 * each TextView in the toast's view tree has its background removed.
 */
package com.os.bdauction.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.os.bdauction.viewformatter.ViewTree;

public class Toasts {

	private Toasts(){}
	
	public static void show(Context mContext,int resId){
		// Resolves the string resource through Resources.string, then shows it like a plain
		// message.
		show(mContext,Resources.string(resId));
	}
	
	/**
	 * @param context 上下文
	 * @param msg 显示的字符串
	 */
	public static void show(Context context, CharSequence msg){
		Toast result = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		changeBackgroundAndFont(result.getView());
		result.show();
	}

	public static void showCentered(Context context, CharSequence msg){
		Toast result = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		result.setGravity(Gravity.CENTER,0,0);
		changeBackgroundAndFont(result.getView());
		result.show();
	}

	private static void changeBackgroundAndFont(View view) {
		FontManager.changeFont(view);
		// Resource 0 clears the background; the predicate limits this to TextViews.
		ViewTree.of(view).foreach(v -> v.setBackgroundResource(0), v -> v instanceof TextView);
	}
}
