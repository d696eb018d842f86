/*
 * Wraps a single UserInfo as the data part of a BaseEntity response.
 */
package com.bm.zhm.entity;

public class UserInfoEntity extends BaseEntity {

    private UserInfo data = null;

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }


}
