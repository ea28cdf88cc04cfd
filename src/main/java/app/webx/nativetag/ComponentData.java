/*
 * Parses one component description from the page's JSON into an id, a type and styling values for
 * native views. The constructor requires id and type and keeps the optional data object. applyData
 * then derives z-index, corner radii, border width, background color and dataExtra from that
 * object. Sizes are scaled to pixels with the display density from WebX's context, so WebX must
 * hold a context before any instance is built. Malformed style strings fall back to 0 instead of
 * throwing.
 */
package app.webx.nativetag;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import webx.core.JsonUtils;
import webx.core.Logger2;
import webx.core.WebX;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class ComponentData {

    public static final String TAG = "WebX_NativeTag";

    public int id;
    public String type;
    public JSONObject data;


    /**
     * Four corner radii in pixels once applyData has run; all zero when data is absent.
     */
    public float[] borderRadius = {0, 0, 0 ,0};
    /**
     * Stays transparent when data is absent or the color string cannot be parsed.
     */
    public int backgroundColor = Color.TRANSPARENT;
    public int zIndex = 0;
    public int borderWidth = 0;
    public String dataExtra = null;

    /**
     * getInt and getString throw JSONException when id or type is missing, so a bad entry fails
     * construction. data may be absent, which leaves every style at its default.
     */
    public ComponentData(JSONObject jo) throws JSONException {
        this.id = jo.getInt("id");
        this.type = jo.getString("type");

        this.data = jo.optJSONObject("data");
        applyData();
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public JSONObject getData() {
        return data;
    }

    /**
     * Accepts only the form rgb(R, G, B) with decimal channels and returns an opaque color, or 0
     * (Color.TRANSPARENT) for anything else. status tracks the position: 0 before '(', 1 to 3
     * while reading red, green and blue digits, 4 after ')'. Example: "rgb(255, 0, 0)" collects
     * "255", "0" and "0" and yields Color.rgb(255, 0, 0), while "#ff0000" fails at '#'.
     */
    public static int parseColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            return 0;
        }

        colorString = colorString.trim();
        int len = colorString.length();
        int validatePos = 0;
        int status = 0;
        boolean res = true;

        StringBuilder r = new StringBuilder();
        StringBuilder g = new StringBuilder();
        StringBuilder b = new StringBuilder();
        // Stops at the first rejected character. Spaces are skipped at any position.
        while (validatePos < len && res) {
            char c = colorString.charAt(validatePos++);
            switch(c) {
                case 'r':
                case 'g':
                case 'b':
                    // rgb(
                    if (status == 0) { break;  }
                    // A letter after '(' makes the whole string invalid.
                    res = false;
                    break;

                case '(':
                    if (status == 0) { status = 1;  }
                    else {
                        res = false;
                    }

                    break;
                case ')':
                    // ')' is accepted only after the second comma.
                    if (status != 3) {
                        res = false;
                    }
                    else{
                        status = 4;
                    }
                    break;
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    // Each digit goes to the channel chosen by the commas seen so far. A digit
                    // after ')' is rejected.
                    if (status == 1){
                        r.append(c);
                    }
                    else if (status == 2) {
                        g.append(c);
                    }
                    else if(status == 3) {
                        b.append(c);
                    }
                    else {
                        res = false;
                    }
                    break;
                case ',':
                    if (status == 1){ status = 2; }
                    else if(status == 2) {
                        status = 3;
                    }
                    else {
                        res = false;
                    }
                    break;
                case ' ':
                    break;
                default:
                    res = false;
                    break;
            }
        }

        if (res) {
            String dr = r.toString();
            String dg = g.toString();
            String db = b.toString();
            int red = 0, green = 0, blue = 0;
            try {
                // An empty channel, as in "rgb(,0,0)", or a number too long for int makes parseInt
                // throw. That exception is logged and 0 is returned.
                red = Integer.parseInt(dr);
                green = Integer.parseInt(dg);
                blue = Integer.parseInt(db);
                // Channels above 255, such as "rgb(300, 0, 0)", also give 0.
                if (red < 0
                        || red > 0xff
                        || green < 0
                        || green > 0xff
                        || blue < 0
                        || blue > 0xff) {
                    return 0;
                }
                return Color.rgb(red, green, blue);

            } catch (NumberFormatException ep) {
                Logger2.warn(TAG, ep);
            }
        }

        return 0;
    }


    /**
     * Any non-integer sets zIndex to 0, including the default "auto" that applyData supplies.
     */
    private void parseZIndex(String z) {
        try {
            zIndex = Integer.parseInt(z);
        } catch (Throwable ignore) {
            zIndex = 0;
        }
    }


    /**
     * Reads up to four whitespace-separated values and keeps only the leading digits of each:
     * "8px" gives 8, "1.5" gives 1 and "auto" gives 0. A single value is copied to all four slots,
     * so "8px" returns {8, 8, 8, 8}. Two values, "4 8", return {4, 8, 0, 0}. Empty input returns
     * all zeros.
     */
    private float[] parseBorderRadius(String radiusString){

        float[] border = {0, 0, 0 ,0};
        if (TextUtils.isEmpty(radiusString)) {
            return border;
        }

        String[] values = radiusString.split("\\s+");
        int index = 0;
        for (String vs : values) {
            if (index >= border.length) {
                break;
            }
            int dt = 0;
            int len = vs.length();
            for (int i = 0; i < len; i++) {
                char c = vs.charAt(i);
                if (c < '0' || c > '9') {
                    break;
                }
                // Turns the digit character into its numeric value before accumulating, so "12"
                // becomes 1 and then 12.
                c -= '0';
                dt = dt * 10 + c;
            }

            border[index++] = dt;
        }

        if (index == 1) {
            Arrays.fill(border, border[0]);
        }

        return border;
    }

    private void applyData() {

        // Without a data object, every style field keeps its initializer default.
        if (data == null) { return; }

        String z = data.optString("zIndex", "auto");
        parseZIndex(z);

        String radiusString = data.optString("borderRadius");
        float[] radius = parseBorderRadius(radiusString);
        // Density converts the parsed values into pixels; at density 2.0, a radius of "8px"
        // becomes 16 in each corner.
        float density = WebX.getInstance()
                .getContext()
                .getResources()
                .getDisplayMetrics()
                .density;

        for (int i = 0; i < radius.length; i++) {
            radius[i] *= density;
        }

        String backcolor = data.optString("backgroundColor");
        dataExtra = JsonUtils.optStringOrDefault(data, "dataExtra", null);
        backgroundColor = parseColor(backcolor);
        // Border width reuses the radius parser, keeps only the first value and truncates after
        // scaling: "3" at density 1.5 gives 4.5, stored as 4.
        borderWidth = (int) (parseBorderRadius(data.optString("borderWidth"))[0] * density);
        borderRadius = radius;
    }


    public int getBackgroundColor(){
        return backgroundColor;
    }
    public int getBorderWidth() {
        return borderWidth;
    }
    public int getZIndex() {
        return zIndex;
    }
    /**
     * Returns a copy, so callers cannot change the stored radii.
     */
    public float[] getBorderRadius(){
        float border[] = new float[borderRadius.length];
        System.arraycopy(borderRadius, 0, border, 0, border.length);
        return border;
    }
    public String getDataExtra() {
        return dataExtra;
    }

    @NonNull
    @Override
    public String toString() {
        return "id:" + id + ",type:" + type + ",data:" + data;
    }


}
