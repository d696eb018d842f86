/*
 * Holds two values that are read back unchanged: auth is a String that stays null until set, and
 * iszc is an int that starts at 0.
 */
package com.bm.zhm.entity;

/**
 * 是否报名认证
 */
public class Enrollinfo {

    private String auth;    //是否报名
    private int iszc;   // 是否认证

    public int getIszc() {
        return iszc;
    }

    public void setIszc(int iszc) {
        this.iszc = iszc;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }
}
