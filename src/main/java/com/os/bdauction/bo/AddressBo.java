/*
 * Business helpers for two kinds of address: a region list used locally and the user's delivery
 * addresses kept on the server. The region list lives in a static in-memory field, backed by a
 * JSON string in shared preferences that the server refresh writes, with a bundled raw resource as
 * the last fallback. Each delivery-address method builds a request through RequestManager and
 * turns the response code into a success or failure callback, with network errors reported as
 * ResultCode.VolleyError. Those methods return the Request so the caller can keep hold of it.
 */
package com.os.bdauction.bo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.os.bdauction.R;
import com.os.bdauction.application.BDApplication;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.SimpleAddress;
import com.os.bdauction.pojo.UserDeliveryAddress;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.os.soft.rad.utils.SharedPreferencesUtils;
import com.simpleguava.base.Preconditions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class AddressBo {
    /**
     * Shared-preferences key under which the region list is stored as a JSON string.
     */
    private static final String ADDRESS_LIST = "address_list";
    /**
     * Starts empty so the first getAddressList call loads from preferences or from the raw file.
     */
    private static List<SimpleAddress> simpleAddressList = Collections.emptyList();

    /**
     * Returns a new copy on each call, so callers can change the result without touching the
     * cached list.
     */
    public static List<SimpleAddress> getAddressList() {
        // 更新本地地址列表
        refreshAddressList();

        // The refresh only writes the preference string and never sets simpleAddressList, so once
        // the list is loaded later calls keep returning it; newer server data is used only when
        // the in-memory list is empty.
        if (!simpleAddressList.isEmpty()) {
            return new ArrayList<>(simpleAddressList);
        } else {
            String addressString = SharedPreferencesUtils.getPreference(ADDRESS_LIST, "");
            // An empty stored string means no refresh has saved data yet, so the bundled file is
            // read instead.
            if (TextUtils.isEmpty(addressString)) {
                addressString = readAddressFromRaw();
            }

            simpleAddressList = JSON.parseArray(addressString, SimpleAddress.class);
            return new ArrayList<>(simpleAddressList);
        }
    }

    /**
     * 从 raw 资源读取内置的地址数据
     */
    private static String readAddressFromRaw() {
        // Declared outside the try so the finally block can close it; closing the BufferedReader
        // also closes the readers and stream it wraps.
        BufferedReader reader = null;
        try {
            final Context application = BDApplication.getApplication();
            InputStream is = application.getResources().openRawResource(R.raw.address);
            InputStreamReader inputStreamReader = new InputStreamReader(is, "utf-8");
            reader = new BufferedReader(inputStreamReader);

            StringBuilder sb = new StringBuilder();
            String lineTxt;
            // readLine strips line breaks and the lines are joined without them, which the JSON
            // parser does not need.
            while ((lineTxt = reader.readLine()) != null) {
                sb.append(lineTxt);
            }

            return sb.toString();
        } catch (IOException e) {
            // Turns any read failure into an unchecked AssertionError, so callers handle no
            // IOException.
            throw new AssertionError("impossible");
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从服务器获取最新地址列表
     */
    public static void refreshAddressList() {
        // Sends getAddress with empty params and only a response handler; the cache is written
        // only for a success code with a non-empty list, so a failed or empty reply leaves the
        // stored list as it was.
        RequestManager.newRequest("getAddress", SimpleAddress.class, new RequestParams(),
                response -> {
                    if (ResultCode.isSuccess(response.getCode())) {
                        String addressString = JSON.toJSONString(response.getList());
                        if (response.getList() != null && !response.getList().isEmpty()
                                && !TextUtils.isEmpty(addressString)) {
                            SharedPreferencesUtils.savePreference(ADDRESS_LIST, addressString);
                        }
                    }
                });
    }

    /**
     * 选择默认收货地址
     *
     * @param addresses 要选择的地址
     * @return 如果没有任何地址 返回 null
     */
    public static UserDeliveryAddress getDefaultAddress(@NonNull List<UserDeliveryAddress> addresses) {
        // Returns the first address flagged default, else the first element: [A, B(default)] gives
        // B, [A, B] gives A, and an empty list gives null.
        if (!addresses.isEmpty()) {
            for (UserDeliveryAddress address : addresses) {
                if (address.isDefault()) {
                    return address;
                }
            }

            return addresses.get(0);
        }

        return null;
    }

    /**
     * 获取用户的所有收货地址
     *
     * @param onSuccess 获取成功回调
     * @param onFail    获取失败回调
     * @return 返回 request
     */
    public static Request getMyAddressList(@NonNull Action1<List<UserDeliveryAddress>> onSuccess,
                                           @Nullable final Action1<ResultCode> onFail) {
        // onSuccess is checked up front; onFail may be null, and then failures are dropped without
        // notice.
        Preconditions.checkNotNull(onSuccess);
        return RequestManager.newRequest("myAddrs", UserDeliveryAddress.class,
                new RequestParams().addToken(), response -> {

                    // Only ResultCode.Success counts as success; every other code is passed to
                    // onFail.
                    final ResultCode code = ResultCode.of(response.getCode());
                    if (code == ResultCode.Success) {
                        onSuccess.call(response.getList());
                    } else if (onFail != null) {
                        onFail.call(ResultCode.of(response.getCode()));
                    }

                }, volleyError -> {
                    if (onFail != null) {
                        onFail.call(ResultCode.VolleyError);
                    }
                });
    }

    /**
     * 删除收货地址
     *
     * @param addressId 地址 id
     * @param onSuccess 删除成功回调
     * @param onFail    删除失败回调
     * @return 返回 request
     */
    public static Request delAddress(long addressId, Action0 onSuccess, Action1<ResultCode> onFail) {
        // onFail is null-checked before use, as in the other methods; the params carry only the
        // address id.
        Preconditions.checkNotNull(onSuccess);
        return RequestManager.newRequest("deladdr", String.class,
                new RequestParams().put("addrid", addressId), response -> {

                    final ResultCode code = ResultCode.of(response.getCode());
                    if (code == ResultCode.Success) {
                        onSuccess.call();
                    } else if (onFail != null) {
                        onFail.call(code);
                    }

                }, volleyError -> {
                    if (onFail != null) {
                        onFail.call(ResultCode.VolleyError);
                    }
                });
    }

    /**
     * 添加收货地址
     *
     * @param address   要添加的收货地址
     * @param onSuccess 添加成功回调 参数为 新添加地址的 id
     * @param onFail    添加请求失败回调
     * @return 返回request
     */
    public static Request addAddress(@NonNull UserDeliveryAddress address,  /* 收货地址的信息*/
                                     @NonNull Action1<Long> onSuccess,
                                     @Nullable Action1<ResultCode> onFail) {
        Preconditions.checkNotNull(onSuccess);
        Preconditions.checkNotNull(address);

        // The address fields and the token are sent, and on success the response object is passed
        // on as the new address id.
        return RequestManager.newRequest("addaddr", Long.class, address.toParams().addToken(),
                response -> {

                    final ResultCode code = ResultCode.of(response.getCode());
                    if (code == ResultCode.Success) {
                        onSuccess.call(response.getObj());
                    } else if (onFail != null) {
                        onFail.call(code);
                    }

                }, volleyError -> {
                    if (onFail != null) {
                        onFail.call(ResultCode.VolleyError);
                    }
                });
    }

    /**
     * 修改收货地址的信息
     *
     * @param address   包含新的收货地址信息 的 UserDeliveryAddress
     * @param onSuccess 修改成功回调
     * @param onFail    修改失败回调
     * @return 返回 request
     */
    public static Request modifyAddress(@NonNull UserDeliveryAddress address,
                                        @NonNull Action0 onSuccess,
                                        @Nullable Action1<ResultCode> onFail) {
        Preconditions.checkNotNull(address);
        Preconditions.checkNotNull(onSuccess);

        // Sends the same address params plus token as addAddress, but to the addr endpoint, and
        // the success callback gets no value.
        return RequestManager.newRequest("addr", String.class, address.toParams().addToken(),
                response -> {

                    final ResultCode code = ResultCode.of(response.getCode());
                    if (code == ResultCode.Success) {
                        onSuccess.call();
                    } else if (onFail != null) {
                        onFail.call(code);
                    }

                }, volleyError -> {
                    if (onFail != null) {
                        onFail.call(ResultCode.VolleyError);
                    }
                });
    }

    /**
     * 更改默认地址
     *
     * @param addressId 变为默认地址的收货地址 id
     * @param onSuccess 修改成功的回调
     * @param onFail    变为默认地址失败的回调
     * @return 返回 request
     */
    public static Request changeDefaultAddress(long addressId, Action0 onSuccess, Action1<ResultCode> onFail) {
        Preconditions.checkNotNull(onSuccess);

        // The params carry the token and the id of the address to make default.
        return RequestManager.newRequest("defaddr", String.class,
                new RequestParams().addToken().put("addrid", addressId), response -> {

                    final ResultCode code = ResultCode.of(response.getCode());
                    if (code == ResultCode.Success) {
                        onSuccess.call();
                    } else if (onFail != null) {
                        onFail.call(code);
                    }

                }, volleyError -> {
                    if (onFail != null) {
                        onFail.call(ResultCode.VolleyError);
                    }
                });
    }
}
