/*
 * Shows an auction's title and subtitle, with a follow checkbox that adds or cancels a reminder
 * through an AuctionPresenter. The constructors inflate the layout into this RelativeLayout and
 * bind the child views. showAuction creates the presenter, so it must run before setCheckedRemind
 * or any checkbox change. The checkbox listener sends logged-out users to login; otherwise it
 * calls the presenter and rolls the box back when the call fails.
 */
package com.os.bdauction.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.activity.LoginActivity;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.modalpresenter.AuctionPresenter;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.utils.StaticHandler;
import com.os.bdauction.utils.Toasts;

import java.util.concurrent.TimeUnit;

/**
 * 商品信息自定义view控件
 */

public class AuctionInfoView extends RelativeLayout {
    @Bind(R.id.view_auction_info_concern)
    CheckBox mConcern;
    @Bind(R.id.view_auction_info_title)
    TextView mTitle;
    @Bind(R.id.view_auction_info_vise_title)
    TextView mViseTitle;
    /**
     * Null until showAuction runs, and replaced on each call to it.
     */
    AuctionPresenter presenter;
    Context mContext;

    public AuctionInfoView(Context context) {
        this(context, null);
    }

    public AuctionInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuctionInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflate(context, R.layout.view_auction_info, this);
        // In the layout editor preview the fields are not bound and stay null.
        if(!isInEditMode()){
            ButterKnife.bind(this);
        }
    }
    /**
     * 设置是否关注
     */
    public void setCheckedRemind(){
        // The box mirrors the presenter's reminder state and cannot be changed once the auction is
        // finished.
        mConcern.setChecked(presenter.hasSetRemind());
        mConcern.setEnabled(!presenter.isFinished());
    }

    public void showAuction(@NonNull Auction auction) {

        presenter = new AuctionPresenter(auction);

        this.mTitle.setText(this.presenter.getTitle());
        this.mViseTitle.setText(this.presenter.getSubtitle());

        this.mConcern.setOnCheckedChangeListener(null);
        // This fires after the listener below is attached, so it re-enters that listener. Because
        // it sets the presenter's own state, no branch acts: checked with a reminder, or unchecked
        // without one, matches neither condition.
        StaticHandler.delay(100, TimeUnit.MILLISECONDS, () -> setCheckedRemind());
        this.mConcern.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(!UserInfoBo.isLogin()){
                // The reset below re-enters here with the presenter's own state and launches nothing.
                if (isChecked != presenter.hasSetRemind()) {
                    LoginActivity.startForLogin(buttonView.getContext());
                    buttonView.setChecked(false);
                }
            }else {
                // The state is read before the call, so only a real change acts. Unchecked to
                // checked with no reminder adds one; checked to unchecked with a reminder cancels
                // it.
                boolean hasSetRemind = presenter.hasSetRemind();
                if (!hasSetRemind && isChecked) {
                    presenter.addRemind(
                            ()-> Toasts.show(buttonView.getContext(), "关注成功"),
                            ()-> {
                                Toasts.show(buttonView.getContext(),"关注失败");
                                // Reverting the box re-enters this listener with an unchecked
                                // state.
                                buttonView.setChecked(false);
                            });
                }
                if(hasSetRemind && !isChecked){
                    presenter.cancelRemind(
                            ()-> Toasts.show(buttonView.getContext(), "取消关注成功"),
                            ()-> {
                                Toasts.show(buttonView.getContext(),"取消关注失败");
                                // Reverting to checked re-enters the listener, as in the add case.
                                buttonView.setChecked(true);
                            });
                }
            }
        });
    }

}
