/*
 * Holds the parameters of a feed request and exposes only getters; instances come from
 * FeedRequestBuilder or the public constructor. Each builder setter stores one field and returns
 * the builder for chaining, and build() passes every field to the constructor. Fields that are
 * never set stay 0 or null, and countryInfo stays null unless setCountryCode is called.
 */
package app.model.request;

public class FeedRequest {
    private long requestId;
    private String label;
    private long timestamp;
    private String region;
    private String language;
    private String version;
    private String extra;
    private int type;
    private String token;

    /**
     * Null unless the builder's setCountryCode was used.
     */
    private CountryCodeHolder countryInfo;

    public long getRequestId() {
        return requestId;
    }

     public String getLabel() {
        return label;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getRegion() {
        return region;
    }

    public String getLanguage() {
        return language;
    }

    public String getVersion() {
        return version;
    }

    public String getExtra() {
        return extra;
    }

    public int getType() {
        return type;
    }

    public String getToken() { return token;}

    public CountryCodeHolder getCountryInfo() {
        return countryInfo;
    }

    /**
     * One builder can build more than once, and each build creates a new request from the values
     * held at that moment.
     */
    public static class FeedRequestBuilder {
        private long requestId;
        private String label;
        private long timestamp;
        private String region;
        private String language;
        private String version;
        private String extra;
        private int type;
        private String token;

        private CountryCodeHolder countryInfo;

        public FeedRequestBuilder setType(int type) {
            this.type = type;
            return this;
        }
        public FeedRequestBuilder setRequestId(long requestId) {
            this.requestId = requestId;
            return this;
        }

        /**
         * Creates the holder on first use and reuses it afterwards; setCountryCode(null) still
         * creates a holder that contains null.
         */
        public FeedRequestBuilder setCountryCode(Integer countryCode) {
            if (countryInfo == null) {
                countryInfo = new CountryCodeHolder();
            }
            countryInfo.setCountryCode(countryCode);
            return this;
        }

        public FeedRequestBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public FeedRequestBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public FeedRequestBuilder setRegion(String region) {
            this.region = region;
            return this;
        }

        public FeedRequestBuilder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public FeedRequestBuilder setVersion(String version) {
            this.version = version;
            return this;
        }

        public FeedRequestBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public FeedRequestBuilder setToken(String token){
            this.token = token;
            return  this;
        }

        /**
         * The holder is passed by reference, so a later setCountryCode on this builder also
         * changes getCountryInfo() of requests already built from it.
         */
        public FeedRequest build() {
            return new FeedRequest(requestId, type, label, timestamp, token, region,
                    language, version, extra, countryInfo);
        }
    }

    /**
     * Argument order differs from field order (type is second, token fifth); callers other than
     * build() must follow it.
     */
    public FeedRequest(long requestId, int type, String label, long timestamp, String token, String region, String language, String version, String extra, CountryCodeHolder info) {
        this.requestId = requestId;
        this.type = type;
        this.label = label;
        this.token = token;
        this.timestamp = timestamp;
        this.region = region;
        this.language = language;
        this.version = version;
        this.extra = extra;
        this.countryInfo = info;
    }
}
