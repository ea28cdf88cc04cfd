package ads.rolling;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The wallet pendant's amount rolls digit by digit through "0123456789".
 */
public class CharStrategiesTest {

    private static final String DIGITS = "0123456789";

    @Test
    public void downRollsForwardAndWraps() {
        CharStrategy down = CharStrategies.forDirection(ScrollDirection.SCROLL_DOWN);
        assertEquals('8', down.charAt('8', '1', 0f, DIGITS));
        assertEquals('9', down.charAt('8', '1', 0.5f, DIGITS));
        assertEquals('0', down.charAt('8', '1', 0.7f, DIGITS));
        assertEquals('1', down.charAt('8', '1', 1f, DIGITS));
    }

    @Test
    public void upRollsBackwardAndUnknownCharsSwitchHalfWay() {
        CharStrategy up = CharStrategies.forDirection(ScrollDirection.SCROLL_UP);
        assertEquals('2', up.charAt('3', '1', 0.5f, DIGITS));
        assertEquals('.', up.charAt('.', '5', 0.4f, DIGITS));
        assertEquals('5', up.charAt('.', '5', 0.6f, DIGITS));
    }
}
