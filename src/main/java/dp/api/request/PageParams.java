/*
 * Holds paging input for SocialApi.fetchFollowList. count and cursor are set through chained
 * setters, while scene and orderField have only getters in this class.
 */
package dp.api.request;

public class PageParams {
    private String scene;

    private String orderField;

    private int count;
    private int cursor;

    public int getCount() {
        return count;
    }

    public PageParams setCount(int count) {
        this.count = count;
        return this;
    }

    public int getCursor() {
        return cursor;
    }

    public PageParams setCursor(int cursor) {
        this.cursor = cursor;
        return this;
    }

    public String getOrderField() {
        return orderField;
    }

    public String getScene() {
        return scene;
    }
}
