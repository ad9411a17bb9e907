/*
 * Configures the shared list screen for reward records with a title, empty text, row adapter,
 * parse type and the request method "mybidret".
 */
package com.os.bdauction.activity;

import com.os.bdauction.R;
import com.os.bdauction.pojo.AccountRecord;
import com.os.bdauction.viewholder.AuctionRebateItemHolder;
import com.os.bdauction.viewholder.base.ViewHolderAdapter;

import java.util.Collections;

/**
 * 我的奖励明细Activity
 */
public class RebateDetailActivity extends CommonListViewActivity {
    @Override
    protected void setTitle() {
        titleView.setTitle("奖励明细");
    }

    @Override
    protected void setEmptyTv() {
        emptyView.setText("您目前没有任何奖励明细");
    }

    @Override
    protected ViewHolderAdapter<AccountRecord> createAdapter() {
        // Starts with no rows; each AccountRecord loaded later is shown by an
        // AuctionRebateItemHolder.
        return new ViewHolderAdapter<>(Collections.emptyList(), R.layout.holder_my_rebate_detail,
                AuctionRebateItemHolder::new);
    }

    @Override
    protected Class getJsonParseClass() {
        // Response items are parsed as AccountRecord, the same element type the adapter holds.
        return AccountRecord.class;
    }

    @Override
    protected String getRequestMethod() {
        return "mybidret";
    }
}
