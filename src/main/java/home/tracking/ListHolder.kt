package home.tracking

/**
 * Holds two cached, nullable string lists.
 */
object ListHolder {
    /**
     * Both lists start as null and stay null until set; null is a valid value to store again.
     */
    private var firstList: List<String>? = null
    private var secondList: List<String>? = null

    fun getFirstList(): List<String>? = firstList

    fun setFirstList(list: List<String>?) {
        firstList = list
    }

    fun getSecondList(): List<String>? = secondList

    fun setSecondList(list: List<String>?) {
        secondList = list
    }
}
