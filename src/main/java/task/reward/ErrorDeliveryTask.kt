package task.reward

/**
 * Passes the given error code and message (the server err_no and err_tips, or -1 and
 * "unknown" for a body that is not JSON) unchanged to the callback.
 */
class ErrorDeliveryTask(private val errorCode: Int, private val errorMsg: String, private val task: MealPageRequestTask) : Runnable {
    override fun run() {
        task.callback.onError(errorCode, errorMsg)
    }
}
