/*
 * Plain holder of the logged-in user's fields with getters and setters. The string fields start as
 * "", identified as false and uid as 0, so a field whose setter was never called reads as empty
 * text or false rather than null.
 */
package com.os.bdauction.pojo;

/**
 * The logged-in user, as login, regist and resetpwd return it and as UserInfoBo keeps it in
 * preferences. JSON fields: uid, token, mobile, nikcy, paypwd, realname, idcardno, identified.
 */
public class UserInfo {
    private long uid;
    private String token = "";
    private String mobile = "";
    private String nikcy = "";
    /**
     * Empty while no pay password is set.
     */
    private String paypwd = "";
    private String realname = "";
    private String idcardno = "";
    /**
     * Stays false until setIdentified(true) is called; nothing in this class derives it from
     * realname or idcardno.
     */
    private boolean identified = false;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNikcy() {
        return nikcy;
    }

    public void setNikcy(String nikcy) {
        this.nikcy = nikcy;
    }

    public String getPaypwd() {
        return paypwd;
    }

    public void setPaypwd(String paypwd) {
        this.paypwd = paypwd;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIdcardno() {
        return idcardno;
    }

    public void setIdcardno(String idcardno) {
        this.idcardno = idcardno;
    }

    public boolean isIdentified() {
        return identified;
    }

    public void setIdentified(boolean identified) {
        this.identified = identified;
    }

    @Override
    public String toString() {
        // Prints uid, token, mobile, nikcy, realname and identified, but leaves out paypwd and
        // idcardno.
        return "UserInfo{" +
                "uid=" + uid +
                ", token='" + token + '\'' +
                ", mobile='" + mobile + '\'' +
                ", nikcy='" + nikcy + '\'' +
                ", realname='" + realname + '\'' +
                ", identified=" + identified +
                '}';
    }
}
