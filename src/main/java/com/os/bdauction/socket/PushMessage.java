/*
 * Models one server push message and builds it from JSON text: parse reads the top-level code,
 * message and server time, syncs the local clock to that time, then picks the payload out of the
 * nested obj object. The fields are final and set once by the constructor, so a parsed message
 * reaches receivers as a fixed value.
 */
package com.os.bdauction.socket;

import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.utils.SysTime;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器socket推送消息
 */
public class PushMessage {
    public static final String CODE = "code";
    public static final String MESSAGE = "message";
    public static final String SYS_TIME = "systime";
    public static final String FLAG = "flag";
    public static final String OBJ = "obj";
    public final ResultCode code;
    public final String message;
    public final String flag;
    public final String json;
    public final String messageType;

    public PushMessage(ResultCode code, String message, String flag, String messageType, String json) {
        this.code = code;
        this.message = message;
        this.flag = flag;
        this.json = json;
        this.messageType = messageType;
    }

    static PushMessage parse(String payload) throws JSONException {
        JSONObject public_jsonObject = new JSONObject(payload);
        int code = public_jsonObject.getInt(CODE);
        String message = public_jsonObject.getString(MESSAGE);
        long sysTime = public_jsonObject.getLong(SYS_TIME);
        // Runs before obj is read, so the clock is synced even when a later lookup throws.
        SysTime.syncTime(sysTime);
        JSONObject obj = public_jsonObject.getJSONObject(OBJ);
        String flag = obj.optString(FLAG, null);
        String messageType = "";


        // The payload key is the last key met that is neither flag nor systime; for example obj
        // {"flag":"f","auction":{...}} gives messageType auction, and with no such key it stays
        // empty.
        for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals(FLAG) && !key.equals(SYS_TIME)) {
                messageType = key;
            }
        }
        // An absent or JSON-null payload becomes an empty string rather than the text null.
        String specialObj = obj.has(messageType) && !obj.isNull(messageType) ?
                obj.get(messageType).toString() : "";

        return new PushMessage(ResultCode.of(code), message, flag, messageType, specialObj);

    }

    @Override
    public String toString() {
        return "PushMessage{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", flag='" + flag + '\'' +
                ", json='" + json + '\'' +
                ", messageType='" + messageType + '\'' +
                '}';
    }


}
