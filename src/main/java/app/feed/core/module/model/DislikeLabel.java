package app.feed.core.module.model;

/**
 * A reason the user can give for not wanting an item ("不感兴趣", "内容重复", ...).
 */
public class DislikeLabel {
    private final String id;
    private final String text;

    public DislikeLabel(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
