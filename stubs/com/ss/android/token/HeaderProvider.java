// Stand-in for the passport token SDK's extra header source (com.ss.android.token, not served).
package com.ss.android.token;

import java.util.List;
import java.util.Map;

public interface HeaderProvider {
    Map<String, String> getHeaders(String url);

    void updateTokens(String url, List<TokenPair> tokens);
}
