package app.monitor

/**
 * 打开类型
 * **/
enum class OpenType(value: Int) {
        /**
         * The constructor value is not kept as a property, so it cannot be read back.
         */
        TYPE_THIRD_APP(1), //独立APP
        TYPE_BROWSER(2),   //浏览器
        TYPE_UNKNOWN(-1)   //未知
}
