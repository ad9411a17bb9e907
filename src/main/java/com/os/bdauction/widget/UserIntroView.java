/*
 * Runs a step-by-step intro walkthrough. The constructor inflates a layout of stacked intro pages
 * into this FrameLayout and binds its views. Each numbered button's click handler then brings the
 * next page container to the front, fades that page's images in or out with timed ObjectAnimators,
 * and after a delay enables the following button. Every step up to btn_6_pre also starts a looping
 * pulse on one dot image. These pulses share the single AnimatorSet mAnimatorSet: every handler
 * after the first ends it, and startAnimation refills it. The last button opens registration
 * unless setOnLastIntroClickListener has given it another listener.
 */
package com.os.bdauction.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.os.bdauction.R;
import com.os.bdauction.activity.RegisterActivity;
import com.os.bdauction.activity.TabActivity;
import com.os.bdauction.enums.Tab;

/**
 * The walkthrough advances only through the step buttons' clicks. The host must be an Activity,
 * because the last step casts the context to one.
 */
public class UserIntroView extends FrameLayout {

    /**
     * Package-visible, as are all bound fields below, because the binder class assigns them
     * directly; they are null until ButterKnife.bind runs in the constructor and again after an
     * unbind.
     */
    @Bind(R.id.view_intro_2)
    View intro2;
    @Bind(R.id.view_intro_3)
    View intro3;
    @Bind(R.id.view_intro_4)
    View intro4;
    @Bind(R.id.view_intro_5)
    View intro5;
    @Bind(R.id.view_intro_6_pre)
    View intro6_pre;
    @Bind(R.id.view_intro_6)
    View intro6;
    @Bind(R.id.view_intro_7)
    View intro7;
    @Bind(R.id.iv_intro1_alpha_bg)
    ImageView mIVIntro1Bg;//alpha 0-1
    @Bind(R.id.iv_intro1_earn_details)
    ImageView mIVIntro1Detail;//300 alpha 0-1,-200
    @Bind(R.id.iv_intro1_text_tip)
    ImageView mIVIntro1Tip;//300  200  alpha 0-1
    @Bind(R.id.rl_intro1_red_dot)
    RelativeLayout mRLShowRedDot;//show 控制动画 300 0-1 start offset 500
    @Bind(R.id.iv_anim_red)
    ImageView mIVDotRed_1;

    @Bind(R.id.iv_intro2_alpha_bg)
    ImageView mIVIntro2Bg;//alpha 0-1
    @Bind(R.id.iv_intro_2_earn_money)
    ImageView mIVIntro2Detail;//300 alpha 0-1,-200
    @Bind(R.id.iv_intro_2_earn_tip)
    ImageView mIVIntro2EarnTip;
    @Bind(R.id.iv_intro_2_give_price_btn)//alpha 0-1 300 1600
    ImageView mIVIntro2PriceBtn;
    @Bind(R.id.iv_intro_2_price_tip)//alpha 0-1 300  2200
    ImageView mIVIntro2PriceTip;
    @Bind(R.id.rl_intro_2_white_dot)
    RelativeLayout mRLShowWhiteDot;//alpha 0-1 300 1900
    @Bind(R.id.iv_anim_white_pay_quick)
    ImageView mIVDotWhite_quick;

    @Bind(R.id.rl_intro_2_sure_tip_part)
    RelativeLayout mRLSureTip;//translationY to top
    @Bind(R.id.iv_intro_2_sure_pay_tip)
    ImageView mIVIntro2SurePayTip;//alpha 0-1 300 300
    @Bind(R.id.rl_intro_2_white_dot_part)
    RelativeLayout mRLWhiteDotPart;//alpha 0-1 300
    @Bind(R.id.iv_anim_white_pay_sure)
    ImageView mIVDotWhite_sure;

    @Bind(R.id.iv_intro_2_price_ok_btn)
    ImageView mIVIntro2PriceOK;

