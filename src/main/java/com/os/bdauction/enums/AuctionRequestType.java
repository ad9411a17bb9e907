/*
 * Maps auction kinds to the request type strings that each constant returns from getType(). The
 * two from overloads turn either an Auction's type or an AuctionType into the constant with the
 * same name.
 */
package com.os.bdauction.enums;

import android.support.annotation.NonNull;

import com.os.bdauction.pojo.Auction;

public enum AuctionRequestType {
    Index {
        @Override
        public String getType() {
            return "index";
        }
    },
    Rebate {
        @Override
        public String getType() {
            return "retbid";
        }
    },
    Treasure{
        @Override
        public String getType() {
            return "bid";
        }
    },
    Guess {
        @Override
        public String getType() {
            return "guess";
        }
    },
    PreView {
        @Override
        public String getType() {
            return "preview";
        }
    };

    /**
     * Each constant supplies its own string, and it need not match the constant's name: Rebate
     * returns "retbid".
     */
    public abstract String getType();

    /**
     * Switches on auction.getType(); Index is never returned, because no AuctionType constant maps
     * to it.
     */
    public static AuctionRequestType from(@NonNull Auction auction) {
        switch (auction.getType()) {
            case Rebate:
                return Rebate;
            case Treasure:
                return Treasure;
            case Guess:
                return Guess;
            case PreView:
                return PreView;
            // Unreachable for the four AuctionType constants; it throws only for a constant that
            // is not listed in this switch.
            default:
                throw new AssertionError();
        }
    }

    public static AuctionRequestType from(@NonNull AuctionType auctionType) {
        switch (auctionType) {
            case Rebate:
                return AuctionRequestType.Rebate;
            case Treasure:
                return AuctionRequestType.Treasure;
            case Guess:
                return AuctionRequestType.Guess;
            case PreView:
                return AuctionRequestType.PreView;
            default:
                throw new AssertionError();
        }
    }
}
