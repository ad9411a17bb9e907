/*
 * Shows payment channels (coupon, balance, AliPay, WeiXin, UnionPay) as one row each with a
 * checkbox, and reports the chosen channel through an Action1 listener. The constructor inflates
 * the layout, binds the views, groups the five checkboxes in a RadioConstraint whose checked id
 * decides the selected channel, and makes a tap on each row container check that row's box.
 * Balance and coupon start disabled until setBalance and setUsableCouponCount enable them, and
 * setValidChannels shows or hides whole rows. Two static tables translate a checkbox id to its
 * channel and a channel to its container id.
 */
package com.os.bdauction.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.enums.PayChannel;
import com.os.bdauction.utils.Font;
import com.os.bdauction.utils.MoneyFormatter;
import com.os.bdauction.utils.RadioConstraint;
import com.os.bdauction.utils.Resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.functions.Action1;

public class PayChannelChooserView extends LinearLayout {

    /**
     * Keyed by checkbox view id; getSelectedChannel looks up the id reported by the radio
     * constraint here.
     */
    private static final SparseArray<PayChannel> CK2CHANNEL = new SparseArray<>();

    /**
     * Its key set holds all five channels, so setValidChannels visits every row on each call.
     */
    private static final Map<PayChannel, Integer> CHANNEL2CONTAINER;

    @Bind(R.id.channel_coupon_ck)
    CheckBox mCouponCk;

    @Bind(R.id.channel_coupon_quantity_tv)
    TextView mCouponQuantityTv;

    @Bind(R.id.channel_balance_quantity_tv)
    TextView mBalanceQuantityTv;

    @Bind(R.id.channel_balance_indicator_tv)
    TextView mBalanceView;

    @Bind(R.id.channel_balance_ck)
    CheckBox mBalanceCk;

    @Bind(R.id.channel_ZHI_FU_BAO_ck)
    CheckBox mAliPayCk;

    @Bind(R.id.channel_WEI_XIN_ck)
    CheckBox mWeiXinPayCk;

    @Bind(R.id.channel_UnionPay_ck)
    CheckBox mUnionPayCk;

    @Bind(R.id.channel_coupon_container)
    ViewGroup mCouponContainer;

    @Bind(R.id.channel_balance_container)
    ViewGroup mBalanceContainer;

    @Bind(R.id.channel_ZHI_FU_BAO_container)
    ViewGroup mAliPayContainer;

    @Bind(R.id.channel_UnionPay_container)
    ViewGroup mUnionPayContainer;

    @Bind(R.id.channel_WEI_XIN_container)
    ViewGroup mWeiXinPayContainer;

    /**
     * Called with the selected channel on every constraint change and once right after
     * registration; null means no one is notified.
     */
    private Action1<PayChannel> mOnCheckedChangeListener;

    /**
     * Created only outside edit mode, so any method that reads it needs a real runtime view.
     */
    private RadioConstraint<CheckBox> mRadioConstraint;

    static {
        CK2CHANNEL.append(R.id.channel_coupon_ck, PayChannel.Coupon);
        CK2CHANNEL.append(R.id.channel_balance_ck, PayChannel.Balance);
        CK2CHANNEL.append(R.id.channel_ZHI_FU_BAO_ck, PayChannel.AliPay);
        CK2CHANNEL.append(R.id.channel_UnionPay_ck, PayChannel.UnionPay);
        CK2CHANNEL.append(R.id.channel_WEI_XIN_ck, PayChannel.WeiXin);

        CHANNEL2CONTAINER = new HashMap<>();
        CHANNEL2CONTAINER.put(PayChannel.Coupon, R.id.channel_coupon_container);
        CHANNEL2CONTAINER.put(PayChannel.Balance, R.id.channel_balance_container);
        CHANNEL2CONTAINER.put(PayChannel.AliPay, R.id.channel_ZHI_FU_BAO_container);
        CHANNEL2CONTAINER.put(PayChannel.UnionPay, R.id.channel_UnionPay_container);
        CHANNEL2CONTAINER.put(PayChannel.WeiXin, R.id.channel_WEI_XIN_container);
    }

    public PayChannelChooserView(Context context) {
        this(context, null);
    }

