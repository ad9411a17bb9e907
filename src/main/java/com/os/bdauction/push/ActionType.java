package com.os.bdauction.push;

/**
 * 推送的动作类型: the "actionType" extra of a push message. PushObserver maps each to a screen;
 * NoAction (and any unknown code, such as the -1 of an absent extra) opens nothing.
 */
public enum ActionType {
    NoAction(0),
    StartApp(1),
    ShowMyCoupon(2),
    ShowMyOrder(3),
    ShowMyRemind(4),
    ShowMyWallet(5),
    ShowAuctionDetail(6),
    ShowGuessAuctionList(7),
    ShowRebateAuctionList(8),
    ShowUrl(9);

    public final int code;

    ActionType(int code) {
        this.code = code;
    }

    public static ActionType of(int code) {
        for (ActionType actionType : values()) {
            if (actionType.code == code) {
                return actionType;
            }
        }
        return NoAction;
    }
}
