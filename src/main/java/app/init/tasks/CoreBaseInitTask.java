/*
 * Flow step that runs core SDK init with the context given to the constructor, then calls start()
 * immediately. The field exists only to carry the context from construction to run().
 */
package app.init.tasks;

import android.content.Context;

import com.ss.union.game.sdk.core.base.init.GameSdkCoreInit;

import app.util.flow.FlowTask;

public class CoreBaseInitTask extends FlowTask {
    private Context context;

    public CoreBaseInitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        GameSdkCoreInit.init(context);
        start();
    }

    @Override
    public String toString() {
        return "CoreBaseInit";
    }
}
