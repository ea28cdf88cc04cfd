package app.sdk.core.module.model;

/**
 * One reason the report page offers: the code the report is sent with and the text shown.
 */
public class ReasonItem {
    private final int code;
    private final String text;

    public ReasonItem(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
