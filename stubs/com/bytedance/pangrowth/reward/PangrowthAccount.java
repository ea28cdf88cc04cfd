/*
 * Stand-in for the growth SDK's com.bytedance.pangrowth.reward.PangrowthAccount (not to be had): the
 * account the host hands to the reward SDK (logged in, user id, avatar, nickname, new user).
 */
package com.bytedance.pangrowth.reward;

public class PangrowthAccount {
    private boolean login;
    private long userId;
    private String avatarUrl = "";
    private String nickName = "";
    private boolean newUser;

    public boolean isLogin() { return login; }
    public boolean getLogin() { return login; }
    public void setLogin(boolean login) { this.login = login; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getAvatarUrl() { return avatarUrl; }
    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public boolean isNewUser() { return newUser; }
    public void setNewUser(boolean newUser) { this.newUser = newUser; }
}
