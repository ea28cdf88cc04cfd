/*
 * Stand-in for the ad SDK's (com.bytedance.sdk.openadsdk, can't be had) dislike reason: an id, a
 * name, whether it is picked, and the finer reasons under it.
 */
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

public class FilterWord {
    private final String id;
    private final String name;
    private final boolean selected;
    private final List<FilterWord> options;

    public FilterWord(String id, String name, boolean selected, List<FilterWord> options) {
        this.id = id;
        this.name = name;
        this.selected = selected;
        this.options = options == null ? new ArrayList<FilterWord>() : options;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getIsSelected() {
        return selected;
    }

    public List<FilterWord> getOptions() {
        return options;
    }
}
