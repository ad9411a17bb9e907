/*
 * Drives the app through Robolectric as a logged-in user: one test pays an unpaid order from My
 * orders after switching it to a newly added address, the other adds, edits, re-defaults and
 * deletes the addresses of a fresh user. Robolectric only records screens started for a result, so
 * each step takes the recorded intent, opens the next screen itself with the WalletTest helpers,
 * and later hands the finished screen's result back with returnResult. Server state is read
 * through AppTestSupport.backend(), the UI through visible texts and toasts, and every
 * asynchronous change is awaited with until.
 */
package com.os.bdauction.activity;

import static com.os.bdauction.AppTestSupport.settle;
import static com.os.bdauction.AppTestSupport.visibleTexts;
import static com.os.bdauction.activity.WalletTest.click;
import static com.os.bdauction.activity.WalletTest.meTab;
import static com.os.bdauction.activity.WalletTest.open;
import static com.os.bdauction.activity.WalletTest.openNext;
import static com.os.bdauction.activity.WalletTest.payPassword;
import static com.os.bdauction.activity.WalletTest.pickRegion;
import static com.os.bdauction.activity.WalletTest.returnResult;
import static com.os.bdauction.activity.WalletTest.row;
import static com.os.bdauction.activity.WalletTest.text;
import static com.os.bdauction.activity.WalletTest.toast;
import static com.os.bdauction.activity.WalletTest.type;
import static com.os.bdauction.activity.WalletTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.os.bdauction.AppTestSupport;
import com.os.bdauction.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** My orders, order detail with its address and payment; the delivery addresses. */
@RunWith(RobolectricTestRunner.class)
public class OrderAddressTest {

