/*
 * Carries an access token, an open id and a success flag together as one bus event; the flag
 * starts false, and both strings stay null until their setters run.
 */
package app.auth.token;

import i.g.a.c.bus.BusEvent;

public class RefreshTokenEvent extends BusEvent {

    private String accessToken;
    private boolean refreshResult;
    private String openId;

    public RefreshTokenEvent() {
        this.refreshResult = false;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshResult(boolean refreshResult) {
        this.refreshResult = refreshResult;

    }
    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;

    }

    public boolean getRefreshResult() {
        return refreshResult;

    }

    public String getOpenId() {
        return openId;
    }

    @Override
    public String toString() {
        // Prefixes the base event's own text, and string concatenation prints an unset token or
        // open id as the word null instead of throwing.
        return super.toString() + "{"
                + "RefreshTokenEvent[refreshResult = " + refreshResult
                + ", accessToken = " + accessToken
                + ", openId = " + openId
                + "]}";
    }
}
