/*
 * Helpers for an auction's detail view: a rebate total computed from the detail, and a socket
 * request that loads the detail. loadAuctionDetail builds the request parameters, registers
 * listeners that parse a successful reply into AucDetail, and hands the request back to its
 * caller.
 */
package com.os.bdauction.bo;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.os.bdauction.enums.AuctionRequestType;
import com.os.bdauction.enums.AuctionType;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.AucDetail;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.pojo.UserRecord;
import com.os.bdauction.socket.SocketRequestQueue;
import com.os.bdauction.socket.WebSocketRequest;
import com.os.bdauction.socket.WebSocketResponse;
import com.os.bdauction.utils.RequestManager;
import com.simpleguava.base.Preconditions;

import rx.functions.Action1;

public class AucDetailBo {
	
	/**
	 * Sums getRebate over all user records, but only for Rebate auctions; for example, rebates of
	 * 1.5 and 2.0 give 3.5, and any other type returns 0 without reading the records.
	 */
	public static double getCurRet(AucDetail aucDetail){
		AuctionType type = aucDetail.getAucType();
		double ret = 0d;
		if (type == AuctionType.Rebate) {
			for(UserRecord record : aucDetail.getUserRecords()){
				ret += record.getRebate();
			}
		}
		return ret;
	}
	
	/**
	 * onSuccess is required and checked, while onFail may be null, in which case failures are
	 * dropped silently.
	 */
	public static WebSocketRequest loadAuctionDetail(@NonNull final Auction auction, 
			@NonNull final Action1<AucDetail> onSuccess,
			final Action1<ResultCode> onFail){
		Preconditions.checkNotNull(auction);
		Preconditions.checkNotNull(onSuccess);
		 
		RequestManager.Params params = new RequestManager.Params()
				.put("a", "aucdetail")
				.put("pid", auction.getPid())
				.put("t", AuctionRequestType.from(auction).getType())
				.addToken();
		
		// The request key joins a fixed prefix with the auction's pid and type, so requests for
		// different auctions get different keys.
		WebSocketRequest request = SocketRequestQueue.newRequest(
				"loadAuctionDetail" + auction.getPid() + auction.getType(), 
				params, 
				new WebSocketResponse.Listener(){
					@Override
					public void onResponse(WebSocketResponse response) {
						// Only a Success code is parsed; any other code reaches onFail without
						// touching the JSON.
						if(response.code == ResultCode.Success){
							AucDetail aucDetail = JSON.parseObject(response.json, AucDetail.class);
							onSuccess.call(aucDetail);
						}else if(onFail != null){
							onFail.call(response.code);
						}
					}
				}, 
				new WebSocketResponse.ErrorListener(){
					@Override
					public void onError(ResultCode code, String reason) {
						if(onFail != null){
							onFail.call(code);
						}
					}
				});
		return request;
	}

}
