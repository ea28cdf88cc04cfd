/*
 * Runs an external login step when a result arrives. On success it completes an authorized login
 * on a background thread; on error it reports to the payload on the UI thread.
 */
package i.g.a.c.callback2

import login.callback.AuthPayload
import login.dispatch.ResultCallback
import login.LoginManager
import wechat.auth.TaskRunner
import com.bytedance.ug.sdk.alvenix.utils.thread.ThreadPlus

class ThreadedCallback : ResultCallback {
    override fun onResult(payload: AuthPayload?) {
        TaskRunner.startLogin(
            object : TaskRunner.AuthCallback {
                override fun onSuccess() {
                    postCallback(payload)
                }

                override fun onError(code: Int, msg: String) {
                    ThreadPlus.runInUIThread {
                        payload?.onError(code, msg)
                    }
                }
            }
        )
    }

    private fun postCallback(payload: AuthPayload?) {
        // The authorized login is handed to a worker thread even when payload is null.
        ThreadPlus.submitRunnable {
            dispatchCallback(payload)
        }
    }

    private fun dispatchCallback(payload: AuthPayload?) {
        LoginManager.authorizedLogin(payload)
    }
}
