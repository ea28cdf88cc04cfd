/*
 * Nickname and avatar strings set once in the constructor and only readable afterwards, since
 * there are no setters; either may be null.
 */
package com.bytedance.ug.sdk.alvenix.api.model;

public class AlvenixUserInfo {

    private String nickName;

    private String avatar;

    public AlvenixUserInfo(String nickName, String avatar) {
        this.nickName = nickName;
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }
}
