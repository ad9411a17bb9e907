/*
 * Builds the request that fetches the user's account, with the token as its only parameter, and
 * decodes the reply as MyAccount. A success code passes the object to onSuccess. A failing code is
 * converted with ResultCode.of, and a Volley error becomes VolleyError; either reaches onFail only
 * when it is non-null.
 */
package com.os.bdauction.bo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.Request;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.MyAccount;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.simpleguava.base.Preconditions;

import rx.functions.Action1;

/**
 * 我的账户
 */
public class MyAccountBo {

	/**
	 * 获取我的账户
	 */
	public static Request getMyAccount(@NonNull Action1<MyAccount> onSuccess, @Nullable Action1<ResultCode> onFail) {
        Preconditions.checkNotNull(onSuccess);
		return RequestManager.newRequest("myaccount", MyAccount.class,
				new RequestParams().addToken(),
				response -> {
                    // The code is converted to a ResultCode only on the failing branch, where
                    // onFail needs it.
                    if (!ResultCode.isSuccess(response.getCode())) {
                        if (onFail != null) {
                            onFail.call(ResultCode.of(response.getCode()));
                        }
                    } else {
                        onSuccess.call(response.getObj());
                    }

                },
				error -> {
					if (onFail != null) {
                        onFail.call(ResultCode.VolleyError);
                    }
                });
	}
}
