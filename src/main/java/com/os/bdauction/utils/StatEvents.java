/*
 * Reports named user actions to the Baidu mobile statistics service. Each public method picks a
 * CustomEvent and a label and passes them through onEvent to StatService.onEvent. Most labels are
 * the value from Channels.getChannel, while the banner events are labelled with the banner id or
 * the auction type.
 */
package com.os.bdauction.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.baidu.mobstat.StatService;
import com.os.bdauction.enums.AuctionType;

public class StatEvents {
    public static void onBannerClick2WebLink(@NonNull Context context,@NonNull String id){
        onEvent(context, CustomEvent.Banner2WebLink, id);
    }

    public static void onBannerClick2AucDetail(@NonNull Context context, long id,AuctionType auctionType){
        // String concatenation uses the type's toString, so id 42 gives "<type>-42", and a null
        // type gives "null-42" rather than failing.
        String auctionInfo = auctionType + "-" + id;
        onEvent(context, CustomEvent.Banner2AucDetail, auctionInfo);
    }

    public static void onBannerClick2AucList(@NonNull Context context, @NonNull AuctionType auctionType){
        // Unlike the detail event, name() needs a non-null auctionType.
        onEvent(context, CustomEvent.Banner2AucList, auctionType.name());
    }

    public static void onBidSuccess(@NonNull Context context){
        onEvent(context, CustomEvent.BidSuccess,getChannel());
    }

    public static void onGuessSuccess(@NonNull Context context) {
        onEvent(context, CustomEvent.GuessSuccess, getChannel());
    }

    public static String getChannel() {
        return Channels.getChannel();
    }

    public static void onConfirmBid(@NonNull Context context) {
        onEvent(context, CustomEvent.ConfirmBid, getChannel());
    }

    public static void onUserRegisterSuccess(@NonNull Context context) {
        onEvent(context, CustomEvent.UserRegisterSuccess, getChannel());
    }

    public static void onConfirmGuess(@NonNull Context context) {
        onEvent(context, CustomEvent.ConfirmGuess, getChannel());
    }

    private static void onEvent(Context context, CustomEvent event, String label) {
        StatService.onEvent(context, event.eventId, label);
    }

    /**
     * Maps each event to the id string sent to the statistics service; changing an eventId changes
     * the key that event is recorded under.
     */
    private enum CustomEvent{
        // 用户注册成功
        UserRegisterSuccess("uerRegisterSuccess"),
        // 过夺宝确认竞拍
        ConfirmBid("confirmBid"),
        // 猜唯一确认出价
        ConfirmGuess("confirmGuess"),
        // 夺宝竞拍成功
        BidSuccess("bidSuccess"),
        // 猜唯一竞猜成功
        GuessSuccess("guessSuccess"),
        // 点击banner到网页链接
        Banner2WebLink("banner2WebLink"),
        // 点击banner进入详情
        Banner2AucDetail("banner2AucDetail"),
        // 点击banner进入列表
        Banner2AucList("banner2AucList");

        CustomEvent(String eventId) {
            this.eventId = eventId;
        }

        final String eventId;
    }
}
