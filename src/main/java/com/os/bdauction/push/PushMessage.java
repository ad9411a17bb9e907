/*
 * Builds a typed push message from the string extras of a MiPush message. Each field is looked up
 * by its key, replaced by a default when the key is absent, and then parsed. Numeric parsing
 * throws NumberFormatException on text that is not a number, so callers must be ready for that
 * exception.
 */
package com.os.bdauction.push;

import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Map;

public class PushMessage {
    /*每一条push消息的唯一ID*/
    private long messageId = -1L;
    /*推送的动作类型*/
    private ActionType actionType = ActionType.NoAction;
    /*公开的url*/
    private String url = "";
    /*竞拍的ID*/
    private long auctionId = -1L;
    /*竞拍的类型*/
    private int auctionType = 1;
    /*竞拍的状态*/
    private int auctionStatus = 1;
    /*是否上传点击行为*/
    private boolean reportClick = false;

    /**
     * These keys must match the extra keys sent with the push.
     */
    private static final String MESSAGE_ID = "messageId";
    private static final String ACTION_TYPE = "actionType";
    private static final String URL = "url";
    private static final String AUCTION_ID = "auctionId";
    private static final String AUCTION_TYPE = "auctionType";
    private static final String REPORT_CLICK = "reportClick";
    private static final String AUCTION_STATUS = "auctionStatus";

    public static PushMessage fromMiPushMessage(MiPushMessage mmsg) {
        Map<String, String> extra = mmsg.getExtra();
        // Logs the whole extra map before any parsing, so the raw extras are visible even when
        // parsing later fails.
        Log.d("pushdebug", "pushdebug  "+extra.toString());
        // An absent key gives -1; a value such as "12a" throws instead of falling back to the
        // default.
        long messageId = Long.parseLong(getOrDefault(extra, MESSAGE_ID, "-1"));
        // An absent action type is parsed as -1 and handed to ActionType.of.
        ActionType actionType = ActionType.of(Integer.parseInt(getOrDefault(extra, ACTION_TYPE, "-1")));
        String url = getOrDefault(extra, URL, "");
        long auctionId = Long.parseLong(getOrDefault(extra, AUCTION_ID, "-1"));
        int auctionType = Integer.parseInt(getOrDefault(extra, AUCTION_TYPE, "1"));
        // Boolean.valueOf yields true only for "true" in any letter case and never throws, so "1"
        // or "yes" becomes false.
        Boolean reportClick = Boolean.valueOf(getOrDefault(extra, REPORT_CLICK, "false"));
        int auctionStatus = Integer.parseInt(getOrDefault(extra, AUCTION_STATUS, "1"));
        return new PushMessage(messageId, actionType, url, auctionId, auctionType, auctionStatus, reportClick);
    }

    /**
     * Uses containsKey rather than a null check, so a key that is present with a null value
     * returns null, and parseLong or parseInt then throws NumberFormatException.
     */
    private static <K, V> V getOrDefault(Map<K, V> map, K key, V defaultValue) {
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    /**
     * Values are stored as given, with no checks; the field initialisers apply only to the
     * defaults chosen in fromMiPushMessage.
     */
    public PushMessage(long messageId, ActionType actionType, String url, long auctionId, int auctionType, int auctionStatus, boolean reportClick) {
        this.messageId = messageId;
        this.actionType = actionType;
        this.url = url;
        this.auctionId = auctionId;
        this.auctionType = auctionType;
        this.auctionStatus = auctionStatus;
        this.reportClick = reportClick;
    }

    public int getAuctionStatus() {
        return auctionStatus;
    }

    public long getMessageId() {
        return messageId;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public String getUrl() {
        return url;
    }

    public long getAuctionId() {
        return auctionId;
    }

    public int getAuctionType() {
        return auctionType;
    }

    public boolean isReportClick() {
        return reportClick;
    }

    @Override
    public String toString() {
        return "PushMessage{" +
                "messageId=" + messageId +
                ", actionType=" + actionType +
                ", url='" + url + '\'' +
                ", auctionId=" + auctionId +
                ", auctionType=" + auctionType +
                ", auctionStatus=" + auctionStatus +
                ", reportClick=" + reportClick +
                '}';
    }

}
