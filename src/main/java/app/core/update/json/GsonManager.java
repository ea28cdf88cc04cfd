package app.core.update.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The update pipeline's one Gson: JSON fields in snake case, as the update server writes them.
 */
public class GsonManager {
    private static final GsonManager INSTANCE = new GsonManager();
    private final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(com.google.gson.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    public static GsonManager getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }
}