    @Bind(R.id.iv_intro3_alpha_bg)
    ImageView mIvIntro3Bg;
    @Bind(R.id.iv_intro_3_coupon)
    ImageView mIVIIntro3Coupon;
    @Bind(R.id.iv_intro_3_coupon_num)
    ImageView mIVIntro3CouponNumTip;
    @Bind(R.id.iv_intro_3_ok)//alpha 0-1 300 1600
    ImageView mIVIntro3Ok;
    @Bind(R.id.iv_intro_3_ok_tip)//alpha 0-1 300  2200
    ImageView mIVIntro3OkTip;
    @Bind(R.id.rl_intro_3_white_dot)
    RelativeLayout mRLIntro3WhiteDot;//alpha 0-1 300 1900
    @Bind(R.id.iv_anim_white_pay_sure_last)
    ImageView mIVDotWhiteSure3;


    @Bind(R.id.iv_intro_4_black_bg_pre)
    ImageView mIVIntro4BgPre;
    @Bind(R.id.iv_intro_4_coupon_200)
    ImageView mIVIntro4CouponPre;
    @Bind(R.id.iv_intro_4_coupon_use_tip_pre)
    ImageView mIVIntro4CouponUseTipPre;
    @Bind(R.id.rl_intro_4_red_dot_pre)
    RelativeLayout mRLIntro4RedDotPre;
    @Bind(R.id.iv_intro_4_pay_finish_pre)
    ImageView mIVIntro4PayFinishPre;
    @Bind(R.id.iv_intro_4_coupon_choice)
    ImageView mIVIntro4CouponChoice;
    @Bind(R.id.iv_intro_4_coupon_use_tip)
    ImageView mIVIntro4CouponUseTip;
    @Bind(R.id.iv_intro_4_coupon_ok)
    ImageView mIVIntro4CouponOK;//alpha 0-1 300 1600
    @Bind(R.id.iv_intro_4_coupon_ok_tip)//alpha 0-1 300  2200
    ImageView mIVIntro4CouponOkTip;
    @Bind(R.id.rl_intro_4_white_dot)
    RelativeLayout MRLIntro4WhiteDot;//alpha 0-1 300 1900
    @Bind(R.id.iv_intro_4_pay_finish)
    ImageView mIVDotWhite_pay_finish;

    @Bind(R.id.iv_intro5_alpha_bg)
    ImageView mIVIntro5Bg;
    @Bind(R.id.iv_intro_5_money)
    ImageView mIVIntro5Money;
    @Bind(R.id.iv_intro_5_money_tip)
    ImageView mIVIntro5MoneyTip;
    @Bind(R.id.iv_intro_5_guide)
    ImageView mIVIntro5Guide;
    @Bind(R.id.iv_intro_5_register)
    ImageView mIVIntro5Register;//alpha 0-1 300 1600

    /**
     * The buttons for steps 2 to 7; each step's handler enables the next one through mHandler once
     * its own animations are scheduled.
     */
    @Bind(R.id.view_intro_btn_2)
    Button mViewIntroBtn2;
    @Bind(R.id.view_intro_btn_3)
    Button mViewIntroBtn3;
    @Bind(R.id.view_intro_btn_4)
    Button mViewIntroBtn4;
    @Bind(R.id.view_intro_btn_5)
    Button mViewIntroBtn5;
    @Bind(R.id.view_intro_btn_6_pre)
    Button mViewIntroBtn6Pre;
    @Bind(R.id.view_intro_btn_6)
    Button mViewIntroBtn6;
    @Bind(R.id.view_intro_btn_7)
    Button mViewIntroBtn7;
    /**
     * A Handler made with no Looper argument uses the Looper of the thread that constructs the
     * view, so the delayed setEnabled calls posted on it run on that thread.
     */
    private Handler mHandler = new Handler() {
    };
    /**
     * The one AnimatorSet reused for the dot pulse of every step. startAnimation fills it and the
     * caller starts it. stopAnimaton ends it when the next step, the last button or
     * setOnLastIntroClickListener takes over.
     */
    private AnimatorSet mAnimatorSet;

    public UserIntroView(Context context) {
        this(context, null);
    }

