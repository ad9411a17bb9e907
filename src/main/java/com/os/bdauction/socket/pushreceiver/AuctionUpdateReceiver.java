/*
 * Turns "auctionlist" push messages into lists of Auction objects and re-emits them through a
 * PublishSubject held by the single shared Instance. onReceive parses the JSON array and emits it,
 * and observeAuctionUpdate exposes that stream to subscribers. A PublishSubject delivers only
 * lists emitted after a subscriber attaches, so earlier pushes are not replayed.
 */
package com.os.bdauction.socket.pushreceiver;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.socket.PushMessage;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Description: 服务器发送来的拍卖更新变化
 */

public class AuctionUpdateReceiver extends PushReceiver {

    public static final AuctionUpdateReceiver Instance = new AuctionUpdateReceiver();
    private final PublishSubject<List<Auction>> auctionUpdateSubject = PublishSubject.create();

    private AuctionUpdateReceiver() {

    }

    @Override
    @NonNull
    public String getInterestingMessageType() {
        return "auctionlist";
    }

    @Override
    public void onReceive(PushMessage response) {
        List<Auction> auctionList = JSON.parseArray(response.json, Auction.class);
        onServerPushAuctionUpdate(auctionList);
    }

    /**
     * 服务器推送数据库里变化的拍卖项目
     */
    private void onServerPushAuctionUpdate(List<Auction> updateAuctions) {
        auctionUpdateSubject.onNext(updateAuctions);
    }


    public Observable<List<Auction>> observeAuctionUpdate() {
        // subscribeOn only moves the act of subscribing to a computation thread; emitted lists
        // still reach subscribers on whichever thread calls onReceive.
        return auctionUpdateSubject.asObservable().subscribeOn(Schedulers.computation());
    }

}
