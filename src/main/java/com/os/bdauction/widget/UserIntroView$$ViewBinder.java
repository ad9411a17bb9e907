/*
 * Connects a UserIntroView to the views of its inflated layout. bind looks up every id the view
 * needs and stores each view in the matching field of the target. It also puts a debounced click
 * listener on the page containers and step buttons, and each listener forwards to one of the
 * target's handler methods. unbind clears the stored fields but leaves the listeners on the views.
 * ButterKnife.bind(this) in the UserIntroView constructor finds this class by the target's class
 * name followed by $$ViewBinder, so the two names must stay in step.
 */
package com.os.bdauction.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.os.bdauction.R;

/**
 * Writes straight into the target's fields and calls its handler methods, so every bound field and
 * handler in UserIntroView must stay non-private and keep exactly the name used here; renaming one
 * side without the other breaks this class.
 */
public class UserIntroView$$ViewBinder<T extends com.os.bdauction.widget.UserIntroView> implements ButterKnife.ViewBinder<T> {
  /**
   * Here source is the UserIntroView itself, which holds the inflated layout. Each lookup throws
   * if its id is absent, and the quoted description names the field or method in the message. A
   * missing view therefore stops binding part way: fields looked up earlier are already set, and
   * later ones stay null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each block below overwrites it first, so it only ever
    // refers to the view of the current block.
    View view;
    // The seven page containers from intro2 to intro7 are stored as plain View, so no castView is
    // needed; the first container, view_intro_1, gets only a listener at the end.
    view = finder.findRequiredView(source, R.id.view_intro_2, "field 'intro2' and method 'onIntroContainerClick'");
    target.intro2 = view;
    // DebouncingOnClickListener drops any debounced click that arrives before a runnable it posts
    // re-enables clicks on a later main-thread pass, so a quick double tap does not run a handler
    // twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onIntroContainerClick();
        }
      });
    view = finder.findRequiredView(source, R.id.view_intro_3, "field 'intro3' and method 'onIntroContainerClick'");
    target.intro3 = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onIntroContainerClick();
        }
      });
    view = finder.findRequiredView(source, R.id.view_intro_4, "field 'intro4' and method 'onIntroContainerClick'");
    target.intro4 = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onIntroContainerClick();
        }
      });
    view = finder.findRequiredView(source, R.id.view_intro_5, "field 'intro5' and method 'onIntroContainerClick'");
    target.intro5 = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onIntroContainerClick();
        }
      });
    // intro6_pre comes between intro5 and intro6 in the step order: btn_5 brings it to the front
    // and btn_6_pre moves on to intro6.
    view = finder.findRequiredView(source, R.id.view_intro_6_pre, "field 'intro6_pre' and method 'onIntroContainerClick'");
    target.intro6_pre = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onIntroContainerClick();
        }
      });
    view = finder.findRequiredView(source, R.id.view_intro_6, "field 'intro6' and method 'onIntroContainerClick'");
    target.intro6 = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onIntroContainerClick();
        }
      });
    view = finder.findRequiredView(source, R.id.view_intro_7, "field 'intro7' and method 'onIntroContainerClick'");
    target.intro7 = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onIntroContainerClick();
        }
      });
    // From here on the fields have narrower types such as ImageView, RelativeLayout and Button, so
    // each lookup is followed by castView, which casts to the field's type and throws with the
    // same description if the layout holds a different kind of view at that id.
    view = finder.findRequiredView(source, R.id.iv_intro1_alpha_bg, "field 'mIVIntro1Bg'");
    //alpha 0-1
    target.mIVIntro1Bg = finder.castView(view, R.id.iv_intro1_alpha_bg, "field 'mIVIntro1Bg'");
    view = finder.findRequiredView(source, R.id.iv_intro1_earn_details, "field 'mIVIntro1Detail'");
    //300 alpha 0-1,-200
    target.mIVIntro1Detail = finder.castView(view, R.id.iv_intro1_earn_details, "field 'mIVIntro1Detail'");
    view = finder.findRequiredView(source, R.id.iv_intro1_text_tip, "field 'mIVIntro1Tip'");
    //300  200  alpha 0-1
    target.mIVIntro1Tip = finder.castView(view, R.id.iv_intro1_text_tip, "field 'mIVIntro1Tip'");
    view = finder.findRequiredView(source, R.id.rl_intro1_red_dot, "field 'mRLShowRedDot'");
    //show 控制动画 300 0-1 start offset 500
    target.mRLShowRedDot = finder.castView(view, R.id.rl_intro1_red_dot, "field 'mRLShowRedDot'");
    // Dot images such as this one are the views UserIntroView passes to startAnimation for its
    // looping pulse, while the matching RelativeLayout fields are faded in as a whole.
    view = finder.findRequiredView(source, R.id.iv_anim_red, "field 'mIVDotRed_1'");
    target.mIVDotRed_1 = finder.castView(view, R.id.iv_anim_red, "field 'mIVDotRed_1'");
    view = finder.findRequiredView(source, R.id.iv_intro2_alpha_bg, "field 'mIVIntro2Bg'");
    //alpha 0-1
    target.mIVIntro2Bg = finder.castView(view, R.id.iv_intro2_alpha_bg, "field 'mIVIntro2Bg'");
    view = finder.findRequiredView(source, R.id.iv_intro_2_earn_money, "field 'mIVIntro2Detail'");
    //300 alpha 0-1,-200
    target.mIVIntro2Detail = finder.castView(view, R.id.iv_intro_2_earn_money, "field 'mIVIntro2Detail'");
    view = finder.findRequiredView(source, R.id.iv_intro_2_earn_tip, "field 'mIVIntro2EarnTip'");
    target.mIVIntro2EarnTip = finder.castView(view, R.id.iv_intro_2_earn_tip, "field 'mIVIntro2EarnTip'");
    view = finder.findRequiredView(source, R.id.iv_intro_2_give_price_btn, "field 'mIVIntro2PriceBtn'");
    //alpha 0-1 300 1600
    target.mIVIntro2PriceBtn = finder.castView(view, R.id.iv_intro_2_give_price_btn, "field 'mIVIntro2PriceBtn'");
    view = finder.findRequiredView(source, R.id.iv_intro_2_price_tip, "field 'mIVIntro2PriceTip'");
    //alpha 0-1 300  2200
    target.mIVIntro2PriceTip = finder.castView(view, R.id.iv_intro_2_price_tip, "field 'mIVIntro2PriceTip'");
    view = finder.findRequiredView(source, R.id.rl_intro_2_white_dot, "field 'mRLShowWhiteDot'");
    //alpha 0-1 300 1900
    target.mRLShowWhiteDot = finder.castView(view, R.id.rl_intro_2_white_dot, "field 'mRLShowWhiteDot'");
    view = finder.findRequiredView(source, R.id.iv_anim_white_pay_quick, "field 'mIVDotWhite_quick'");
    target.mIVDotWhite_quick = finder.castView(view, R.id.iv_anim_white_pay_quick, "field 'mIVDotWhite_quick'");
    // UserIntroView.onBtn3Click moves this block by an amount measured from mIVIntro2PriceOK,
    // which is bound a few lines below.
    view = finder.findRequiredView(source, R.id.rl_intro_2_sure_tip_part, "field 'mRLSureTip'");
    //translationY to top
    target.mRLSureTip = finder.castView(view, R.id.rl_intro_2_sure_tip_part, "field 'mRLSureTip'");
    view = finder.findRequiredView(source, R.id.iv_intro_2_sure_pay_tip, "field 'mIVIntro2SurePayTip'");
    //alpha 0-1 300 300
    target.mIVIntro2SurePayTip = finder.castView(view, R.id.iv_intro_2_sure_pay_tip, "field 'mIVIntro2SurePayTip'");
    view = finder.findRequiredView(source, R.id.rl_intro_2_white_dot_part, "field 'mRLWhiteDotPart'");
    //alpha 0-1 300
    target.mRLWhiteDotPart = finder.castView(view, R.id.rl_intro_2_white_dot_part, "field 'mRLWhiteDotPart'");
    view = finder.findRequiredView(source, R.id.iv_anim_white_pay_sure, "field 'mIVDotWhite_sure'");
    target.mIVDotWhite_sure = finder.castView(view, R.id.iv_anim_white_pay_sure, "field 'mIVDotWhite_sure'");
    view = finder.findRequiredView(source, R.id.iv_intro_2_price_ok_btn, "field 'mIVIntro2PriceOK'");
    target.mIVIntro2PriceOK = finder.castView(view, R.id.iv_intro_2_price_ok_btn, "field 'mIVIntro2PriceOK'");
    view = finder.findRequiredView(source, R.id.iv_intro3_alpha_bg, "field 'mIvIntro3Bg'");
    target.mIvIntro3Bg = finder.castView(view, R.id.iv_intro3_alpha_bg, "field 'mIvIntro3Bg'");
    view = finder.findRequiredView(source, R.id.iv_intro_3_coupon, "field 'mIVIIntro3Coupon'");
    target.mIVIIntro3Coupon = finder.castView(view, R.id.iv_intro_3_coupon, "field 'mIVIIntro3Coupon'");
    view = finder.findRequiredView(source, R.id.iv_intro_3_coupon_num, "field 'mIVIntro3CouponNumTip'");
    target.mIVIntro3CouponNumTip = finder.castView(view, R.id.iv_intro_3_coupon_num, "field 'mIVIntro3CouponNumTip'");
    view = finder.findRequiredView(source, R.id.iv_intro_3_ok, "field 'mIVIntro3Ok'");
    //alpha 0-1 300 1600
    target.mIVIntro3Ok = finder.castView(view, R.id.iv_intro_3_ok, "field 'mIVIntro3Ok'");
    view = finder.findRequiredView(source, R.id.iv_intro_3_ok_tip, "field 'mIVIntro3OkTip'");
    //alpha 0-1 300  2200
    target.mIVIntro3OkTip = finder.castView(view, R.id.iv_intro_3_ok_tip, "field 'mIVIntro3OkTip'");
    view = finder.findRequiredView(source, R.id.rl_intro_3_white_dot, "field 'mRLIntro3WhiteDot'");
    //alpha 0-1 300 1900
    target.mRLIntro3WhiteDot = finder.castView(view, R.id.rl_intro_3_white_dot, "field 'mRLIntro3WhiteDot'");
    view = finder.findRequiredView(source, R.id.iv_anim_white_pay_sure_last, "field 'mIVDotWhiteSure3'");
    target.mIVDotWhiteSure3 = finder.castView(view, R.id.iv_anim_white_pay_sure_last, "field 'mIVDotWhiteSure3'");
    // The fields ending in Pre are the ones onBtn5Click animates on the intro6_pre page; the
    // Intro4 fields without that suffix are animated by onBtn6PreClick.
    view = finder.findRequiredView(source, R.id.iv_intro_4_black_bg_pre, "field 'mIVIntro4BgPre'");
    target.mIVIntro4BgPre = finder.castView(view, R.id.iv_intro_4_black_bg_pre, "field 'mIVIntro4BgPre'");
    view = finder.findRequiredView(source, R.id.iv_intro_4_coupon_200, "field 'mIVIntro4CouponPre'");
    target.mIVIntro4CouponPre = finder.castView(view, R.id.iv_intro_4_coupon_200, "field 'mIVIntro4CouponPre'");
    view = finder.findRequiredView(source, R.id.iv_intro_4_coupon_use_tip_pre, "field 'mIVIntro4CouponUseTipPre'");
    target.mIVIntro4CouponUseTipPre = finder.castView(view, R.id.iv_intro_4_coupon_use_tip_pre, "field 'mIVIntro4CouponUseTipPre'");
    view = finder.findRequiredView(source, R.id.rl_intro_4_red_dot_pre, "field 'mRLIntro4RedDotPre'");
    target.mRLIntro4RedDotPre = finder.castView(view, R.id.rl_intro_4_red_dot_pre, "field 'mRLIntro4RedDotPre'");
    view = finder.findRequiredView(source, R.id.iv_intro_4_pay_finish_pre, "field 'mIVIntro4PayFinishPre'");
    target.mIVIntro4PayFinishPre = finder.castView(view, R.id.iv_intro_4_pay_finish_pre, "field 'mIVIntro4PayFinishPre'");
    view = finder.findRequiredView(source, R.id.iv_intro_4_coupon_choice, "field 'mIVIntro4CouponChoice'");
    target.mIVIntro4CouponChoice = finder.castView(view, R.id.iv_intro_4_coupon_choice, "field 'mIVIntro4CouponChoice'");
    view = finder.findRequiredView(source, R.id.iv_intro_4_coupon_use_tip, "field 'mIVIntro4CouponUseTip'");
    target.mIVIntro4CouponUseTip = finder.castView(view, R.id.iv_intro_4_coupon_use_tip, "field 'mIVIntro4CouponUseTip'");
    view = finder.findRequiredView(source, R.id.iv_intro_4_coupon_ok, "field 'mIVIntro4CouponOK'");
    //alpha 0-1 300 1600
    target.mIVIntro4CouponOK = finder.castView(view, R.id.iv_intro_4_coupon_ok, "field 'mIVIntro4CouponOK'");
    view = finder.findRequiredView(source, R.id.iv_intro_4_coupon_ok_tip, "field 'mIVIntro4CouponOkTip'");
    //alpha 0-1 300  2200
    target.mIVIntro4CouponOkTip = finder.castView(view, R.id.iv_intro_4_coupon_ok_tip, "field 'mIVIntro4CouponOkTip'");
    // This field name starts with a capital M and is used here exactly as declared; the
    // description string and the matching line in unbind use the same spelling.
    view = finder.findRequiredView(source, R.id.rl_intro_4_white_dot, "field 'MRLIntro4WhiteDot'");
    //alpha 0-1 300 1900
    target.MRLIntro4WhiteDot = finder.castView(view, R.id.rl_intro_4_white_dot, "field 'MRLIntro4WhiteDot'");
    view = finder.findRequiredView(source, R.id.iv_intro_4_pay_finish, "field 'mIVDotWhite_pay_finish'");
    target.mIVDotWhite_pay_finish = finder.castView(view, R.id.iv_intro_4_pay_finish, "field 'mIVDotWhite_pay_finish'");
    // The Intro5 fields are used by onBtn6Click, which fades them in and starts no pulse.
    view = finder.findRequiredView(source, R.id.iv_intro5_alpha_bg, "field 'mIVIntro5Bg'");
    target.mIVIntro5Bg = finder.castView(view, R.id.iv_intro5_alpha_bg, "field 'mIVIntro5Bg'");
    view = finder.findRequiredView(source, R.id.iv_intro_5_money, "field 'mIVIntro5Money'");
    target.mIVIntro5Money = finder.castView(view, R.id.iv_intro_5_money, "field 'mIVIntro5Money'");
    view = finder.findRequiredView(source, R.id.iv_intro_5_money_tip, "field 'mIVIntro5MoneyTip'");
    target.mIVIntro5MoneyTip = finder.castView(view, R.id.iv_intro_5_money_tip, "field 'mIVIntro5MoneyTip'");
    view = finder.findRequiredView(source, R.id.iv_intro_5_guide, "field 'mIVIntro5Guide'");
    target.mIVIntro5Guide = finder.castView(view, R.id.iv_intro_5_guide, "field 'mIVIntro5Guide'");
    view = finder.findRequiredView(source, R.id.iv_intro_5_register, "field 'mIVIntro5Register'");
    //alpha 0-1 300 1600
    target.mIVIntro5Register = finder.castView(view, R.id.iv_intro_5_register, "field 'mIVIntro5Register'");
    // Step buttons btn_2 to btn_7, including btn_6_pre, each get a field and a debounced listener.
    // The field lets UserIntroView enable the button later or replace its listener. The listener
    // passes the clicked view on to that button's own handler.
    view = finder.findRequiredView(source, R.id.view_intro_btn_2, "field 'mViewIntroBtn2' and method 'onBtn2Click'");
    target.mViewIntroBtn2 = finder.castView(view, R.id.view_intro_btn_2, "field 'mViewIntroBtn2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onBtn2Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_intro_btn_3, "field 'mViewIntroBtn3' and method 'onBtn3Click'");
    target.mViewIntroBtn3 = finder.castView(view, R.id.view_intro_btn_3, "field 'mViewIntroBtn3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onBtn3Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_intro_btn_4, "field 'mViewIntroBtn4' and method 'onBtn4Click'");
    target.mViewIntroBtn4 = finder.castView(view, R.id.view_intro_btn_4, "field 'mViewIntroBtn4'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onBtn4Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_intro_btn_5, "field 'mViewIntroBtn5' and method 'onBtn5Click'");
    target.mViewIntroBtn5 = finder.castView(view, R.id.view_intro_btn_5, "field 'mViewIntroBtn5'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onBtn5Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_intro_btn_6_pre, "field 'mViewIntroBtn6Pre' and method 'onBtn6PreClick'");
    target.mViewIntroBtn6Pre = finder.castView(view, R.id.view_intro_btn_6_pre, "field 'mViewIntroBtn6Pre'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onBtn6PreClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.view_intro_btn_6, "field 'mViewIntroBtn6' and method 'onBtn6Click'");
    target.mViewIntroBtn6 = finder.castView(view, R.id.view_intro_btn_6, "field 'mViewIntroBtn6'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onBtn6Click(p0);
        }
      });
    // A view keeps a single click listener, so if UserIntroView.setOnLastIntroClickListener is
    // called later it replaces the listener set here. onBtn7Click then no longer runs for this
    // button.
    view = finder.findRequiredView(source, R.id.view_intro_btn_7, "field 'mViewIntroBtn7' and method 'onBtn7Click'");
    target.mViewIntroBtn7 = finder.castView(view, R.id.view_intro_btn_7, "field 'mViewIntroBtn7'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onBtn7Click(p0);
        }
      });
    // The first container and the first step button get listeners only. They have no field, so
    // unbind has nothing to clear for them. Like every listener here, theirs keep a reference to
    // the target.
    view = finder.findRequiredView(source, R.id.view_intro_1, "method 'onIntroContainerClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onIntroContainerClick();
        }
      });
    // btn_1 starts the walkthrough; onBtn1Click is the only step handler that does not end the
    // shared AnimatorSet before starting its pulse.
    view = finder.findRequiredView(source, R.id.view_intro_btn_1, "method 'onBtn1Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onBtn1Click(p0);
        }
      });
  }

  /**
   * Sets each field assigned in bind back to null, in the same order, so the target stops
   * referring to the views. It removes no listener and does not touch view_intro_1 or
   * view_intro_btn_1, which have no field.
   */
  @Override
  public void unbind(T target) {
    target.intro2 = null;
    target.intro3 = null;
    target.intro4 = null;
    target.intro5 = null;
    target.intro6_pre = null;
    target.intro6 = null;
    target.intro7 = null;
    target.mIVIntro1Bg = null;
    target.mIVIntro1Detail = null;
    target.mIVIntro1Tip = null;
    target.mRLShowRedDot = null;
    target.mIVDotRed_1 = null;
    target.mIVIntro2Bg = null;
    target.mIVIntro2Detail = null;
    target.mIVIntro2EarnTip = null;
    target.mIVIntro2PriceBtn = null;
    target.mIVIntro2PriceTip = null;
    target.mRLShowWhiteDot = null;
    target.mIVDotWhite_quick = null;
    target.mRLSureTip = null;
    target.mIVIntro2SurePayTip = null;
    target.mRLWhiteDotPart = null;
    target.mIVDotWhite_sure = null;
    target.mIVIntro2PriceOK = null;
    target.mIvIntro3Bg = null;
    target.mIVIIntro3Coupon = null;
    target.mIVIntro3CouponNumTip = null;
    target.mIVIntro3Ok = null;
    target.mIVIntro3OkTip = null;
    target.mRLIntro3WhiteDot = null;
    target.mIVDotWhiteSure3 = null;
    target.mIVIntro4BgPre = null;
    target.mIVIntro4CouponPre = null;
    target.mIVIntro4CouponUseTipPre = null;
    target.mRLIntro4RedDotPre = null;
    target.mIVIntro4PayFinishPre = null;
    target.mIVIntro4CouponChoice = null;
    target.mIVIntro4CouponUseTip = null;
    target.mIVIntro4CouponOK = null;
    target.mIVIntro4CouponOkTip = null;
    target.MRLIntro4WhiteDot = null;
    target.mIVDotWhite_pay_finish = null;
    target.mIVIntro5Bg = null;
    target.mIVIntro5Money = null;
    target.mIVIntro5MoneyTip = null;
    target.mIVIntro5Guide = null;
    target.mIVIntro5Register = null;
    target.mViewIntroBtn2 = null;
    target.mViewIntroBtn3 = null;
    target.mViewIntroBtn4 = null;
    target.mViewIntroBtn5 = null;
    target.mViewIntroBtn6Pre = null;
    target.mViewIntroBtn6 = null;
    target.mViewIntroBtn7 = null;
  }
}
