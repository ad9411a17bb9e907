/*
 * Connects the fields of an AuctionItemView to the child views of its inflated layout, and
 * releases them again. bind looks up each of the ten layout ids under source through the
 * ButterKnife Finder, casts the view to the field's declared type and stores it. unbind sets the
 * same ten fields back to null, so the binding must happen before any method of the target reads
 * them.
 */
package com.os.bdauction.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.os.bdauction.R;

/**
 * The type bound to AuctionItemView lets one binder serve that view or any subclass of it, and it
 * writes straight into the target's package-visible fields.
 */
public class AuctionItemView$$ViewBinder<T extends com.os.bdauction.widget.AuctionItemView> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each view is found and then cast before it is
    // assigned. findRequiredView fails on a missing id rather than leaving a null field, and the
    // description string names the field in that failure.
    View view;
    view = finder.findRequiredView(source, R.id.auction_ava, "field 'auctionImg'");
    target.auctionImg = finder.castView(view, R.id.auction_ava, "field 'auctionImg'");
    view = finder.findRequiredView(source, R.id.auction_indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.auction_indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.auction_intro_info_title, "field 'auctionTitle'");
    target.auctionTitle = finder.castView(view, R.id.auction_intro_info_title, "field 'auctionTitle'");
    view = finder.findRequiredView(source, R.id.auction_intro_info_status, "field 'auctionPrice'");
    target.auctionPrice = finder.castView(view, R.id.auction_intro_info_status, "field 'auctionPrice'");
    view = finder.findRequiredView(source, R.id.auction_intro_info_pv, "field 'auctionPv'");
    target.auctionPv = finder.castView(view, R.id.auction_intro_info_pv, "field 'auctionPv'");
    view = finder.findRequiredView(source, R.id.auction_proceed_status, "field 'auctionTimeStatus'");
    target.auctionTimeStatus = finder.castView(view, R.id.auction_proceed_status, "field 'auctionTimeStatus'");
    view = finder.findRequiredView(source, R.id.auction_proceed_time, "field 'auctionRemindTime'");
    target.auctionRemindTime = finder.castView(view, R.id.auction_proceed_time, "field 'auctionRemindTime'");
    view = finder.findRequiredView(source, R.id.auction_out_container, "field 'auctionOutContainer'");
    target.auctionOutContainer = finder.castView(view, R.id.auction_out_container, "field 'auctionOutContainer'");
    view = finder.findRequiredView(source, R.id.auction_detail, "field 'btnDetail'");
    target.btnDetail = finder.castView(view, R.id.auction_detail, "field 'btnDetail'");
    view = finder.findRequiredView(source, R.id.auction_payStatus, "field 'payStatus'");
    target.payStatus = finder.castView(view, R.id.auction_payStatus, "field 'payStatus'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind sets, in the same order, so that the target no longer
    // holds the views after unbinding.
    target.auctionImg = null;
    target.indicator = null;
    target.auctionTitle = null;
    target.auctionPrice = null;
    target.auctionPv = null;
    target.auctionTimeStatus = null;
    target.auctionRemindTime = null;
    target.auctionOutContainer = null;
    target.btnDetail = null;
    target.payStatus = null;
  }
}
