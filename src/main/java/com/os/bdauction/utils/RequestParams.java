/*
 * Builds a string-to-string parameter map for requests, seeded with client type, version and
 * version name. Each put overload stores its value as text and returns the same builder so calls
 * chain, and the add* helpers fill fixed keys from other helpers. Callers read the result either
 * as a copied map or as a JSON string.
 */
package com.os.bdauction.utils;

import com.os.bdauction.bo.UserInfoBo;
import com.simpleguava.base.Preconditions;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestParams {
    /**
     * Later puts with the same key overwrite earlier ones, including the defaults seeded in the
     * constructor.
     */
    private Map<String, String> params = new HashMap<>();

    public RequestParams() {
        params.put("clientType", String.valueOf(1));
        params.put("version", String.valueOf(4));
        params.put("versionName", "2.1.3");
    }

    public RequestParams put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public RequestParams put(String key, double value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public RequestParams put(String key, BigDecimal value) {
        // toPlainString avoids exponent form, so a value of 1E+3 is sent as "1000"; a null value
        // is rejected here.
        params.put(key, Preconditions.checkNotNull(value).toPlainString());
        return this;
    }

    public RequestParams put(String key, float value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public RequestParams put(String key, long value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public RequestParams put(String key, int value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public RequestParams addCheckSum() {
        return put("checksum", CheckSumUtil.getMD5CheckSumStr());
    }

    public RequestParams addDeviceId() {
        return put("idfa", DeviceId.getDeviceId());
    }

    public RequestParams addChannel() {
        return put("channel", Channels.getChannel());
    }

    public RequestParams addToken() {
        return put("token", UserInfoBo.getUserToken());
    }

    public Map<String, String> toMap() {
        // Returns a copy, so callers cannot change this builder's map.
        return new HashMap<>(params);
    }

    public String toJson() {
        return new JSONObject(params).toString();
    }
}
