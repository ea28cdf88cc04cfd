// Stand-in for the passport SDK's account source (com.ss.android, not served).
package com.ss.android;

public interface AccountProvider {
    AccountParam getAccountParam(boolean forceRefresh);
}
