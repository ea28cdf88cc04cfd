package ads.utils

/**
 * The answer of one reward-side request: the parsed result, or an error code with its message.
 * Exactly one of the two is called per request.
 */
interface RewardCallback<T> {
    fun onResult(result: T)

    fun onError(code: Int, msg: String?)
}
