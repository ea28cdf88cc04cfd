package app.model.channel;

/**
 * A news channel: the name shown on its tab and the category its feed loads.
 */
public class NewsChannel {
    private final String name;
    private final String category;

    public NewsChannel(String name, String category) {
        this.name = name;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }
}
