/*
 * Drives a bid button from the presenter's RebateState: switchState maps it to a local State,
 * applies that state's visibility, background and label, and emits the state on a PublishSubject.
 * Clicks act only in two states: in BidNow the bid-now listener runs and the button moves to
 * ConfirmBid, and in ConfirmBid the confirm listener runs. The button is its own click listener
 * and ignores outside calls to setOnClickListener.
 */
package com.os.bdauction.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.os.bdauction.R;
import com.os.bdauction.modalpresenter.RebateAucDetailPresenter;
import com.os.bdauction.utils.Resources;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RebateButton extends Button implements View.OnClickListener {

    /**
     * Each constant carries the background colour, label and visibility that switchState applies;
     * Finished hides the button with a zero colour and empty text.
     */
    public enum State{
        Leading(Resources.color(R.color.bg_btn_pink), "领先中", VISIBLE),
        BidNow(Resources.color(R.color.highlight), "立即出价", VISIBLE),
        ConfirmBid(Resources.color(R.color.highlight), "确认出价", VISIBLE),
        Finished(0, "", GONE),
        PreView(Color.parseColor("#F77E77"),"预展中", VISIBLE);

        final int background;
        final String buttonName;
        final int visibility;
        State(int background, String buttonName, int visibility){
            this.background = background;
            this.buttonName = buttonName;
            this.visibility = visibility;
        }
    }


    /**
     * Holds four entries; ConfirmBid has none and is reached only from onClick, and any other
     * RebateState looks up as null.
     */
    private Map<RebateAucDetailPresenter.RebateState, RebateButton.State> stateMap =  new HashMap<>();
    /**
     * Null until the constructor's first switchState, so that first call always differs and
     * applies its state.
     */
    private State currentState;

    private OnClickListener bidNowOnClickListener;
    private OnClickListener confirmBidClickListener;

    /**
     * Emits each new State as it is entered and completes when the view leaves the window.
     */
    public PublishSubject<State> stateObserver;

    public RebateButton(Context context) {
        this(context, null);
    }

    public RebateButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RebateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        stateMap.put(RebateAucDetailPresenter.RebateState.PreView, State.PreView);
        stateMap.put(RebateAucDetailPresenter.RebateState.BidNow, State.BidNow);
        stateMap.put(RebateAucDetailPresenter.RebateState.Finished, State.Finished);
        stateMap.put(RebateAucDetailPresenter.RebateState.Leading, State.Leading);

        // No-op defaults let onClick call either listener without a null check.
        bidNowOnClickListener = v -> {};
        confirmBidClickListener = v -> {};
        stateObserver = PublishSubject.create();
        // Calls the superclass directly because this class's own setOnClickListener discards its
        // argument.
        super.setOnClickListener(this);
        // The subject is created before this first switch so the PreView emission has somewhere to
        // go; a PublishSubject does not replay, so later subscribers miss it.
        switchState(RebateAucDetailPresenter.RebateState.PreView);
    }

    public void switchState(@NonNull RebateAucDetailPresenter.RebateState rebateState){
        State state = stateMap.get(rebateState);
        switchState(state);
    }

    /**
     * Entering the current state again does nothing: no emission and no visual update.
     */
    private void switchState(State state){
        if (state != currentState){
            this.currentState = state;
            stateObserver.onNext(currentState);
            setVisibility(currentState.visibility);
            setBackgroundColor(currentState.background);
            setText(currentState.buttonName);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stateObserver.onCompleted();
    }

    /**
     * asObservable hides the subject, so subscribers cannot push states themselves.
     */
    public Observable<State> observeStateChange(){
        return stateObserver.asObservable();
    }

    public State getCurrentState(){
        return currentState;
    }

    public void setOnConfirmBidClickListener(@NonNull OnClickListener listener){
        this.confirmBidClickListener = listener;
    }

    public void setOnBidNowOnClickListener(@NonNull OnClickListener listener){
        this.bidNowOnClickListener = listener;
    }

    /**
     * Final and empty, so any listener passed here is dropped and subclasses cannot restore the
     * default behaviour.
     */
    @Deprecated
    @Override
    public final void setOnClickListener(OnClickListener l) {
        // user can't set click listener
    }

    @Override
    public void onClick(View v) {

        // The bid-now listener runs while the state is still BidNow, then the switch to ConfirmBid
        // emits; a ConfirmBid click leaves the state unchanged, and clicks in other states do
        // nothing.
        if (currentState == State.BidNow){
            this.bidNowOnClickListener.onClick(v);
            switchState(State.ConfirmBid);
        } else if (currentState == State.ConfirmBid){
            this.confirmBidClickListener.onClick(v);
        }
    }

    /**
     * Makes the button visible without changing currentState, so a later switch to a different
     * state reapplies that state's visibility, for example GONE for Finished.
     */
    public void show() {
        setVisibility(VISIBLE);
    }
}
