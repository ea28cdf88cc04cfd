/*
 * An ApiResult with no typed payload that holds a user's profile values: level, followers, fans,
 * nickname, avatar and cover, each with a plain getter and setter. The int counts stay 0 and the
 * strings stay null until their setters run.
 */
package app.model;

import app.sdk.shop.core.base.ApiResult;

public class UserProfile extends ApiResult<Object> {

    private int level;
    /**
     * Kept separate from fans; nothing here derives one from the other.
     */
    private int followers;
    private String cover;
    private String nickname;
    private String avatar;
    private int fans;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public int getLevel() {
        return level;
    }

    public int getFollowers() {
        return followers;
    }

    public int getFans() {
        return fans;
    }
}
