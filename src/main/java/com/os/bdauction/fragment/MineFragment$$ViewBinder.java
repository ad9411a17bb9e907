/*
 * Connects a MineFragment to its inflated layout. Each bound field is looked up by resource id in
 * the source and assigned to the fragment, and each click handler is attached through a debouncing
 * listener that forwards the clicked view to the matching fragment method. Every lookup uses
 * findRequiredView, which fails with an exception when the id is absent, so the layout must
 * contain every one of these views. unbind clears only the six view fields, and the click
 * listeners stay on their views.
 */
package com.os.bdauction.fragment;

import android.view.View;

import com.os.bdauction.R;

public class MineFragment$$ViewBinder<T extends com.os.bdauction.fragment.MineFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * The finder hides how views are found in source. The quoted description names the field or
   * method and appears only in the error raised when a lookup or cast fails.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fg_mine_avatar, "field 'mAvatar'");
    // castView converts the found view to the field's declared type, here ImageView. A view of
    // another class fails at this point, not later in the fragment.
    target.mAvatar = finder.castView(view, R.id.fg_mine_avatar, "field 'mAvatar'");
    view = (View) finder.findRequiredView(source, R.id.fg_mine_nick_name, "field 'mNickName'");
    target.mNickName = finder.castView(view, R.id.fg_mine_nick_name, "field 'mNickName'");
    view = (View) finder.findRequiredView(source, R.id.fg_mine_remind_red_point, "field 'mRemindRedPoint'");
    target.mRemindRedPoint = finder.castView(view, R.id.fg_mine_remind_red_point, "field 'mRemindRedPoint'");
    view = (View) finder.findRequiredView(source, R.id.fg_mine_my_coupon_red_point, "field 'mCouponRedPoint'");
    target.mCouponRedPoint = finder.castView(view, R.id.fg_mine_my_coupon_red_point, "field 'mCouponRedPoint'");
    view = (View) finder.findRequiredView(source, R.id.fg_mine_avatar_container, "field 'mAvatarContainer'");
    // mAvatarContainer and mEdit are declared as plain View, so they are assigned without a cast.
    target.mAvatarContainer = view;
    view = (View) finder.findRequiredView(source, R.id.fg_mine_edit, "field 'mEdit'");
    target.mEdit = view;
    // The click bindings look views up by numeric id literals instead of R constants. The
    // description names the handler method for the failure message.
    view = (View) finder.findRequiredView(source, 2131362149, "method 'onMyRebateClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMyRebateClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, 2131362150, "method 'onMyTreasureClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMyTreasureClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, 2131362151, "method 'onMyOrderClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMyOrderClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, 2131362152, "method 'onMyRemindClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMyRemindClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, 2131362156, "method 'onMyWalletClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMyWalletClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, 2131362157, "method 'onMyCouponClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onMyCouponClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, 2131362160, "method 'onSettingClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSettingClick(p0);
        }
      });
    view = (View) finder.findRequiredView(source, 2131362161, "method 'onShareClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onShareClick(p0);
        }
      });
  }

  /**
   * Only the fields are nulled. The anonymous listeners keep a reference to target for as long as
   * the views themselves live.
   */
  @Override public void unbind(T target) {
    target.mAvatar = null;
    target.mNickName = null;
    target.mRemindRedPoint = null;
    target.mCouponRedPoint = null;
    target.mAvatarContainer = null;
    target.mEdit = null;
  }
}
