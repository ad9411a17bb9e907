/*
 * Plugs withdrawal records into CommonListViewActivity by supplying its title text, empty-list
 * text, a starting adapter over an empty list whose rows are WithdrawItemHolder instances,
 * AccountWithdrawRecord as the parse class and "mycashes" as the request method.
 */
package com.os.bdauction.activity;

import com.os.bdauction.R;
import com.os.bdauction.pojo.AccountWithdrawRecord;
import com.os.bdauction.viewholder.WithdrawItemHolder;
import com.os.bdauction.viewholder.base.ViewHolderAdapter;
import com.simpleguava.base.Supplier;

import java.util.Collections;

public class WithdrawListActivity extends CommonListViewActivity {

    @Override
    protected void setTitle() {
        titleView.setTitle("提现记录");
    }

    @Override
    protected void setEmptyTv() {
        emptyView.setText("您暂时还没有提现记录");
    }

    @Override
    protected ViewHolderAdapter<AccountWithdrawRecord> createAdapter() {
        // The adapter starts over an empty list, and the supplier returns a new holder on each
        // call.
        return new ViewHolderAdapter<>(Collections.emptyList(), R.layout.holder_with_draw_detail, new Supplier() {
            @Override
            public Object get() {
                return new WithdrawItemHolder();
            }
        });
    }

    @Override
    protected Class getJsonParseClass() {
        return AccountWithdrawRecord.class;
    }

    @Override
    protected String getRequestMethod() {
        return "mycashes";
    }
}
