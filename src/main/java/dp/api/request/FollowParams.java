/*
 * Collects the options for a SocialApi user-list request: create() starts it, chained setters fill
 * it, and SocialApi.userListParams reads the public fields directly.
 */
package dp.api.request;

public class FollowParams {
    public int source;
    public long fromGid;
    public String userId;
    public String categoryName;

    /**
     * The constructor is private, so instances come only from create(). Fields left unset stay 0
     * or null.
     */
    private FollowParams() {
    }

    public static FollowParams create() {
        return new FollowParams();
    }

    public FollowParams setSource(int source) {
        this.source = source;
        return this;
    }

    public FollowParams setFromGid(long fromGid) {
        this.fromGid = fromGid;
        return this;
    }

    public FollowParams setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public FollowParams setCategoryName(String categoryName) {
        this.categoryName = categoryName;
        return this;
    }
}
