/*
 * Event holding a text and an int state, built only through create and chained setters.
 */
package app.model2;

import app.base2.Event2;

public final class MessageBuilder extends Event2 {

    private int state;

    private String text;

    private MessageBuilder() {
    }

    public static MessageBuilder create() {
        return new MessageBuilder();
    }

    public MessageBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    public MessageBuilder markDone() {
        // Moves state from its default of 0 to 1; no method returns state to 0.
        state = 1;
        return this;
    }
}
