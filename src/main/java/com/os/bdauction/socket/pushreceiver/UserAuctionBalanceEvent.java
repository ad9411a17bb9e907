/*
 * JSON payload of "userAuctionBalance" pushes, filled by fastjson and posted on the bus.
 */
package com.os.bdauction.socket.pushreceiver;

public class UserAuctionBalanceEvent {

    public int type;
    public long aid;
    /**
     * 用户在此拍卖项目中的盈利
     */
    public double balance;
    public long uid;
}
