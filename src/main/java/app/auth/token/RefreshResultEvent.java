/*
 * Carries one success flag on the event bus; it stays false until setRefreshResult changes it.
 */
package app.auth.token;

import i.g.a.c.bus.BusEvent;

public class RefreshResultEvent extends BusEvent{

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
