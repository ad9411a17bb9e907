package com.os.bdauction.pojo;

/**
 * An auction the user took part in or follows (myretbid, mybid, myconcerns). JSON fields:
 * auction, order (null while the auction made no order for this user), price (the user's own
 * price).
 */
public class UserAuction {
    private Auction auction;
    private Order order;
    private double price;

    public Auction getAuction() {
        return auction;
    }

    public void setAuction(Auction auction) {
        this.auction = auction;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "UserAuction{" +
                "auction=" + auction +
                ", order=" + order +
                ", price=" + price +
                '}';
    }
}