    public UserIntroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. Inflating with this as root adds the layout's views as children,
     * and that must happen before ButterKnife.bind so every required id can be found.
     */
    public UserIntroView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_user_intro, this);
        ButterKnife.bind(this);
        mAnimatorSet = new AnimatorSet();
    }

    /**
     * Replaces the listener the binder put on the last button, so onBtn7Click and its jump to
     * registration no longer run and the caller's listener decides what happens. It also ends the
     * pulse currently running.
     */
    public void setOnLastIntroClickListener(OnClickListener l) {
        mViewIntroBtn7.setOnClickListener(l);
        stopAnimaton(mAnimatorSet);
    }
    /**
     * Does nothing itself, but registering it makes each listed container clickable. A tap on the
     * page in front is then consumed there instead of reaching the buttons of pages behind it.
     */
    @OnClick({R.id.view_intro_1, R.id.view_intro_2, R.id.view_intro_3, R.id.view_intro_4,
            R.id.view_intro_5, R.id.view_intro_6_pre, R.id.view_intro_6, R.id.view_intro_7})
    public void onIntroContainerClick() {
    }

    /**
     * First step, with no earlier pulse to end. The timeline from the click is background 0–300
     * ms, tip 200–500 ms and red dot layout 500–800 ms; button 2 is enabled at 1300 ms, after all
     * of these.
     */
    @OnClick(R.id.view_intro_btn_1)
    public void onBtn1Click(View v) {
        intro2.bringToFront();
        ObjectAnimator.ofFloat(mIVIntro1Bg, "alpha", 0, 1).setDuration(300).start();
        ObjectAnimator detailAni = ObjectAnimator.ofFloat(mIVIntro1Detail, "alpha", 0, 1).setDuration(300);
        detailAni.setStartDelay(-200);
        detailAni.start();

        ObjectAnimator tipAni = ObjectAnimator.ofFloat(mIVIntro1Tip, "alpha", 0, 1).setDuration(300);
        tipAni.setStartDelay(200);
        tipAni.start();
        ObjectAnimator rlAni = ObjectAnimator.ofFloat(mRLShowRedDot, "alpha", 0, 1).setDuration(300);
        rlAni.setStartDelay(500);
        rlAni.start();
        startAnimation(mIVDotRed_1, mAnimatorSet).start();
        mHandler.postDelayed(() -> mViewIntroBtn2.setEnabled(true), 1300);
    }

    /**
     * Ends the red pulse, brings intro3 forward and runs this timeline: background 0–300 ms, earn
     * tip 200–700 ms, price button 1600–1900 ms, white dot layout 1900–2200 ms, price tip
     * 2200–2500 ms. Button 3 is enabled at 2500 ms, exactly when the last fade ends.
     */
    @OnClick(R.id.view_intro_btn_2)
    public void onBtn2Click(View v) {
        stopAnimaton(mAnimatorSet);
        intro3.bringToFront();
        ObjectAnimator.ofFloat(mIVIntro2Bg, "alpha", 0, 1).setDuration(300).start();
        ObjectAnimator detailAni = ObjectAnimator.ofFloat(mIVIntro2Detail, "alpha", 0, 1).setDuration(300);
        detailAni.setStartDelay(-200);
        detailAni.start();
        ObjectAnimator tipAni = ObjectAnimator.ofFloat(mIVIntro2EarnTip, "alpha", 0, 1).setDuration(500);
        tipAni.setStartDelay(200);
        tipAni.start();
        // A second pair of animators on the same two images runs from 1 back to 0 starting at 1200
        // ms, after the fade-ins above have finished, so both are gone by 1500 ms, before the
        // price button appears at 1600 ms.
        ObjectAnimator detailAni2 = ObjectAnimator.ofFloat(mIVIntro2Detail, "alpha", 1, 0).setDuration(300);
        ObjectAnimator tipAni2 = ObjectAnimator.ofFloat(mIVIntro2EarnTip, "alpha", 1, 0).setDuration(300);
        AnimatorSet a = new AnimatorSet();
        a.playTogether(detailAni2, tipAni2);
        a.setStartDelay(1200);
        a.start();
        ObjectAnimator priceBtnAni = ObjectAnimator.ofFloat(mIVIntro2PriceBtn, "alpha", 0, 1).setDuration(300);
        priceBtnAni.setStartDelay(1600);
        priceBtnAni.start();
        ObjectAnimator rlAni = ObjectAnimator.ofFloat(mRLShowWhiteDot, "alpha", 0, 1).setDuration(300);
        rlAni.setStartDelay(1900);
        rlAni.start();
        ObjectAnimator priceTipAni = ObjectAnimator.ofFloat(mIVIntro2PriceTip, "alpha", 0, 1).setDuration(300);
        priceTipAni.setStartDelay(2200);
        priceTipAni.start();
        startAnimation(mIVDotWhite_quick, mAnimatorSet).start();
        mHandler.postDelayed(() -> mViewIntroBtn3.setEnabled(true), 2500);
    }

    /**
     * Fades in no new background. Instead it slides the sure-tip block up and fades in the white
     * dot part at 0–300 ms and the pay tip at 300–600 ms. It restarts the pulse on the sure dot
     * and enables button 4 at 800 ms.
     */
    @OnClick(R.id.view_intro_btn_3)//3-4
    public void onBtn3Click(View v) {
        stopAnimaton(mAnimatorSet);
        intro4.bringToFront();
        // measure(0, 0) passes two UNSPECIFIED specs of size 0, so the view reports the height it
        // wants whether or not it has been laid out yet.
        mIVIntro2PriceOK.measure(0, 0);
        float density = getContext().getResources().getDisplayMetrics().density;
        // Converts 16 dp to pixels, rounded to nearest: at density 2.0, 16 × 2 + 0.5 = 32.5,
        // truncated to 32. With a measured height of 100, the block below moves from 0 to -132.
        int anotherHeight = (int) (16 * density + 0.5f);
        int height = mIVIntro2PriceOK.getMeasuredHeight();
        //translationY 0 to -height
        int totalHeight = anotherHeight + height;
        ObjectAnimator.ofFloat(mRLSureTip, "translationY", 0, -totalHeight).setDuration(300).start();
        ObjectAnimator payTipAni = ObjectAnimator.ofFloat(mIVIntro2SurePayTip, "alpha", 0, 1).setDuration(300);
        payTipAni.setStartDelay(300);
        payTipAni.start();
        ObjectAnimator.ofFloat(mRLWhiteDotPart, "alpha", 0, 1).setDuration(300).start();
        startAnimation(mIVDotWhite_sure, mAnimatorSet).start();
        mHandler.postDelayed(() -> mViewIntroBtn4.setEnabled(true), 800);
    }

    /**
     * Same timeline as onBtn2Click, applied to intro5's coupon images, with button 5 enabled at
     * 2000 ms.
     */
    @OnClick(R.id.view_intro_btn_4)//4-5
    public void onBtn4Click(View v) {
        stopAnimaton(mAnimatorSet);
        intro5.bringToFront();
        ObjectAnimator.ofFloat(mIvIntro3Bg, "alpha", 0, 1).setDuration(300).start();
        ObjectAnimator detailAni = ObjectAnimator.ofFloat(mIVIIntro3Coupon, "alpha", 0, 1).setDuration(300);
        detailAni.setStartDelay(-200);
        detailAni.start();
        ObjectAnimator tipAni = ObjectAnimator.ofFloat(mIVIntro3CouponNumTip, "alpha", 0, 1).setDuration(500);
        tipAni.setStartDelay(200);
        tipAni.start();
        ObjectAnimator detailAni2 = ObjectAnimator.ofFloat(mIVIIntro3Coupon, "alpha", 1, 0).setDuration(300);
        ObjectAnimator tipAni2 = ObjectAnimator.ofFloat(mIVIntro3CouponNumTip, "alpha", 1, 0).setDuration(300);
        AnimatorSet a = new AnimatorSet();
        a.playTogether(detailAni2, tipAni2);
        a.setStartDelay(1200);
        a.start();
        ObjectAnimator priceBtnAni = ObjectAnimator.ofFloat(mIVIntro3Ok, "alpha", 0, 1).setDuration(300);
        priceBtnAni.setStartDelay(1600);
        priceBtnAni.start();
        ObjectAnimator rlAni = ObjectAnimator.ofFloat(mRLIntro3WhiteDot, "alpha", 0, 1).setDuration(300);
        rlAni.setStartDelay(1900);
        rlAni.start();
        ObjectAnimator priceTipAni = ObjectAnimator.ofFloat(mIVIntro3OkTip, "alpha", 0, 1).setDuration(300);
        priceTipAni.setStartDelay(2200);
        priceTipAni.start();
        startAnimation(mIVDotWhiteSure3, mAnimatorSet).start();
        mHandler.postDelayed(() -> mViewIntroBtn5.setEnabled(true), 2000);
    }

    /**
     * Brings intro6_pre forward with background 0–300 ms, use tip 200–700 ms and red dot layout
     * 450–750 ms. It starts the pulse on the pay-finish image and enables button 6-pre at 1200 ms.
     */
    @OnClick(R.id.view_intro_btn_5)//5-6-pre
    public void onBtn5Click(View v) {
        stopAnimaton(mAnimatorSet);
        intro6_pre.bringToFront();
        ObjectAnimator.ofFloat(mIVIntro4BgPre, "alpha", 0, 1).setDuration(300).start();
        ObjectAnimator detailAni = ObjectAnimator.ofFloat(mIVIntro4CouponPre, "alpha", 0, 1).setDuration(300);
        detailAni.setStartDelay(-200);
        detailAni.start();
        ObjectAnimator tipAni = ObjectAnimator.ofFloat(mIVIntro4CouponUseTipPre, "alpha", 0, 1).setDuration(500);
        tipAni.setStartDelay(200);
        tipAni.start();
        ObjectAnimator rlAni = ObjectAnimator.ofFloat(mRLIntro4RedDotPre, "alpha", 0, 1).setDuration(300);
        rlAni.setStartDelay(450);
        rlAni.start();
        startAnimation(mIVIntro4PayFinishPre, mAnimatorSet).start();
        mHandler.postDelayed(() -> mViewIntroBtn6Pre.setEnabled(true), 1200);
    }
    /**
     * Starts with a fade-out: the coupon choice and use tip go from 1 to 0 over 1300 ms starting
     * at 200, ending at 1500. The OK image, white dot and OK tip then fade in at 1600, 1900 and
     * 2200 ms, and button 6 is enabled at 2500 ms.
     */
    @OnClick(R.id.view_intro_btn_6_pre)//6-pre-6
    public void onBtn6PreClick(View v) {
        stopAnimaton(mAnimatorSet);
        intro6.bringToFront();
        ObjectAnimator detailAni2 = ObjectAnimator.ofFloat(mIVIntro4CouponChoice, "alpha", 1, 0).setDuration(1300);
        ObjectAnimator tipAni2 = ObjectAnimator.ofFloat(mIVIntro4CouponUseTip, "alpha", 1, 0).setDuration(1300);
        AnimatorSet a = new AnimatorSet();
        a.playTogether(detailAni2, tipAni2);
        a.setStartDelay(200);
        a.start();
        ObjectAnimator priceBtnAni = ObjectAnimator.ofFloat(mIVIntro4CouponOK, "alpha", 0, 1).setDuration(300);
        priceBtnAni.setStartDelay(1600);
        priceBtnAni.start();
        ObjectAnimator rlAni = ObjectAnimator.ofFloat(MRLIntro4WhiteDot, "alpha", 0, 1).setDuration(300);
        rlAni.setStartDelay(1900);
        rlAni.start();
        ObjectAnimator priceTipAni = ObjectAnimator.ofFloat(mIVIntro4CouponOkTip, "alpha", 0, 1).setDuration(300);
        priceTipAni.setStartDelay(2200);
        priceTipAni.start();
        startAnimation(mIVDotWhite_pay_finish, mAnimatorSet).start();
        mHandler.postDelayed(() -> mViewIntroBtn6.setEnabled(true), 2500);
    }

    /**
     * Fades in the final page and, unlike the earlier steps, starts no pulse, so nothing loops
     * after stopAnimaton. Guide and register both fade in at 1600–1900 ms, and button 7 is enabled
     * at 2500 ms.
     */
    @OnClick(R.id.view_intro_btn_6)//6-7
    public void onBtn6Click(View v) {
        stopAnimaton(mAnimatorSet);
        intro7.bringToFront();
        ObjectAnimator.ofFloat(mIVIntro5Bg, "alpha", 0, 1).setDuration(300).start();
        ObjectAnimator detailAni = ObjectAnimator.ofFloat(mIVIntro5Money, "alpha", 0, 1).setDuration(300);
        detailAni.setStartDelay(-200);
        detailAni.start();
        ObjectAnimator tipAni = ObjectAnimator.ofFloat(mIVIntro5MoneyTip, "alpha", 0, 1).setDuration(500);
        tipAni.setStartDelay(200);
        tipAni.start();
        ObjectAnimator detailAni2 = ObjectAnimator.ofFloat(mIVIntro5Money, "alpha", 1, 0).setDuration(300);
        ObjectAnimator tipAni2 = ObjectAnimator.ofFloat(mIVIntro5MoneyTip, "alpha", 1, 0).setDuration(300);
        AnimatorSet a = new AnimatorSet();
        a.playTogether(detailAni2, tipAni2);
        a.setStartDelay(1200);
        a.start();
        ObjectAnimator priceBtnAni = ObjectAnimator.ofFloat(mIVIntro5Guide, "alpha", 0, 1).setDuration(300);
        priceBtnAni.setStartDelay(1600);
        priceBtnAni.start();
        ObjectAnimator rlAni = ObjectAnimator.ofFloat(mIVIntro5Register, "alpha", 0, 1).setDuration(300);
        rlAni.setStartDelay(1600);
        rlAni.start();

        mHandler.postDelayed(() -> mViewIntroBtn7.setEnabled(true), 2500);
    }
    @OnClick(R.id.view_intro_btn_7)
    public void onBtn7Click(View v) {
        stopAnimaton(mAnimatorSet);
        gotoRegister();
    }

    /**
     * Casts the context to Activity, so this view must be created with an Activity context; any
     * other context makes the cast throw ClassCastException.
     */
    private void gotoRegister() {
        RegisterActivity.start((Activity) getContext(), 1);
    }

    private void gotoTab() {
        TabActivity.startFotShowTab(getContext(), Tab.HOME);
    }

    /**
     * Loads three animators into the given set and returns it without starting it. Alpha steps
     * through evenly spaced keyframes from 1 to 0 while both scales grow from 1 to 1.4, so the dot
     * fades as it swells.
     */
    private AnimatorSet startAnimation(ImageView target, AnimatorSet animatorSet) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 1, 0.8f, 0.6f, 0.4f, 0.2f, 0);
        // A repeat count of -1 is ValueAnimator.INFINITE, and RESTART jumps back to the first
        // keyframe, so each cycle begins fully opaque at normal size.
        alpha.setRepeatCount(-1);
        alpha.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 1, 1.2f, 1.4f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 1, 1.2f, 1.4f);
        scaleX.setRepeatCount(-1);
        scaleX.setRepeatMode(ValueAnimator.RESTART);
        scaleY.setRepeatCount(-1);
        scaleY.setRepeatMode(ValueAnimator.RESTART);
        animatorSet.playTogether(alpha, scaleX, scaleY);
        // The set-wide duration overrides each child's, so one pulse cycle lasts 1000 ms for all
        // three properties.
        animatorSet.setDuration(1000);
        return animatorSet;
    }

    /**
     * The pulse animators repeat forever, so this end() call is the only thing in the class that
     * stops them.
     */
    private void stopAnimaton(AnimatorSet animatorSet) {
        animatorSet.end();
    }
}
