package home.tracking

/**
 * Holds the home tab keys and the drama centre's category list, both nullable.
 */
object ListHolder {
    /**
     * Both lists start as null and stay null until set; null is a valid value to store again.
     */
    private var tabKeys: List<String>? = null
    private var categories: List<String>? = null

    fun getTabKeys(): List<String>? = tabKeys

    fun setTabKeys(list: List<String>?) {
        tabKeys = list
    }

    fun getCategories(): List<String>? = categories

    fun setCategories(list: List<String>?) {
        categories = list
    }
}
