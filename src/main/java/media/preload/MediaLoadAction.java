/*
 * Pairs a MediaLoadTask with an integer action code and renders both as multi-line text.
 */
package media.preload;

import com.bytedance.vcloud.preload.MediaLoadTask;

public class MediaLoadAction {
    public int action = 0;
    public MediaLoadTask task = null;

    public MediaLoadAction(MediaLoadTask task, int action) {
        this.task = task;
        this.action = action;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("\n MediaLoadAction: \n");
        // A null task omits the mTask line while the action line is always written, e.g. action 2
        // without a task gives the header then "mAction: 2".
        if (task != null) {
            sb.append("mTask: ");
            sb.append(task.toString());
            sb.append("\n");
        }
        sb.append("mAction: ");
        sb.append(action);
        sb.append("\n");

        return sb.toString();
    }
}
