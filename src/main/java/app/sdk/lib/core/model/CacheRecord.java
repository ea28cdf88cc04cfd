package app.sdk.lib.core.model;

/**
 * One saved login: its type and platform key, when it was made, and the user it logged in.
 */
public class CacheRecord {
    private int type;
    private String platformKey;
    private long createTime;
    private long uid;
    private String secUid;
    private String screenName;
    private String avatarUrl;
    private String accountId;
    private String accountName;
    private int loginType;

    public int getType() {
        return type;
    }

    public String getKey() {
        return platformKey;
    }

    public long getTime() {
        return createTime;
    }

    public long getUid() {
        return uid;
    }

    public String getSecUid() {
        return secUid;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public int getLoginType() {
        return loginType;
    }

    public static class Builder {
        private final CacheRecord record = new CacheRecord();

        public Builder setType(int type) {
            record.type = type;
            return this;
        }

        public Builder setPlatformKey(String platformKey) {
            record.platformKey = platformKey;
            return this;
        }

        public Builder setCreateTime(long createTime) {
            record.createTime = createTime;
            return this;
        }

        public Builder setUid(long uid) {
            record.uid = uid;
            return this;
        }

        public Builder setSecUid(String secUid) {
            record.secUid = secUid;
            return this;
        }

        public Builder setScreenName(String screenName) {
            record.screenName = screenName;
            return this;
        }

        public Builder setAvatarUrl(String avatarUrl) {
            record.avatarUrl = avatarUrl;
            return this;
        }

        public Builder setAccountId(String accountId) {
            record.accountId = accountId;
            return this;
        }

        public Builder setAccountName(String accountName) {
            record.accountName = accountName;
            return this;
        }

        public Builder setLoginType(int loginType) {
            record.loginType = loginType;
            return this;
        }

        public CacheRecord build() {
            return record;
        }
    }
}
