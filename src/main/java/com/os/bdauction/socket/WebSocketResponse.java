/*
 * Immutable form of one server socket message, built by parse from the JSON layout shown below.
 * The queue routes it by flag, and Listener and ErrorListener are the callback shapes that
 * requests use.
 */
package com.os.bdauction.socket;

import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.utils.SysTime;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketResponse {

    public static final String CODE = "code";//状态码
    public static final String MESSAGE = "message";
    public static final String OBJ = "obj";
    public static final String FLAG = "flag";
    public static final String SYS_TIME = "systime";
    public final ResultCode code;          // 服务器返回 或者 客户端自行设置的状态码 二为一
    public final String message;//服务器 解释的状态码意义 或者客户端自行设置的意义
    public final String flag;//唯一标识
    public final String json;//服务器返回的内容
    public final String method;//从哪个方法返回的

    public WebSocketResponse(ResultCode code, String message, String flag, String method, String json) {
        this.code = code;
        this.message = message;
        this.flag = flag;
        this.json = json;
        this.method = method;
    }

    /*
        {
           "code":0,
           "message":"服务器 解释的状态码意义",
           "systime": 1231231231231231, // 服务器当前的毫秒数，
           "obj":{
               // 以下为用户自定义flag 保证不要重复就行
                "flag": "用户的标识符"
               // 以下为 每次请求自己的的 key->value
                "key":Object 可能是jsonobj 也可以是普通类型(由服务器规定)
           }
        }
     */
    static WebSocketResponse parse(String input) throws JSONException {
        JSONObject socketObj = new JSONObject(input);

        int code = socketObj.getInt(CODE);
        String message = socketObj.getString(MESSAGE);
        long systime = socketObj.getLong(SYS_TIME);
        // Every parsed message also syncs the client clock to the server time. If code, message,
        // systime or obj is missing, the getters throw JSONException and the queue drops the
        // message.
        SysTime.syncTime(systime);
        JSONObject obj = socketObj.getJSONObject(OBJ);
        // Null rather than empty when absent, which the queue reads as a server push.
        String flag = obj.optString(FLAG, null);
        String method = "";
        Iterator<String> iterator = obj.keys();
        // method ends up as the last key the iterator yields other than flag and systime, e.g.
        // {"flag":"a1","list":[1]} gives method list.
        for (; iterator.hasNext(); ) {
            String next = iterator.next();
            if (!next.equals(FLAG) && !next.equals(SYS_TIME)) {
                method = next;
            }
        }
        // json holds that key's value as text, e.g. [1]. It is empty when that value is null, or
        // when no other key exists, because method then stays empty.
        String json = obj.has(method) && !obj.isNull(method) ? obj.get(method).toString() : "";

        // ResultCode.of turns the raw server code into the enum that listeners check.
        return new WebSocketResponse(ResultCode.of(code), message, flag, method, json);
    }


    @Override
    public String toString() {
        return "SocketResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", flag='" + flag + '\'' +
                ", json='" + json + '\'' +
                ", method='" + method + '\'' +
                '}';
    }


    public interface Listener {
        void onResponse(WebSocketResponse mResponse);
    }

    public interface ErrorListener {
        void onError(ResultCode errorCode, String errorMessage);
    }
}
