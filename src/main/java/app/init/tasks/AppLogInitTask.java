/*
 * Flow step that starts the app log initializer but does not complete inside run(). start() is
 * reached only when the listener reports a device id change, through finishAfterIdChange. If the
 * listener fires more than once, start() is called each time.
 */
package app.init.tasks;

import com.ss.union.game.sdk.core.applog.AppLogIdUpdateListener;

import app.util.flow.FlowTask;
import sdk.loader.AppLogInitializer;

public class AppLogInitTask extends FlowTask {

    public static void finishAfterIdChange(AppLogInitTask task) {
        task.start();
    }

    @Override
    public void run() {
        AppLogInitializer.init(new AppLogIdUpdateListener() {
            @Override
            public void onIdChanged(String previousDid, String currentDid) {
                finishAfterIdChange(AppLogInitTask.this);
            }
        });
    }

    @Override
    public String toString() {
        return "AppLogInit";
    }

}
