/*
 * Callback through which a listener receives an Event2 model.
 */
package app.base2;

public interface EventListener {

    void onModel(Event2 model);
}