    public PayChannelChooserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayChannelChooserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_pay_channel, this);

        // In the layout editor binding is skipped, so the bound fields and the constraint stay
        // null there.
        if (!isInEditMode()) {
            ButterKnife.bind(this);
            // The callback ignores which button changed and recomputes the channel from the
            // constraint's current check id.
            mRadioConstraint = new RadioConstraint<>(Arrays.asList(
                    mAliPayCk,
                    mCouponCk,
                    mBalanceCk,
                    mUnionPayCk,
                    mWeiXinPayCk), (buttonView, isChecked) -> onCheckedChannelChanged());
            // These two stay disabled until setBalance(..., true) or setUsableCouponCount with a
            // positive count enables them; bindStatus makes taps on a disabled row do nothing.
            mBalanceCk.setEnabled(false);
            mCouponCk.setEnabled(false);
            // default choose weiXin Pay
            mWeiXinPayCk.setChecked(true);
            // Wiring the container makes the whole row tappable, not just the checkbox.
            bindStatus(mCouponContainer, mCouponCk);
            bindStatus(mBalanceContainer, mBalanceCk);
            bindStatus(mAliPayContainer, mAliPayCk);
            bindStatus(mWeiXinPayContainer, mWeiXinPayCk);
            bindStatus(mUnionPayContainer, mUnionPayCk);
        }
    }

    /**
     * Reads the selection from the constraint rather than from an argument, so it may report null
     * when no known box is checked.
     */
    private void onCheckedChannelChanged() {
        PayChannel selectedChannel = getSelectedChannel();
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.call(selectedChannel);
        }
    }

    /**
     * Fires the new listener immediately, so the caller learns the current selection without
     * waiting for a change.
     */
    public void setOnCheckedChannelChangeListener(Action1<PayChannel> checkedChannelListener) {
        mOnCheckedChangeListener = checkedChannelListener;
        onCheckedChannelChanged();
    }

    /**
     * Rows whose channel is in the array become VISIBLE and all others GONE; an empty array hides
     * all five rows, duplicates change nothing, and hiding a row leaves its checkbox state as it
     * was.
     */
    public void setValidChannels(@NonNull PayChannel[] channels) {
        List<PayChannel> channelList = new ArrayList<>(Arrays.asList(channels));
        for (PayChannel channel : CHANNEL2CONTAINER.keySet()) {
            Integer viewId = CHANNEL2CONTAINER.get(channel);
            View view = findViewById(viewId);
            if (channelList.contains(channel)) {
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(GONE);
            }
        }
    }

    /**
     * The null default means a check id that matches none of the five checkbox ids yields null
     * rather than a channel.
     */
    public PayChannel getSelectedChannel() {
        int checkId = mRadioConstraint.getCheckId();
        return CK2CHANNEL.get(checkId, null);
    }

    /**
     * When enough is true the box is enabled but not checked, and the amount plus the 元 suffix is
     * shown in black; otherwise the box is unchecked and disabled, the quantity label shows the
     * shortage text in grey, and the amount moves in grey parentheses beside the indicator label.
     */
    public void setBalance(double availableBalance, boolean enough) {

        if (enough) {
            mBalanceView.setText("余额");
            mBalanceCk.setEnabled(true);
            mBalanceQuantityTv.setText(
                    new Font(MoneyFormatter.formatMoney(availableBalance) + "元")
                            .color(Resources.color(R.color.text_black)));
        } else {
            // Unchecking before disabling keeps a disabled balance box from remaining the checked
            // one.
            mBalanceCk.setChecked(false);
            mBalanceCk.setEnabled(false);
            mBalanceQuantityTv.setText(
                    new Font("余额不足")
                            .color(Resources.color(R.color.text_grey)));
            mBalanceView.setText(new SpannableStringBuilder("余额  ")
                    .append(new Font("(" + MoneyFormatter.formatMoney(availableBalance) + ")")
                            .color(getContext(), R.color.text_grey)));
        }

    }

    /**
     * Any count of zero or below, including negatives, unchecks and disables the coupon box; a
     * positive count such as 3 enables it and shows the formatted count.
     */
    public void setUsableCouponCount(int count) {
        if (count <= 0) {
            mCouponCk.setChecked(false);
            mCouponCk.setEnabled(false);
            mCouponQuantityTv.setText(
                    new Font("无可用优惠券")
                            .color(Resources.color(R.color.text_grey)));
        } else {
            // Locale.CHINA fixes how %d renders the number regardless of the device locale.
            mCouponQuantityTv.setText(new Font(String.format(Locale.CHINA, "%d张可用", count))
                    .color(Resources.color(R.color.text_black)));
            mCouponCk.setEnabled(true);
        }
    }

    /**
     * Goes through the constraint by view id instead of calling setChecked, so the constraint's
     * handling and the change callback apply; taps on a row whose box is disabled are ignored.
     */
    private void bindStatus(ViewGroup container, CheckBox checkBox) {
        container.setOnClickListener(v -> {
            if (checkBox.isEnabled()) {
                mRadioConstraint.check(checkBox.getId());
            }
        });
    }

}
