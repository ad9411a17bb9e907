/*
 * Sends the user's bank card details to the server and loads the user's bank card, each as a
 * Volley request whose outcome arrives through callbacks, and masks card numbers and holder names
 * for display. Both requests carry the login token and report results the same way: a success code
 * calls onSuccess, other codes go to onFail through ResultCode.of, and network errors go to onFail
 * as ResultCode.VolleyError. The two masking helpers work on a UserBank, such as the one
 * loadMyBanks hands over.
 */
package com.os.bdauction.bo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.Request;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.UserBank;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.os.bdauction.utils.StarString;
import com.simpleguava.base.Preconditions;

import java.util.List;

import rx.functions.Action1;

public class BankBo {

    /**
     * A null bank or onSuccess throws from Preconditions before any request is built. onFail may
     * be null, and failures are then dropped. On success the Long in the response object is passed
     * on.
     */
    public static Request uploadBankCardInfo(@NonNull UserBank bank,
                                             @NonNull Action1<Long> onSuccess,
                                             @Nullable Action1<ResultCode> onFail) {
        Preconditions.checkNotNull(bank);
        Preconditions.checkNotNull(onSuccess);

        return RequestManager.newRequest("bankcard",
                          Long.class,
                          new RequestParams()
                                  .addToken()
                                  .put("name", bank.getIdName())
                                  .put("cardno", bank.getBankAccount())
                                  .put("bankname", bank.getBankName())
                                  .put("bankarea", bank.getBankRegion())
                                  .put("bankbranch", bank.getBankBranch()),
                          response -> {
                              // Success is judged from the raw code with ResultCode.isSuccess, and
                              // a failing code is only then converted with ResultCode.of.
                              if (ResultCode.isSuccess(response.getCode())) {
                                  onSuccess.call(response.getObj());
                              } else if (onFail != null) {
                                  onFail.call(ResultCode.of(response.getCode()));
                              }
                          },
                          error -> {
                              if (onFail != null) {
                                  onFail.call(ResultCode.VolleyError);
                              }
                          });
    }

    /**
     * Only the first bank in the returned list is delivered. An empty list calls onSuccess with
     * null, so callers must accept null despite the parameter's type.
     */
    public static Request loadMyBanks(@NonNull Action1<UserBank> onSuccess,
                                      @Nullable Action1<ResultCode> onFail) {
        Preconditions.checkNotNull(onSuccess);

        return RequestManager.newRequest("myBanks",
                          UserBank.class,
                          new RequestParams().addToken(),
                          response -> {
                              if (ResultCode.isSuccess(response.getCode())) {
                                  List<UserBank> list = response.getList();
                                  if (list.isEmpty()) {
                                      onSuccess.call(null);
                                  } else {
                                      onSuccess.call(list.get(0));
                                  }
                              } else if (onFail != null) {
                                  onFail.call(ResultCode.of(response.getCode()));
                              }
                          },
                          error -> {
                              if (onFail != null) {
                                  onFail.call(ResultCode.VolleyError);
                              }
                          });
    }

    /**
     * An account of 8 or more characters keeps its first and last four with exactly four stars
     * between, whatever the middle's length: 6222021234567890 becomes 6222****7890. Shorter
     * accounts are returned as they are.
     */
    public static CharSequence getHideMiddleBankNo(UserBank userBank) {
        String shownBankNo = userBank.getBankAccount();
        if (shownBankNo.length() >= 8) {
            String head = shownBankNo.substring(0, 4);
            String tail = shownBankNo.substring(shownBankNo.length() - 4, shownBankNo.length());
            shownBankNo = head + "****" + tail;
        }
        return shownBankNo;
    }

    /**
     * Only the first character stays, followed by the star text StarString builds for the
     * remaining length, so ABC becomes A plus getStarByCount(2). Names of one character, or empty
     * names, are returned unchanged.
     */
    public static CharSequence getHideEndCardHolderName(UserBank mUserBank) {
        String shownName = mUserBank.getIdName();
        if (shownName.length() > 1) {
            shownName = shownName.substring(0, 1) + StarString.getStarByCount(shownName.length() - 1);
        }
        return shownName;
    }
}
