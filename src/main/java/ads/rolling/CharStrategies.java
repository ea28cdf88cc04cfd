package ads.rolling;

/**
 * Rolling strategies.
 */
public class CharStrategies {

    /**
     * Rolls through the order in one direction, wrapping at its ends: down goes forward
     * ("1" to "3" passes "2"; "8" to "1" passes "9", "0"), up goes backward. Characters outside
     * the order switch half way.
     */
    public static CharStrategy forDirection(final ScrollDirection direction) {
        return new CharStrategy() {
            @Override
            public char charAt(char from, char to, float fraction, String order) {
                int start = order == null ? -1 : order.indexOf(from);
                int end = order == null ? -1 : order.indexOf(to);
                if (start < 0 || end < 0) {
                    return fraction < 0.5f ? from : to;
                }
                int size = order.length();
                int steps = direction == ScrollDirection.SCROLL_DOWN
                        ? (end - start + size) % size
                        : (start - end + size) % size;
                int passed = Math.min(steps, (int) (steps * fraction));
                int index = direction == ScrollDirection.SCROLL_DOWN
                        ? (start + passed) % size
                        : (start - passed + size) % size;
                return order.charAt(index);
            }
        };
    }
}
