/*
 * Shows one auction's title, optional subtitle, price, PV text, countdown and a remind toggle in a
 * vertical layout. init inflates the layout, reads detailMode from a styled attribute and binds
 * the views, and setAuction fills them and stores the auction. While attached, a subscription to
 * SysTime.TICK_OBSERVABLE on the main thread redraws the clock and toggle each tick for the stored
 * auction; detaching unsubscribes. Toggling the checkbox adds or cancels a remind through
 * RemindBo, but logged-out users are sent to LoginActivity instead.
 */
package com.os.bdauction.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.activity.LoginActivity;
import com.os.bdauction.bo.AuctionBo;
import com.os.bdauction.bo.FinishedAuctionBo;
import com.os.bdauction.bo.RemindBo;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.utils.ActivityChanger;
import com.os.bdauction.utils.AucIntroUtils;
import com.os.bdauction.utils.PrintError;
import com.os.bdauction.utils.SysTime;
import com.os.bdauction.utils.Toasts;
import com.os.bdauction.utils.UserInfoQueryHelper;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class AucIntroView extends LinearLayout {

  @Bind(R.id.view_auc_intro_info_title) TextView mTitle;
  @Bind(R.id.view_auc_intro_info_vise_title) TextView mSubtitle;

  @Bind(R.id.view_auc_intro_info_pv_title) TextView mPriceView;
  @Bind(R.id.view_auc_intro_info_pv_detail) TextView mPvDetail;

  @Bind(R.id.view_auction_item_time_indicator_tv) TextView mTimeIndicatorTv;
  @Bind(R.id.view_auction_item_clock_time_tv) TextView mClockTimeTv;
  @Bind(R.id.view_auction_item_click_toggle) CheckBox mClickToggle;

  /**
   * Set by setAuction; each tick does nothing while this is still null.
   */
  private Auction currentAuction;

  /**
   * When true, the subtitle is shown and the detailed price text is used; otherwise the subtitle
   * only keeps its space and the simple price text is used.
   */
  private boolean detailMode = false;
  private Subscription mTickSubscription = null;

  public AucIntroView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs, defStyle);
  }

  public AucIntroView(Context context) {
    this(context, null);
  }

  public AucIntroView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void init(AttributeSet attrs, int defStyle) {
    setOrientation(VERTICAL);
    inflate(getContext(), R.layout.view_auc_intro, this);
    // In the layout editor preview it returns after inflating, so styled attributes are not read
    // and the fields stay unbound.
    if (isInEditMode()) return;

    final TypedArray a = getContext().obtainStyledAttributes(
        attrs, R.styleable.AucIntroView, defStyle, 0);
    // Index 0 of the AucIntroView styleable, false when not set in XML.
    detailMode = a.getBoolean(0, false);
    a.recycle();

    // Must follow inflate, since the bound views are children of the layout inflated above.
    ButterKnife.bind(this);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    observeTickEvent();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    removeTickObserver();
  }

  private void observeTickEvent() {
    mTickSubscription = SysTime.TICK_OBSERVABLE//
        .observeOn(AndroidSchedulers.mainThread())//
        .subscribe(new Action1<Long>() {
          @Override
          public void call(Long aLong) {
            // Each tick redraws the countdown and toggle; FinishedAuctionBo.onAuctionFinished is
            // called again on every tick for as long as the stored auction stays finished and the
            // view is attached.
            if (currentAuction == null) return;
            refreshClockState(currentAuction);

            if (AuctionBo.getAuctionState(currentAuction) == AuctionBo.AuctionState.Finished) {
              FinishedAuctionBo.onAuctionFinished(currentAuction);
            }
          }
        }, new PrintError());
  }

  private void removeTickObserver() {
    if (mTickSubscription != null) mTickSubscription.unsubscribe();
  }

  /**
   * auction must not be null, since getTitle is called on it. Storing it lets later ticks redraw
   * it without another call here.
   */
  public void setAuction(Auction auction) {
    final Auction t = auction;
    currentAuction = t;
    mTitle.setText(t.getTitle());

    if (detailMode) {
      mSubtitle.setVisibility(VISIBLE);
      mSubtitle.setText(t.getSubtitle());
    } else {
      // keep space
      mSubtitle.setVisibility(INVISIBLE);
    }

    // Draws the clock and toggle at once, before the next tick arrives.
    refreshClockState(t);

    if (detailMode) {
      mPriceView.setText(AucIntroUtils.getDetailPriceDescription(getContext(), t));
    } else {
      mPriceView.setText(AucIntroUtils.getSimplePriceDescription(getContext(), t));
    }

    mPvDetail.setText(AucIntroUtils.getPVDescription(t));
  }

  /**
   * The toggle's listener captures this auction. The listener is set to null before each
   * setChecked so that a change made in code does not fire it and start an add or cancel request.
   */
  private void refreshClockState(final Auction auction) {
    AuctionBo.AuctionState auctionState = AuctionBo.getAuctionState(auction);
    mTimeIndicatorTv.setText(AuctionBo.getRemindTimeIndicator(auction));
    mClockTimeTv.setText(AuctionBo.getRemindingTime(auction));

    // A finished auction leaves the toggle unchecked and disabled with no listener, so it cannot
    // be changed.
    if (auctionState == AuctionBo.AuctionState.Finished) {
      mClickToggle.setOnCheckedChangeListener(null);
      mClickToggle.setChecked(false);
      mClickToggle.setEnabled(false);
    } else {
      mClickToggle.setEnabled(true);
      mClickToggle.setOnCheckedChangeListener(null);
      mClickToggle.setChecked(hasSetRemind(auction));
      mClickToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

          // The early return skips any remind change. The checkbox keeps its new state until the
          // next tick resets it from hasSetRemind.
          if (!UserInfoQueryHelper.isLogin()) {
            final Context context = buttonView.getContext();
            ActivityChanger.from(context).to(LoginActivity.class);
            return;
          }

          // Each request runs only when the checked value differs from the stored remind state.
          // For example, checking while a remind already exists does nothing.
          if (!hasSetRemind(auction) && isChecked) {
            RemindBo.addRemind(auction, //
                new Action0() {
                  @Override public void call() {
                    Toasts.show(getContext(), "您已成功设置提醒");
                  }
                }, //
                new Action0() {
                  @Override public void call() {
                    Toasts.show(getContext(), "添加提醒失败");
                  }
                });
          }

          // Unchecking while a remind exists cancels it; the toasts report the outcome through the
          // two callbacks.
          if (hasSetRemind(auction) && !isChecked) {
            RemindBo.cancelRemind(auction, //
                new Action0() {
                  @Override public void call() {
                    Toasts.show(getContext(), "您已取消提醒");
                  }
                }, //
                new Action0() {
                  @Override public void call() {
                    Toasts.show(getContext(), "取消提醒失败");
                  }
                });
          }
        }
      });
    }
  }

  private boolean hasSetRemind(Auction auction) {
    return RemindBo.hasSetRemind(auction);
  }
}
