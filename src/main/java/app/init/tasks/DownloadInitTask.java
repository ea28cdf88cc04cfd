/*
 * Flow step that initializes the download manager with the application object from AppContext and
 * then calls start() synchronously.
 */
package app.init.tasks;

import com.ss.union.game.sdk.common.download.GameDownloadManager;

import app.util.AppContext;
import app.util.flow.FlowTask;

public class DownloadInitTask extends FlowTask {

    @Override
    public void run() {
        GameDownloadManager.init(AppContext.getApplication());
        start();
    }

    @Override
    public String toString() {
        return "DownloadInit";
    }
}
