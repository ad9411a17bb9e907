/*
 * Base for auction-detail presenters, keeping an auction and its detail record in protected fields
 * that subclasses read directly. It provides a grey-label-plus-enlarged-number span builder and a
 * helper that adds a passive reminder only when none is set yet.
 */
package com.os.bdauction.modalpresenter;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;

import com.os.bdauction.R;
import com.os.bdauction.bo.RemindBo;
import com.os.bdauction.pojo.AucDetail;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.pojo.ProductProperty;
import com.os.bdauction.utils.Font;
import com.os.bdauction.utils.Resources;

import java.util.List;

public class BaseAucDetailPresenter {
    protected Auction auction;
    protected AucDetail aucDetail;

    public BaseAucDetailPresenter(@NonNull Auction auction, @NonNull AucDetail aucDetail) {
        this.auction = auction;
        this.aucDetail = aucDetail;
    }

    /**
     * Unlike AuctionPresenter.relativeText, the value is always enlarged by 7/6, whatever its
     * length.
     */
    protected static CharSequence relativeText(CharSequence number, CharSequence uintSymbol) {
        return new SpannableStringBuilder(new Font(uintSymbol).color(Resources.color(R.color.text_grey)))
                .append(new Font(number).relativeSize(7f / 6));
    }

    public List<ProductProperty> getProductProperties() {
        return aucDetail.getProperties();
    }


    /**
     * The hasSetRemind check keeps repeated calls from adding duplicate reminders. The empty
     * callbacks mean the result of adding one is ignored.
     */
    protected void autoRemind(){
        if(!RemindBo.hasSetRemind(auction)){
            RemindBo.addPassiveRemind(auction, () -> {}, () -> {});
        }
    }
}
