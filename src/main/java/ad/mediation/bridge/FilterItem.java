/*
 * Copies a FilterWord and its nested options into a tree of FilterItem objects that keeps the id,
 * name and selected flag.
 */
package ad.mediation.bridge;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.ArrayList;
import java.util.List;

public class FilterItem {

    private String id;
    private String name;
    private boolean selected;
    private List<FilterItem> options = new ArrayList<>();

    public FilterItem(FilterWord filterWord) {
        // A null word leaves id and name null and options empty.
        if (filterWord == null) {
            return;
        }
        this.id = filterWord.getId();
        this.name = filterWord.getName();
        this.selected = filterWord.getIsSelected();
        if (filterWord.getOptions() != null) {
            // Each option is converted by this same constructor, so options nested at any depth
            // keep their structure.
            for (FilterWord option : filterWord.getOptions()) {
                options.add(new FilterItem(option));
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public List<FilterItem> getOptions() {
        return options;
    }

    /**
     * An item built from a null word, or with an empty id or name, fails this check.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(this.id) && !TextUtils.isEmpty(this.name);
    }

    public boolean hasOptions() {
        return options != null && !options.isEmpty();
    }
}
