package task.reward

/**
 * Passes the server err_no and err_tips unchanged to the callback.
 */
class ErrorDeliveryTask(private val errorCode: Int, private val errorMsg: String, private val task: MealPageRequestTask) : Runnable {
    override fun run() {
        task.callback.onError(errorCode, errorMsg)
    }
}
