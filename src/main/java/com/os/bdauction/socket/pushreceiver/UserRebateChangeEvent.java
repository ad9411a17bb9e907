/*
 * One element of the "userRecords" JSON array, posted on the bus when it matches the current user.
 */
package com.os.bdauction.socket.pushreceiver;

public class UserRebateChangeEvent {
    public int type;
    /**
     * 数据改变的user
     */
    public long uid;
    /**
     * 数据改变的用户参与的某个拍卖项目
     */
    public long aid;

    public double userRebate;
}