    @Test
    public void payAnOrderToANewAddressFromMyOrders() {
        AppTestSupport.login();
        // Taken before any payment so the end can check that only the 730 yuan balance payment
        // left the account.
        double balance = AppTestSupport.backend().user(AppTestSupport.MOBILE).getDoubleValue("availablebalance");
        TabActivity tab = meTab();
        click(tab, R.id.fg_mine_my_order);
        MyOrderActivity orders = openNext(tab);
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.at_my_order_refresh)).getRefreshableView();
        // The list fills asynchronously, so reading rows before the first load would see an empty
        // adapter.
        until(() -> list.getAdapter().getCount() > 0);
        List<List<String>> rows = new ArrayList<>();
        // Stays -1 when no row names the laptop; rows.get(-1) then throws and the test fails at
        // the first assertion.
        int unpaid = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(row(list, i));
            if (rows.get(i).contains("华为 MateBook 14 笔记本")) {
                unpaid = i;
            }
        }
        // The unpaid order's deal price of 830 is the sum of the 100 deposit and the 730 final
        // payment checked on the detail below.
        assertTrue(rows.toString(), rows.get(unpaid).contains("待付款") && rows.get(unpaid).contains("成交价 830.00元"));
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.contains("施华洛世奇项链") && r.contains("待收货")));
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.contains("戴森 V12 吸尘器") && r.contains("交易成功")));

        // A view built with a null convertView still carries the row's click handler, so clicking
        // it opens the detail just as a tap would.
        list.getAdapter().getView(unpaid, null, list).performClick();
        // A first load that fails offers a reload.
        AppTestSupport.serverDown();
        OrderDetailActivity detail = openNext(orders);
        AppTestSupport.serverUpAndReload(detail.findViewById(R.id.at_order_detail_loading));
        // The consignee line appears only once the reloaded detail has bound its data.
        until(() -> visibleTexts(detail).stream().anyMatch(t -> t.startsWith("收件人：")));
        assertEquals("待付款", text(detail, R.id.holder_order_status_tv));
        assertEquals("保证金：100元 (充抵货款)", text(detail, R.id.at_order_detail_deposit_tv));
        assertEquals("尾款：730元", text(detail, R.id.at_order_detail_final_payment_tv));
        // The order number is BD followed by digits, then a newline and a creation time that may
        // be any text.
        assertTrue(text(detail, R.id.at_order_detail_order_info).matches("订单号：  BD\\d+\n生成时间：  .+"));

        // Change the address: the picker's add-new entry, then the new address is picked for the order.
        ViewGroup addressView = detail.findViewById(R.id.at_order_detail_address);
        // The first child of the address block is the tappable consignee row that opens the
        // picker.
        addressView.getChildAt(0).performClick();
        // The picker is started for a result, so the test opens it itself from the recorded
        // intent.
        IntentForResult pickRequest = shadowOf(detail).getNextStartedActivityForResult();
        PickAddressActivity pick = open(pickRequest.intent);
        ListView addresses = pick.findViewById(R.id.at_pick_address_list);
        // Waiting for the footer means the picker's list has loaded; its last adapter item is the
        // add-new footer clicked next.
        until(() -> addresses.getFooterViewsCount() > 0);
        addresses.getAdapter().getView(addresses.getAdapter().getCount() - 1, null, addresses).performClick();
        IntentForResult addRequest = shadowOf(pick).getNextStartedActivityForResult();
        EditDeliveryAddressActivity add = open(addRequest.intent);
        type(add, R.id.at_edit_delivery_consignee_name, "王小二");
        type(add, R.id.at_edit_delivery_phone_number, "13711112222");
        click(add, R.id.at_edit_delivery_area);
        pickRegion("浙江省", "杭州市");
        type(add, R.id.at_edit_delivery_detail_address, "文三路100号");
        type(add, R.id.at_edit_delivery_postcode, "310000");
        click(add, R.id.at_edit_delivery_save_btn);
        until(add::isFinishing);
        // Passes the finished form's result to the picker, which reloads its list with the new
        // address.
        returnResult(pick, addRequest, add);
        // The adapter count includes footers, so subtracting them and one more gives the last
        // address row; with four items and one footer that is index 2.
        int added = addresses.getAdapter().getCount() - addresses.getFooterViewsCount() - 1;
        assertEquals("收件人：王小二", row(addresses, added).get(0));
        addresses.getAdapter().getView(added, null, addresses).performClick();
        until(pick::isFinishing);
        // Returning the picker's result to the detail is what swaps the order's address, awaited
        // on the next line.
        returnResult(detail, pickRequest, pick);
        until(() -> visibleTexts(detail).contains("收件人：王小二  13711112222"));
        // Only the ends of the address line are fixed; the text between the city and the street is
        // left open.
        assertTrue(visibleTexts(detail).stream().anyMatch(t -> t.startsWith("收件地址：浙江省  杭州市  ")
                && t.endsWith(" 文三路100号")));

        click(detail, R.id.detail_pay);
        IntentForResult payRequest = shadowOf(detail).getNextStartedActivityForResult();
        PayOrderActivity pay = open(payRequest.intent);
        // The pay screen shows the full 830, the 730 still owed after the 100 deposit, and asks
        // for the 730.
        assertEquals("订单金额：830元", text(pay, R.id.order_amount));
        assertEquals("尾款：730元", text(pay, R.id.order_remain_fund));
        assertEquals("付款金额：730元", text(pay, R.id.pay_amount));

        // WeChat (checked first) answers unpaid; the balance pays with the pay password.
        int paymentsBefore = AppTestSupport.backend().payments().size();
        click(pay, R.id.order_pay_btn);
        until(() -> AppTestSupport.backend().payments().size() > paymentsBefore);
        JSONObject payment = AppTestSupport.backend().payments().get(paymentsBefore);
        // The request carries the order kind, the WeChat channel and the 730 amount as 730.0.
        assertEquals("order wx 730.0", payment.getString("kind") + " " + payment.getString("channel") + " "
                + payment.getJSONObject("params").getString("amount"));
        DetailScreens.weChatAnswer(pay);
        // Gives the WeChat answer time to reach the pay screen and raise its toast.
        settle(200);
        assertEquals("用户取消了支付", toast());
        click(pay, R.id.channel_ZHI_FU_BAO_container);
        click(pay, R.id.order_pay_btn);
        until(() -> "支付已取消".equals(toast()));
        click(pay, R.id.channel_UnionPay_container);
        // The UnionPay cancel toast has the same text as WeChat's, so clearing toasts stops an old
        // one from passing the check.
        ShadowToast.reset();
        click(pay, R.id.order_pay_btn);
        DetailScreens.unionPayAnswer(pay, null);
        assertEquals("用户取消了支付", toast());
        assertFalse(pay.isFinishing());
        // None of the three cancelled third-party attempts may have touched the balance.
        assertEquals(balance, AppTestSupport.backend().user(AppTestSupport.MOBILE).getDoubleValue("availablebalance"), 0.001);

        // The balance channel is only chosen after its amount has loaded, shown ending in yuan.
        until(() -> text(pay, R.id.channel_balance_quantity_tv).endsWith("元"));
        click(pay, R.id.channel_balance_container);
        click(pay, R.id.order_pay_btn);
        // A wrong pay password must be refused with a toast before the right one is tried.
        payPassword("000000");
        until(() -> "支付密码错误".equals(toast()));
        click(pay, R.id.order_pay_btn);
        payPassword(AppTestSupport.PAY_PASSWORD);
        until(pay::isFinishing);
        assertEquals("成功支付订单", toast());
        // Only the 730 still owed is taken, since the 100 deposit already counts toward the 830
        // price.
        assertEquals(balance - 730, AppTestSupport.backend().user(AppTestSupport.MOBILE).getDoubleValue("availablebalance"), 0.001);
        returnResult(detail, payRequest, pay);
        until(() -> "待收货".equals(text(detail, R.id.holder_order_status_tv)));
        assertTrue(text(detail, R.id.at_order_detail_order_info).contains("付款时间："));
        // Once paid, the pay button is hidden and the address row no longer opens the picker.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.detail_pay).getVisibility());
        assertFalse(addressView.getChildAt(0).isClickable());
    }

    @Test
    public void manageTheDeliveryAddressesOfANewUser() {
        // A fresh user starts with no addresses, which the empty-list check below relies on.
        WalletTest.newUser();
        TabActivity tab = meTab();
        click(tab, R.id.fg_mine_edit);
        PersonalActivity personal = openNext(tab);
        click(personal, R.id.personal_modify_delivery_address);
        DeliveryAddressActivity page = openNext(personal);
        ListView list = page.findViewById(R.id.at_delivery_list);
        // Two footers, the no-address entry and the add-new entry, mean the first load has
        // finished.
        until(() -> list.getFooterViewsCount() == 2);
        assertTrue(visibleTexts(page).contains("暂无收货地址"));

        // The first address, with the mistakes the form checks for on the way.
        IntentForResult request = addNew(page);
        EditDeliveryAddressActivity edit = open(request.intent);
        assertTrue(visibleTexts(edit).contains("新增地址"));
        // Each save here hits the next missing or wrong field, so the toasts come in the order the
        // form checks them.
        click(edit, R.id.at_edit_delivery_save_btn);
        assertEquals("请填写收件人", toast());
        type(edit, R.id.at_edit_delivery_consignee_name, "李四");
        // Ten digits, one short of a mobile number, so the phone check fails.
        type(edit, R.id.at_edit_delivery_phone_number, "1391234567");
        click(edit, R.id.at_edit_delivery_save_btn);
        assertEquals("手机号码不正确", toast());
        type(edit, R.id.at_edit_delivery_phone_number, "13912345678");
        click(edit, R.id.at_edit_delivery_save_btn);
        assertEquals("请选择所属地区", toast());
        pickRegion("广东省", "深圳市"); // the picker opened with the area's focus
        type(edit, R.id.at_edit_delivery_detail_address, "科技园1号");
        // Four digits, so the postcode check fails until the six-digit code below.
        type(edit, R.id.at_edit_delivery_postcode, "5180");
        click(edit, R.id.at_edit_delivery_save_btn);
        assertEquals("邮政编码不正确", toast());
        type(edit, R.id.at_edit_delivery_postcode, "518000");
        saved(page, request, edit, 1);
        // The region text ends with more than province and city, so only its start is fixed.
        String region = text(edit, R.id.at_edit_delivery_area);
        assertTrue(region.startsWith("广东省  深圳市  "));
        assertEquals("[李四, 13912345678, " + region + " 科技园1号, 默认地址, 编辑, 删除]", row(list, 0).toString());
        // The first address of a user is made the default.
        assertTrue(defaults(list)[0]);

        request = addNew(page);
        edit = open(request.intent);
        type(edit, R.id.at_edit_delivery_consignee_name, "赵六");
        type(edit, R.id.at_edit_delivery_phone_number, "13600001111");
        click(edit, R.id.at_edit_delivery_area);
        pickRegion("北京市", "北京市");
        type(edit, R.id.at_edit_delivery_detail_address, "长安街1号");
        type(edit, R.id.at_edit_delivery_postcode, "100000");
        saved(page, request, edit, 2);
        assertEquals("赵六", row(list, 1).get(0));
        // A second address does not take the default from the first.
        assertFalse(defaults(list)[1]);

        // Make the second the default; an edit reloads the list from the server, which kept it.
        ((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.view_delivery_item_check_box)).setChecked(true);
        until(() -> "成功设置默认收货地址".equals(toast()));
        list.getAdapter().getView(1, null, list).findViewById(R.id.view_delivery_item_edit_tv).performClick();
        request = shadowOf(page).getNextStartedActivityForResult();
        edit = open(request.intent);
        // The edit form opens prefilled with the chosen address, so only the name is changed.
        assertEquals("13600001111", text(edit, R.id.at_edit_delivery_phone_number));
        type(edit, R.id.at_edit_delivery_consignee_name, "赵六六");
        click(edit, R.id.at_edit_delivery_save_btn);
        until(edit::isFinishing);
        returnResult(page, request, edit);
        // After the edit the list is read again from the server, which shows whether the default
        // change was kept.
        until(() -> "赵六六".equals(row(list, 1).get(0)));
        assertFalse(defaults(list)[0]);
        assertTrue(defaults(list)[1]);

        // Delete both, each after its confirm dialog; the no-address entry comes back.
        for (int left = 1; left >= 0; left--) {
            // Row 0 is deleted each time because the list shrinks after every deletion.
            list.getAdapter().getView(0, null, list).findViewById(R.id.view_delivery_item_delete_tv).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertTrue(WalletTest.dialogTexts(confirm).contains("您确定删除该收货地址吗？"));
            confirm.findViewById(R.id.dialog_configurable_positive_btn).performClick();
            // Copied into a final local so the lambda can read the loop's counter; the adapter
            // then holds 1, then 0 addresses.
            int expected = left;
            until(() -> page.mAdapter.getCount() == expected);
        }
        // Lets the empty list rebuild its no-address footer before the texts are read.
        settle(100);
        assertTrue(visibleTexts(page).contains("暂无收货地址"));
    }

    /** Opens the add-new form from the list's footer. */
    private static IntentForResult addNew(DeliveryAddressActivity page) {
        ListView list = page.findViewById(R.id.at_delivery_list);
        // The last adapter item is the add-new footer, so this works for any number of addresses.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        return shadowOf(page).getNextStartedActivityForResult();
    }

    /** Saves the form that the list started and waits for the reloaded list to hold that many addresses. */
    private static void saved(DeliveryAddressActivity page, IntentForResult request, EditDeliveryAddressActivity edit, int count) {
        // A valid form closes itself with a success toast, and only then is its result handed back
        // to the list.
        click(edit, R.id.at_edit_delivery_save_btn);
        until(edit::isFinishing);
        assertEquals("保存成功", toast());
        returnResult(page, request, edit);
        // mAdapter counts addresses alone, without the footers the ListView's adapter adds.
        until(() -> page.mAdapter.getCount() == count);
    }

    /**
     * Reads each address row's default checkbox, in list order, from freshly built row views.
     */
    private static boolean[] defaults(ListView list) {
        // Footers are subtracted so only address rows are read; headers are assumed absent.
        int count = list.getAdapter().getCount() - list.getFooterViewsCount();
        boolean[] checked = new boolean[count];
        for (int i = 0; i < count; i++) {
            checked[i] = ((CheckBox) list.getAdapter().getView(i, null, list)
                    .findViewById(R.id.view_delivery_item_check_box)).isChecked();
        }
        return checked;
    }
}
