/*
 * Callback interface that receives a single integer status value per notification.
 */
package setup;

public interface StatusListener {
    void onStatusChanged(int status);
}
