/*
 * Wraps one Order to supply list and detail display values: a coloured status label, price,
 * deposit and final-payment lines, and a status-dependent timeline text. It also gives a click
 * listener that opens the order detail by id and an AuctionPresenter for the order's auction. The
 * final payment subtracts the deposit only for the ReliefPayment deposit type.
 */
package com.os.bdauction.modalpresenter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.os.bdauction.R;
import com.os.bdauction.activity.OrderDetailActivity;
import com.os.bdauction.enums.OrderDepositType;
import com.os.bdauction.enums.OrderStatus;
import com.os.bdauction.pojo.Order;
import com.os.bdauction.utils.Font;
import com.os.bdauction.utils.MoneyFormatter;
import com.os.bdauction.utils.Resources;

import java.math.BigDecimal;
import java.util.Locale;

public final class OrderPresenter {

    private Order mOrder;

    public OrderPresenter(@NonNull Order order) {
        mOrder = order;
    }

    public View.OnClickListener onOrderClick() {
        // The order id is read when the click happens, not when the listener is created.
        return v -> OrderDetailActivity.startForShowOrderDetail(v.getContext(), mOrder.getId());
    }

    public AuctionPresenter getAuctionPresenter() {
        // A new AuctionPresenter is built on every call.
        return new AuctionPresenter(mOrder.getAuction());
    }

    public CharSequence getColorfulStatusDescription() {
        CharSequence cs;
        OrderStatus status = mOrder.getStatus();
        // AlreadyPayment and Delivered share one label; every status not listed falls to the
        // closed label in a fixed light grey.
        if (status == OrderStatus.NoPayment) {
            cs = new Font("待付款").color(Resources.color(R.color.highlight));
        } else if (status == OrderStatus.AlreadyPayment || status == OrderStatus.Delivered) {
            cs = new Font("待收货").color(Resources.color(R.color.text_grey));
        } else if (status == OrderStatus.Received) {
            cs = new Font("交易成功").color(Resources.color(R.color.text_grey));
        } else {
            cs = new Font("交易关闭").color(Color.parseColor("#DDDDDD"));
        }
        return cs;
    }

    public CharSequence getPriceDescription() {
        // The formatted price is bolded between the prefix and the unit.
        CharSequence cs = new SpannableStringBuilder("成交价 ")
                .append(new Font(MoneyFormatter.formatMoney(mOrder.getPrice())).bold())
                .append("元");
        return cs;
    }

    public CharSequence getDepositDescription() {
        // Formats with Locale.CHINA; the second placeholder is the deposit type's description
        // text.
        CharSequence cs = String.format(Locale.CHINA, "保证金：%1$s元 (%2$s)",
                MoneyFormatter.formatMoney(mOrder.getDeposit()),
                mOrder.getDepositType().description);
        return cs;
    }

    public CharSequence getFinalPaymentDescription() {

        CharSequence cs = String.format(Locale.CHINA, "尾款：%1$s元",
                MoneyFormatter.formatMoney(getFinalPayment()));
        return cs;
    }

    /**
     * With price 1000, deposit 200 and ReliefPayment, the result is 800; any other deposit type
     * gives the full 1000. BigDecimal keeps the subtraction exact.
     */
    private BigDecimal getFinalPayment() {
        OrderDepositType depositType = mOrder.getDepositType();
        if (depositType == OrderDepositType.ReliefPayment) {
            return mOrder.getPrice().subtract(mOrder.getDeposit());
        } else {
            return mOrder.getPrice();
        }

    }

    public CharSequence getTimeLineDescription() {
        // All six lines are built up front, but only those chosen by status are appended; a null
        // time prints as the text null through string concatenation.
        String orderTime = "订单号：  " + mOrder.getOrderNo();
        String createDate = "生成时间：  " + mOrder.getCreatedDate();
        String payTime = "付款时间：  " + mOrder.getPayTime();
        String closeTime = "关闭时间：  " + mOrder.getCloseTime();
        String returnAmountTime = "退款时间：  " + mOrder.getRefundTime();
        String successTime = "完成时间：  " + mOrder.getCompletionTime();

        // Order number and creation time are always present; a status matched by none of the
        // checks below, such as NoPayment, gets only these two lines.
        StringBuilder sb = new StringBuilder(orderTime + "\n" + createDate);
        OrderStatus orderStatus = mOrder.getStatus();
        if (orderStatus == OrderStatus.AlreadyPayment
                || orderStatus == OrderStatus.Delivered) {
            sb.append("\n").append(payTime);
        }
        if (orderStatus == OrderStatus.Received) {
            sb.append("\n").append(payTime)
                    .append("\n").append(successTime);
        }
        if (orderStatus == OrderStatus.CloseNo) {
            sb.append("\n").append(closeTime);
        }
        // CloseAndReturning adds pay, completion and close times; Close below adds the refund time
        // as well.
        if (orderStatus == OrderStatus.CloseAndReturning) {
            sb.append("\n").append(payTime)
                    .append("\n").append(successTime)
                    .append("\n").append(closeTime);
        }

        if (orderStatus == OrderStatus.Close) {
            sb.append("\n").append(payTime)
                    .append("\n").append(successTime)
                    .append("\n").append(closeTime)
                    .append("\n").append(returnAmountTime);
        }

        return sb.toString();
    }

    public boolean hasPayForOrder() {
        // Every status except NoPayment counts as paid, closed ones included.
        return mOrder.getStatus() != OrderStatus.NoPayment;
    }


    public CharSequence getOrderPrice() {
        // Unlike getPriceDescription, this uses formatDecimalMoney on the double value and no bold
        // span.
        CharSequence cs = new SpannableStringBuilder("成交价 ")
                .append(new Font(MoneyFormatter.formatDecimalMoney(mOrder.getPrice().doubleValue())))
                .append("元");
        return cs;
    }
}
