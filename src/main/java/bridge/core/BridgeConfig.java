package bridge.core;

/**
 * The bridge's settings: sticky events, the bridge tag (url schema), whether errors are logged or
 * thrown, and strict mode. Built through {@link Builder}.
 */
public class BridgeConfig {
    private final boolean sticky;
    private final String tag;
    private final boolean logErrors;
    private final boolean throwErrors;
    private final boolean strictMode;

    private BridgeConfig(Builder builder) {
        this.sticky = builder.sticky;
        this.tag = builder.tag;
        this.logErrors = builder.logErrors;
        this.throwErrors = builder.throwErrors;
        this.strictMode = builder.strictMode;
    }

    public boolean isSticky() {
        return sticky;
    }

    public String getTag() {
        return tag;
    }

    public boolean isLogErrors() {
        return logErrors;
    }

    public boolean isThrowErrors() {
        return throwErrors;
    }

    public boolean isStrictMode() {
        return strictMode;
    }

    public static class Builder {
        private boolean sticky;
        private String tag;
        private boolean logErrors;
        private boolean throwErrors;
        private boolean strictMode;

        public Builder setSticky(boolean sticky) {
            this.sticky = sticky;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setLogErrors(boolean logErrors) {
            this.logErrors = logErrors;
            return this;
        }

        public Builder setThrowErrors(boolean throwErrors) {
            this.throwErrors = throwErrors;
            return this;
        }

        public Builder setStrictMode(boolean strictMode) {
            this.strictMode = strictMode;
            return this;
        }

        public BridgeConfig build() {
            return new BridgeConfig(this);
        }
    }
}
