/*
 * Flow step that initializes the ad component synchronously and then calls start() at once to
 * complete.
 */
package app.init.tasks;

import com.ss.union.game.sdk.core.base.component.TTAdComponent;

import app.util.flow.FlowTask;

public class AdInitTask extends FlowTask {

    @Override
    public void run() {
        TTAdComponent.init();
        start();
    }

    @Override
    public String toString() {
        return "AdInit";
    }

}
