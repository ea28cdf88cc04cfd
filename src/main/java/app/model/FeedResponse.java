/*
 * A plain holder, not an ApiResult, for a feed answer: a code, a message, a timestamp and a list
 * of ShopItem entries, each with a title, a link and an image. Values come in through setters.
 * Code, message, items and each item's image can be read back, while timestamp, title and url are
 * only set.
 */
package app.model;

import java.util.List;

public class FeedResponse {

    private int code;
    private String message;
    private long timestamp;
    private List<ShopItem> items;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setItems(List<ShopItem> items) {
        this.items = items;
    }

    public String getMessage() {
        return message;
    }

    public List<ShopItem> getItems() {
        return items;
    }

    public static class ShopItem {
        private String title;
        private String url;
        private String image;

        public String getImage() {
            return image;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
