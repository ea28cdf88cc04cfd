package app.auth.token;

import app.auth.event.AccountEvent;

/**
 * Carries only whether a token refresh succeeded; starts as false until set.
 */
public class RefreshResultEvent extends AccountEvent{

    private boolean refreshResult;

    public RefreshResultEvent() {
        this.refreshResult = false;
    }

    public void setRefreshResult(boolean refreshResult) {
        this.refreshResult = refreshResult;
    }

    public boolean getRefreshResult() {
        return refreshResult;
    }

}
