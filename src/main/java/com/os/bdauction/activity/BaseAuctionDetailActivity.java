/*
 * Shared base for auction detail screens: static helpers pick the concrete subclass for an
 * AuctionType and pack the auction id and type into the launching Intent, which onCreate reads
 * back. Subclasses call refreshData to load the auction and its detail together, which fills the
 * two Optionals and triggers invalidate, showLoadingSuccess and a PageLoadSuccessEvent. Two
 * subscriptions started in onCreate then keep the screen current: a clock tick redraws when the
 * auction's status changes, and pushed auction updates replace the stored auction. Each
 * subscription, bus registration and request is handed to beforeOnDestroy for teardown.
 */
package com.os.bdauction.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.os.bdauction.bo.AuctionBo;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.enums.AuctionStatus;
import com.os.bdauction.enums.AuctionType;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.AucDetail;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.socket.pushreceiver.AuctionUpdateReceiver;
import com.os.bdauction.socket.pushreceiver.PageLoadSuccessEvent;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.SysTime;
import com.simpleguava.base.Optional;
import com.squareup.otto.Bus;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseAuctionDetailActivity extends BaseActivity
{
    public static final String TAG = BaseAuctionDetailActivity.class.getName();

    /**
     * Both stay absent until a refreshData load succeeds; isAuctionAndDetailPresent tells
     * subclasses whether the data can be drawn.
     */
    protected Optional<Auction> auctionOptional = Optional.absent();
    protected Optional<AucDetail> detailOptional = Optional.absent();
    /**
     * Status seen at the last tick-driven redraw; it starts null, so the first tick after data
     * arrives always redraws.
     */
    private AuctionStatus lastAuctionStatus;
    /**
     * Stays at INVALID_AUCTION_ID when the launching Intent carries no id.
     */
    protected long auctionId = INVALID_AUCTION_ID;
    public static final String EXTRA_AUCTION_ID = "auctionId";
    private static final long INVALID_AUCTION_ID = -1000;
    protected AuctionType auctionType = null;

    //////////////////// Public Methods ////////////////////
    public static void startForShowDetail(@NonNull Context context, @NonNull Long auctionId,
                                          @NonNull AuctionType AuctionType)
    {
        Intent intent = getStartIntent(context, auctionId, AuctionType);
        context.startActivity(intent);
    }

    @NonNull
    private static Class<? extends Activity> getConcreteAuctionDetailClass(AuctionType AuctionType)
    {
        Class<? extends Activity> dst;
        // Rebate opens the rebate screen, while PreView and Guess both open the guess screen; any
        // other type throws, so no Intent is built for it.
        if (AuctionType == AuctionType.Rebate)
        {
            dst = RebateAuctionDetailActivity.class;
        } else if (AuctionType == AuctionType.PreView)
        {
            dst = GuessAuctionDetailActivity.class;
        } else if (AuctionType == AuctionType.Guess)
        {
            dst = GuessAuctionDetailActivity.class;
        } else
        {
            throw new IllegalArgumentException("");
        }
        return dst;
    }

    public static Intent getStartIntent(@NonNull Context context, long auctionId, @NonNull AuctionType AuctionType)
    {
        Intent intent = new Intent(context, getConcreteAuctionDetailClass(AuctionType));
        intent.putExtra(EXTRA_AUCTION_ID, auctionId);
        // The type travels as its enum name under the enum class's name as key, which onCreate
        // reverses with valueOf.
        intent.putExtra(AuctionType.class.getName(), AuctionType.name());
        return intent;
    }
    //////////////////// override ////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Intent intent = getIntent();
        auctionId = intent.getLongExtra(EXTRA_AUCTION_ID, INVALID_AUCTION_ID);

        // Enum.valueOf throws if the extra is missing or names no constant, so the Intent must
        // come from getStartIntent.
        auctionType = AuctionType.valueOf(intent.getStringExtra(AuctionType.class.getName()));

        // Subscriptions are made before super.onCreate, and each callback checks auctionOptional,
        // so events arriving before any load are ignored.
        CompositeSubscription subs = new CompositeSubscription(observeAuctionUpdate(), observeTick());
        beforeOnDestroy(() -> subs.unsubscribe());
        super.onCreate(savedInstanceState);

        Bus defaultBus = BusProvider.getDefault();
        defaultBus.register(this);
        beforeOnDestroy(() -> defaultBus.unregister(this));
    }

    ///////////////////// protected /////////////////////
    abstract protected void showLoadingFail(ResultCode code);

    abstract protected void showLoadingSuccess();

    abstract protected void invalidate();

    protected final boolean isAuctionAndDetailPresent()
    {
        return auctionOptional.isPresent() && detailOptional.isPresent();
    }

    /**
     * Returns true and opens the login screen when no user is logged in; the caller is expected to
     * stop its action on true.
     */
    protected final boolean needLogin(Context context)
    {
        boolean notLogin = !UserInfoBo.isLogin();
        if (notLogin)
        {
            LoginActivity.startForLogin(context);
        }
        return notLogin;
    }

    protected final void refreshData()
    {
        // Every call sends a new request and registers one more cancel action; a failure only
        // calls showLoadingFail, leaving any earlier data in place.
        Request request = AuctionBo.loadAuctionAndDetail(auctionId, auctionType,
            (auction, detail) ->
            {
                auctionOptional = Optional.of(auction);
                detailOptional = Optional.of(detail);
                invalidate();
                showLoadingSuccess();
                BusProvider.getDefault().post(new PageLoadSuccessEvent());
            },
            code -> {showLoadingFail(code);}
        );

        beforeOnDestroy(() -> request.cancel());
    }

    //////////////////////// Private /////////////////////////
    private Subscription observeTick()
    {
        return SysTime.observeTick()
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(date ->
                      {
                          if (auctionOptional.isPresent())
                          {
                              AuctionStatus status = auctionOptional.get().getStatus();
                              // Status is compared per tick, so repeated ticks in the same status
                              // do nothing, and a change such as one status to the next causes
                              // exactly one invalidate.
                              if (status != lastAuctionStatus)
                              {
                                  lastAuctionStatus = status;
                                  invalidate();
                              }
                          }
                      }
                      );
    }

    private Subscription observeAuctionUpdate()
    {
        // throttleLast keeps only the newest batch in each 50 ms window, so several pushes within
        // 50 ms produce one pass; each batch is split into single auctions and only ones equal to
        // the loaded auction pass the filter.
        return AuctionUpdateReceiver.Instance.observeAuctionUpdate()
                                             .throttleLast(50, TimeUnit.MILLISECONDS)
                                             .observeOn(AndroidSchedulers.mainThread())
                                             .flatMap(auctions -> Observable.from(auctions))
                                             .filter(auction -> auctionOptional.isPresent() && auctionOptional.get().equals(auction))
                                             .subscribe(Auction ->
                                                        {
                                                            // The clone replaces the stored auction, while the
                                                            // detail Optional is left as loaded.
                                                            auctionOptional = Optional.of(Auction.clone());
                                                            //你只需要通知做需要做的 checking surface
                                                            //不准通过往后台再发netwrok requst
                                                            invalidate();
                                                        }
                                             );
    }

}
