/*
 * Shows a notification-style banner in its own window at the top of the screen. It slides down,
 * stays up, then slides back up and is removed. showCustomToast inflates and adds the view, then
 * calls ScrollDownAni. When that ends, ScrollUpAni starts after a 2200 ms delay, and its end calls
 * hideCustomToast. Touch handling lets an idle banner be flicked up or tapped away at once. A tap
 * also calls the registered listener, so setCustomToastListener must be called before a tap can
 * arrive.
 */
package com.os.bdauction.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.os.bdauction.R;
import com.os.bdauction.utils.FontManager;

/**
 * 系统级仿Toast效果，带有动画效果
 */

public class CustomToast implements View.OnTouchListener {

    private Context mContext;
    private WindowManager mWM;
    private WindowManager.LayoutParams mParams;
    private View mView;
    private ObjectAnimator mTransUpAni;
    private ObjectAnimator mTransDownAni;
    /**
     * Natural height of the inflated view. Both animations move the view up by this amount, so it
     * starts and ends just above its window.
     */
    private int mStartHeight;
    private CustomToastListener mCustomToastListener;
    /**
     * Raw screen Y of the last ACTION_DOWN, compared with the Y at ACTION_UP.
     */
    private int mStartY;
    /**
     * Time of the previous ACTION_UP in milliseconds. Starting at 0 makes the first release pass
     * the 1500 ms check.
     */
    private long mLastUpTime = 0;

    public CustomToast(Context context) {
        mContext = context;
        mWM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mParams = new WindowManager.LayoutParams();

        if(Build.VERSION.SDK_INT <= 18){
            mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }else{
            mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        //设置窗口高度

        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        //设置窗口宽度

        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        //设置窗口透明

        mParams.format = PixelFormat.TRANSLUCENT;

        //设置窗口的重心

        mParams.gravity = Gravity.LEFT | Gravity.TOP;

        //设置窗口x轴偏移

        mParams.x = 0;

        //设置窗口y轴偏移

        mParams.y = 0;

        //设置窗口不获取焦点、保持屏幕常亮、锁屏时显示

        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;

    }

    /**
     * 显示仿toast效果的自定义控件
     * @param title
     * @param content
     */
    public void showCustomToast(String title, String content) {
        mView = View.inflate(mContext, R.layout.layout_notification, null);
        FontManager.changeFont(mView);
        // A measure spec of 0 is UNSPECIFIED, so the view reports its natural height before it is
        // attached to any window.
        mView.measure(0, 0);
        mStartHeight = mView.getMeasuredHeight();
        TextView mTitle = (TextView) mView.findViewById(R.id.tv_notification_title);
        TextView mContent = (TextView) mView.findViewById(R.id.tv_notification_content);
        mTitle.setText(title);
        mContent.setText(content);
        //设置触摸事件
        mView.setOnTouchListener(this);
        //添加自定义控件到WindowManager中
        mWM.addView(mView, mParams);
        // Starts the chain of animations that ends with the window being removed.
        ScrollDownAni(mView);
    }

    /**
     * 隐藏仿toast控件
     */
    public void hideCustomToast() {
        // Calling this again after removal does nothing, because mView is then null.
        if (mView != null) {
            if (mView.getParent() != null) {
                mWM.removeView(mView);
            }
            mView = null;
        }
    }

    /**
     * 消息框向下滑动的动画
     * @param view
     */
    private void ScrollDownAni(View view){
        mTransDownAni = ObjectAnimator.ofFloat(view, "translationY", -mStartHeight, 0f);
        mTransDownAni.setDuration(350).start();
        mTransDownAni.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // This uses the field rather than the parameter, so it moves whichever view is
                // current when the slide-down ends.
                ScrollUpAni(mView, 2200);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * 消息框向上滑动的动画
     * @param view
     * @param time  延时滑动时间
     */
    private void ScrollUpAni(View view, long time){
        mTransUpAni = ObjectAnimator.ofFloat(view, "translationY", 0f, -mStartHeight);
        // The delay is how long the banner stays fully shown; the touch handler passes 0 to make
        // it leave at once.
        mTransUpAni.setStartDelay(time);
        mTransUpAni.setDuration(350).start();
        mTransUpAni.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // When the slide-up finishes, the window is removed.
                hideCustomToast();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }



    private int getStatusBarHeight() {
        int result = 0;
        // The framework dimension is looked up by name. An id of 0 means it was not found, and the
        // result stays 0.
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                mStartY = (int) motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                long dPlayTime = mTransDownAni.getCurrentPlayTime();
                // Until the first slide-up is created, mTransUpAni is null and its play time
                // counts as 0.
                long uPlayTime = mTransUpAni != null ? mTransUpAni.getCurrentPlayTime() : 0;
                int newY = (int) motionEvent.getRawY();
                long newUpTime = System.currentTimeMillis();
                long diffTime = newUpTime - mLastUpTime;
                mLastUpTime = newUpTime;
                Log.v("测试", "last" + mLastUpTime + ",---diff:" + newUpTime);
                Log.v("测试", "diff:" + diffTime);
                // A negative dy means the finger moved up. For example, down at 400 and up at 380
                // gives -20, which is below -15 and counts as a flick; -10 counts as a tap.
                int dy = newY - mStartY;
                Log.v("测试", "点下抬起y轴距离dy----1：" + dy);
                // The gesture acts only when both play times read 0 and the previous release was
                // more than 1500 ms ago. A second release 1000 ms after the first is ignored.
                if (dPlayTime == 0 && uPlayTime == 0 && diffTime > 1500) {
                    Log.v("测试", "点下抬起y轴距离dy ---for in：" + dy);
                    if (dy < -15) {
                        Log.v("测试", "点下抬起y轴距离dy ---if ---in：" + dy);
                        // A flick slides the banner away without notifying the listener.
                        ScrollUpAni(mView, 0);

                    } else {
                        Log.v("测试", "触摸点击事件被触发了");
                        // The listener is called without a null check.
                        mCustomToastListener.setPush();
                        ScrollUpAni(mView, 0);

                    }

                }
                break;
        }

        // Returning true consumes every event, so the view keeps receiving the ACTION_UP that
        // follows an ACTION_DOWN.
        return true;
    }

    public void setCustomToastListener(CustomToastListener customToastListener){
        mCustomToastListener = customToastListener;
    }

    /**
     * Callback fired when the banner is tapped rather than flicked.
     */
    public interface CustomToastListener{
        void setPush();
    }
}
