/*
 * Keeps debug print switches as bits of one static int; logDebug tests bit 1.
 */
package i.g.a.c.debug;

public class DebugFlags {

    /**
     * 通过位来设置打印控制，每个对应的bit位置1表示打印，0不打印
     */
    public static int flags = 112;

    /**
     * 设置标志位
     *
     * @param position 标志位位置
     * @param value    标志位值，0是没打印，1表示需要打印
     */
    public static final void setFlag(int position, int value) {
        flags &= ~(1 << position);
        // Clearing the bit first lets value 0 switch it off; for example, setFlag(1, 1) turns 112
        // into 114.
        flags |= (value << position);
    }

    public static final void logDebug(String tag, String content) {
        if (((flags >> 1) & 0x01) == 1) {
            String.format("<%s>%s", tag, content);
        }

    }

}
