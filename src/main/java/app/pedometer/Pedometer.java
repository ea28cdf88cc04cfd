/*
 * Step-source contract that PedometerManager initializes, reads counts from and picks between.
 */
package app.pedometer;

import android.content.Context;

import setup.StatusListener;

public interface Pedometer {

    void registerListener(StatusListener listener);

    void init(Context context);

    int getStepCount();

    boolean isSupported();
}
