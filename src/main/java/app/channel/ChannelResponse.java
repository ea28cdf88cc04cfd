/*
 * Parses a JSON response string into a code, a description, the "data" object and a list of
 * Channel entries. Each Channel gets its name and id from an element of "data.channels". The JSON
 * helper class does the field access. Parsing happens once, in the constructor.
 */
package app.channel;

import com.bytedance.sdk.dp.utils.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelResponse {

    private int code;
    private String desc;
    private JSONObject data;
    private List<Channel> channels;

    public ChannelResponse(String response) {
        JSONObject obj = JSON.build(response);
        this.code = JSON.getInt(obj, "code");
        this.desc = JSON.getString(obj, "desc");
        this.data = JSON.getJsonObject(obj, "data");
        JSONArray array = JSON.getJsonArray(data, "channels");
        // The list is always created, so getChannels never returns null, even when "channels" is
        // absent or empty.
        this.channels = new ArrayList<>();
        if (array != null && array.length() > 0) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject cache = array.getJSONObject(i);
                    Channel channel = new Channel();
                    Channel.setName(channel, JSON.getString(cache, "name"));
                    Channel.setId(channel, JSON.getInt(cache, "id"));
                    this.channels.add(channel);
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Success means the parsed code equals 0.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return this.code;
    }

    public String getDesc() {
        return this.desc;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public static class Channel {
        private String name;
        private int id;

        /**
         * These static setters write the field on the given channel and return the value written.
         */
        public static int setId(Channel channel, int id) {
            channel.id = id;
            return id;
        }

        public static String setName(Channel channel, String name) {
            channel.name = name;
            return name;
        }
    }

}
