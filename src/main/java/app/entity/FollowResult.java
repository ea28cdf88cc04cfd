package app.entity;

/**
 * The answer to a follow or unfollow request: the status code, the user concerned, whether a
 * follow relation was created, and the user's updated profile.
 */
public class FollowResult {
    private int status;
    private String userId;
    private boolean create;
    private String description;
    private AuthorInfo userInfo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isCreate() {
        return create;
    }

    public void setCreate(boolean create) {
        this.create = create;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public AuthorInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(AuthorInfo userInfo) {
        this.userInfo = userInfo;
    }
}
