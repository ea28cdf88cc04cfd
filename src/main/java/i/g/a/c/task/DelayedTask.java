/*
 * A TaskQueue whose timer message, sent on the inherited handler after 2000 ms, has currentTask
 * schedule itself when it is handled.
 */
package i.g.a.c.task;

import android.os.Message;

import java.util.concurrent.BlockingQueue;

public class DelayedTask extends TaskQueue {

    public DelayedTask(BlockingQueue<Prioritizable> queue, String queueName, String dispatchMode) {
        super(queue, queueName, dispatchMode);
    }

    @Override
    public void cancelTaskStop(Task task) {
        if (task != null) {
            task.cancelStop();
        }
    }

    @Override
    public void startTimer() {
        // Removing the pending message first makes repeated startTimer calls restart the 2000 ms
        // wait instead of queuing several messages.
        cancelTimer();
        handler.sendEmptyMessageDelayed(MAIN_HANDLER_MSG, SEND_TIME);
    }

    @Override
    public void cancelTimer() {
        handler.removeMessages(MAIN_HANDLER_MSG);
    }


    private static final int MAIN_HANDLER_MSG = 1;

    private static final int SEND_TIME = 2000;

    @Override
    public void handleMsg(Message msg) {
        if (null == msg) {
            return;
        }
        try {
            switch (msg.what) {
                case MAIN_HANDLER_MSG:
                    // A null currentTask throws here, and the error is only printed, not rethrown.
                    currentTask.schedule();
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
