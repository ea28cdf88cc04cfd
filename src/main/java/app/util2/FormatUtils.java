package app.util2;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formats of the content screens.
 */
public class FormatUtils {

    /**
     * Counts below ten thousand as they are; larger ones in units of ten thousand ("w") with at
     * most the given decimals, rounded down and without trailing zeros: 12345 with 2 gives "1.23w",
     * 20000 gives "2w".
     */
    public static String formatCount(long count, int decimals) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        BigDecimal tenThousands = BigDecimal.valueOf(count)
                .divide(BigDecimal.valueOf(10000), Math.max(0, decimals), RoundingMode.DOWN)
                .stripTrailingZeros();
        return tenThousands.toPlainString() + "w";
    }
}
