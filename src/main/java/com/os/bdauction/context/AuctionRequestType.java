/*
 * Maps auction kinds to request types whose getType value goes into the auction request URL.
 * parseByAuction reads an auction's type code, resolves it with AuctionType.parse and hands the
 * result to parseByAuctionType, which picks the matching constant. Index has no auction
 * counterpart, so neither parser ever returns it.
 */
package com.os.bdauction.context;

import com.os.bdauction.pojo.Auction;
import com.simpleguava.base.Preconditions;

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
    Treasure {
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
    };

    public static AuctionRequestType parseByAuctionType(AuctionType type) {
        AuctionRequestType requestType;
        switch (type) {
            case Rebate:
                requestType = Rebate;
                break;
            case Treasure:
                requestType = Treasure;
                break;
            case Guess:
                requestType = Guess;
                break;
            // Reached by any AuctionType without a case here. A null type throws
            // NullPointerException at the switch instead.
            default:
                throw new AssertionError();
        }
        return requestType;
    }

    public static AuctionRequestType parseByAuction(Auction auction) {
        Preconditions.checkNotNull(auction);
        // An unmatched code makes AuctionType.parse return null, so this call then fails with
        // NullPointerException.
        return parseByAuctionType(AuctionType.parse(auction.getType().code));
    }

    /**
     * 返回拍卖请求Url中对应的值
     */
    public abstract String getType();
}
