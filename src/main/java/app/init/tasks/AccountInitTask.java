/*
 * Flow step that initializes the account loader and then calls the inherited start() straight
 * away. Every task here makes that call once its work is done.
 */
package app.init.tasks;

import app.util.flow.FlowTask;
import sdk.loader.AccountLoader;

public class AccountInitTask extends FlowTask {

    @Override
    public void run() {
        AccountLoader.init();
        start();
    }

    @Override
    public String toString() {
        return "AccountInit";
    }
}
