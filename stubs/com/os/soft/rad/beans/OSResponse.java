// Replacement for the maker's library class OSResponse: one parsed API answer {code, message, systime, obj | list}.
package com.os.soft.rad.beans;

import java.util.List;

public class OSResponse<T> {
    private int code;
    private String message;
    private long systime;
    private T obj;
    private List<T> list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getSystime() {
        return systime;
    }

    public void setSystime(long systime) {
        this.systime = systime;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "OSResponse{code=" + code + ", message=" + message + ", systime=" + systime
                + ", obj=" + obj + ", list=" + list + "}";
    }
}
