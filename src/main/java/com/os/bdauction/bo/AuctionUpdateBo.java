/*
 * Relays server-pushed auction updates to subscribers through one shared static subject, dropping
 * pushes that come too close together. The time of the last forwarded push is the only state kept
 * between calls.
 */
package com.os.bdauction.bo;

import com.os.bdauction.pojo.Auction;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class AuctionUpdateBo {
	
	/**
	 * 50000 ns is 50 microseconds: a push 30000 ns after the last forwarded one is dropped, one
	 * 60000 ns after is forwarded.
	 */
	private static final long FILTER_SPAN_IN_NANO = 50000L;
	private static long lastUpdateTimeInNano = 0L;
	private static PublishSubject<List<Auction>> auctionUpdateSubject = PublishSubject.create();

	// Drops pushes that arrive within FILTER_SPAN_IN_NANO of the last forwarded one
	public static void onServerPushAuctionUpdate(List<Auction> updateAuctions){
		long currentTimesInNano = System.nanoTime();
		if (currentTimesInNano - lastUpdateTimeInNano >= FILTER_SPAN_IN_NANO) {
			lastUpdateTimeInNano = currentTimesInNano;
			auctionUpdateSubject.onNext(updateAuctions);
		}
	}

	public static Observable<List<Auction>> auctionUpdateObservable(){
		return auctionUpdateSubject.asObservable();
	}
}
