/*
 * Stands in for the xbridge SDK's (com.bytedance.ies.xbridge) result base: a bridge method's
 * result names the keys it hands back to the page.
 */
package com.bytedance.ies.xbridge.model.results;

import java.util.Collections;
import java.util.List;

public abstract class BaseResult {

    public List<String> getKeys() {
        return Collections.emptyList();
    }
}
