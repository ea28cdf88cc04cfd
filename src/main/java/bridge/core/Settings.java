/*
 * Holds five option values set through a fluent builder and read back through getters that turn a
 * null flag into false. Callers create a SettingsBuilder, call any of its setters in any order,
 * then call build(); each setter returns the builder, so calls chain. Only logErrors has a builder
 * default (true), so an unset sticky, throwErrors or strictMode reads as false, while an unset tag
 * stays null.
 */
package bridge.core;

public class Settings {

    private Boolean sticky;
    private String tag;

    private Boolean logErrors;
    private Boolean throwErrors;
    private Boolean strictMode;

    private Settings(Boolean sticky,
                     String tag,
                     Boolean logErrors,
                     Boolean throwErrors,
                     Boolean strictMode) {
        this.sticky = sticky;
        this.tag = tag;
        this.logErrors = logErrors;
        this.throwErrors = throwErrors;
        this.strictMode = strictMode;
    }

    public Boolean getSticky() {
        // The field holds null when the builder value was never set or was set to null, and the
        // getter then reports false instead of null.
        return sticky == null ? false : sticky.booleanValue();
    }

    public String getTag() {
        return tag;
    }

    public Boolean getLogErrors() {
        return logErrors == null ? false : logErrors.booleanValue();
    }

    public Boolean getThrowErrors() {
        return throwErrors == null ? false : throwErrors.booleanValue();
    }

    public Boolean getStrictMode() {
        return strictMode == null ? false : strictMode.booleanValue();
    }

    public static class SettingsBuilder {
        private Boolean sticky;
        private String tag;

        /**
         * Starts as true, so build() without setLogErrors gives getLogErrors() true, while
         * setLogErrors(null) makes that getter report false.
         */
        private Boolean logErrors = true;
        private Boolean throwErrors;
        private Boolean strictMode;


        public SettingsBuilder() {
        }

        public Settings build() {
            return new Settings(sticky, tag, logErrors, throwErrors, strictMode);
        }

        public SettingsBuilder setSticky(Boolean sticky) {
            this.sticky = sticky;
            return this;
        }

        @Deprecated
        public SettingsBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public SettingsBuilder setLogErrors(Boolean logErrors) {
            this.logErrors = logErrors;
            return this;
        }

        public SettingsBuilder setThrowErrors(Boolean throwErrors) {
            this.throwErrors = throwErrors;
            return this;
        }

        public SettingsBuilder setStrictMode(Boolean strictMode) {
            this.strictMode = strictMode;
            return this;
        }
    }
}
