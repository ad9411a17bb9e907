/*
 * Groups small message types as static nested classes. Three of them carry one value each: a list
 * of auctions, a permission int or a pid int. The other seven are empty and are distinguished by
 * their class alone.
 */
package com.os.bdauction.pojo;

import java.util.List;

public class UpdateListEvent {

    public static class RefreshPreViewListEvent {
        /**
         * Keeps the list reference it is given, so a caller that changes the list afterwards
         * changes what receivers see.
         */
        List<Auction> mList;

        public List<Auction> getList() {
            return mList;
        }

        public void setList(List<Auction> list) {
            mList = list;
        }

        public RefreshPreViewListEvent(List<Auction> list) {
            mList = list;
        }
    }
    public static class AddAuctionEvent {
        /**
         * Held as a plain int, with no range check in this class.
         */
        int mPermission;

        public int getPermission() {
            return mPermission;
        }

        public void setPermission(int permission) {
            mPermission = permission;
        }

        public AddAuctionEvent(int permission) {
            mPermission = permission;
        }
    }

    public static class PreViewToAuctioningEvent{
        /**
         * An int, while Auction.getPid returns a long, so a caller building this event from an
         * auction must narrow the id.
         */
        int mPid;

        public int getPid() {
            return mPid;
        }

        public void setPid(int pid) {
            mPid = pid;
        }

        public PreViewToAuctioningEvent(int pid) {
            mPid = pid;
        }
    }

    /**
     * Carries no data; its class alone is the message.
     */
    public static class PreViewRefreshingEvent{

    }

    public static class RemindRefreshingEvent{

    }

    public static class RemindCloseEvent{

    }

    public static class HomeLoadFinishEvent{

    }

    public static class CouponPayFailEvent{

    }

    public static class MyCouponEvent{

    }

    public static class updateDateEvent{

    }


}
