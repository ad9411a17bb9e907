/*
 * Dispatches server push messages by their method name, turning each JSON body into a bus event or
 * a direct update. Messages about one user (deposit results, bid results, bid records, status
 * changes) are checked with UserInfoQueryHelper.isMySelf, so only the current user's data is acted
 * on. Those results are posted on the BusProvider event bus. Auction clears and list updates are
 * delegated to ClearFinishedAuctionBo and AuctionUpdateBo.
 */
package com.os.bdauction.bo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.os.bdauction.activity.TabActivity;
import com.os.bdauction.enums.Tab;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.pojo.UserRecord;
import com.os.bdauction.socket.WebSocketResponse;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.UserInfoQueryHelper;
import com.os.soft.rad.context.AppContext;
import com.simpleguava.base.Predicate;
import com.simpleguava.collect.FluentIterable;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理服务器推送
 */
public class ServerPushBo implements Predicate<WebSocketResponse> {
    public static final String DEPOSIT_PAY_RESULT = "deposit";//第三方支付保证金通知
    public static final String BID_RESULT = "bidResult";
    public static final String AUCTION_CLEAR = "auctionclear";
    public static final String UPDATE_AUCTION_LIST = "auctionlist";
    public static final String USER_RECORDS = "userRecords";
    public static final String USER_STATUS_CHANGED = "userStatus";

    /**
     * Returns true whenever the method matches one of the six constants, even if the message is
     * then ignored for belonging to another user; any other method gives false.
     */
    @Override
    public boolean apply(WebSocketResponse response) {
        /*支付保证结果通知*/
        if (DEPOSIT_PAY_RESULT.equals(response.method)) {
            Log.d("第三方支付保证金结果返回", response.toString());
            ThirdPartyPayDepositResult depositPayResult = JSON.parseObject(response.json, ThirdPartyPayDepositResult.class);
            // A deposit result for another user is dropped but still counts as handled.
            if (UserInfoQueryHelper.isMySelf(depositPayResult.uid)) {
                BusProvider.getDefault().post(depositPayResult);
            }

            /*清理结束的拍卖*/
        } else if (response.method.equals(AUCTION_CLEAR)) {
            // The raw JSON is passed on unparsed; ClearFinishedAuctionBo does its own decoding.
            ClearFinishedAuctionBo.onClearFinishedAuction(response.json);

            /*更新拍卖列表*/
        } else if (response.method.equals(UPDATE_AUCTION_LIST)) {
            List<Auction> auctionList = JSON.parseArray(response.json, Auction.class);
            AuctionUpdateBo.onServerPushAuctionUpdate(auctionList);

            /*用户出价记录更新*/
        } else if (response.method.equals(USER_RECORDS)) {
            List<UserRecord> userRecordList = JSON.parseArray(response.json, UserRecord.class);
            // Keeps only records whose uid is the current user's; e.g. three records with one of
            // ours yield a one-element list.
            final List<UserRecord> list = FluentIterable.from(userRecordList).filter(new Predicate<UserRecord>() {
                @Override
                public boolean apply(UserRecord userRecord) {
                    return UserInfoQueryHelper.isMySelf(userRecord.getUid());
                }
            }).toList();
            Log.d("用户出价记录更新", response.toString());
            // Posted even when the filtered list is empty.
            BusProvider.getDefault().post(new GetUserRecordsEvent(list));

            /*用户出价结果通知*/
        } else if (BID_RESULT.equals(response.method)) {
            BidResult bidResult = JSON.parseObject(response.json, BidResult.class);
            if (UserInfoQueryHelper.isMySelf(bidResult.uid)) {
                Log.d("用户出价结果通知", response.toString());
                BusProvider.getDefault().post(bidResult);
            }

            /*用户状态变更*/
        } else if (USER_STATUS_CHANGED.equals(response.method)) {
            // The status field is parsed but not read; any status push for the current user leads
            // to the steps below.
            UserStatus userStatus = JSON.parseObject(response.json, UserStatus.class);
            if (UserInfoQueryHelper.isMySelf(userStatus.userId)) {
                // User info is cleared before the dialog, so this happens even when no activity
                // can show it.
                UserInfoBo.deleteUserInfo();
                // 提示
                final Activity activeActivity = AppContext.activeActivity;
                // With no active activity, no dialog is shown, but the message still counts as
                // handled.
                if (activeActivity == null) return true;
                // Not cancelable, so only the button closes it, and that dismissal fires the
                // listener below.
                AlertDialog dialog = new AlertDialog.Builder(activeActivity)
                        .setMessage("你的账户已被冻结")
                        .setPositiveButton("确定", null)
                        .setCancelable(false)
                        .show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Navigates with the same captured activity that showed the dialog.
                        TabActivity.startFotShowTab(activeActivity, Tab.HOME);
                    }
                });
            }
        } else return false;
        return true;
    }

    /**
     * Posted on the bus for the current user's third-party deposit result; fastjson fills its
     * public fields.
     */
    public static final class ThirdPartyPayDepositResult {
        public int type;
        public long uid;
        public long aid;
        public boolean result;

        @Override
        public String toString() {
            return "ThirdPartyPayDepositResult{" +
                    "type=" + type +
                    ", uid=" + uid +
                    ", aid=" + aid +
                    ", result=" + result +
                    '}';
        }
    }

    public static class BidResult {
        public int type;
        public long uid;
        public long aid;
        public boolean result = false;
    }

    private static final class UserStatus {
        public long userId;
        public int status;
    }

    public static class GetUserRecordsEvent {
        public final List<UserRecord> userRecords;

        public GetUserRecordsEvent(List<UserRecord> userRecords) {
            // Copies the list so the event's contents stay fixed if the source list is later
            // changed.
            this.userRecords = new ArrayList<>(userRecords);
        }
    }
}
