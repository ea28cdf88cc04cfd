package i.g.a.c.keepdialog;

import static org.junit.Assert.assertEquals;

import com.android.ttcjpaysdk.base.ui.data.RetainInfo;
import com.android.ttcjpaysdk.base.ui.data.RetainMessageInfo;

import org.junit.Test;

/** The keep dialog's kind: none, plain text (1) or bonus (2, only with a discount and vouchers on). */
public class KeepDialogConfigTest {
    private static RetainInfo info(boolean newStyle, String text, String bonus, int textRows, int bonusRows) {
        RetainInfo info = new RetainInfo();
        info.isNewStyle = newStyle;
        info.retain_msg_text = text;
        info.retain_msg_bonus = bonus;
        for (int i = 0; i < textRows; i++) {
            info.retain_msg_text_list.add(new RetainMessageInfo());
        }
        for (int i = 0; i < bonusRows; i++) {
            info.retain_msg_bonus_list.add(new RetainMessageInfo());
        }
        return info;
    }

    private static int type(RetainInfo info, boolean hasDiscount) {
        return new KeepDialogConfig("T1", info, hasDiscount, false, new KeepActionListenerAdapter()).getRetainType();
    }

    @Test
    public void retainTypeFollowsStyleDiscountAndTexts() {
        assertEquals(0, type(null, true));
        // Old style reads the single texts; the bonus needs the discount.
        assertEquals(2, type(info(false, "stay", "save 1", 0, 0), true));
        assertEquals(1, type(info(false, "stay", "save 1", 0, 0), false));
        assertEquals(0, type(info(false, "", "save 1", 0, 0), false));
        // New style reads the row lists, not the single texts.
        assertEquals(2, type(info(true, "", "", 1, 1), true));
        assertEquals(1, type(info(true, "", "", 1, 0), true));
        assertEquals(0, type(info(true, "stay", "save 1", 0, 0), true));
    }
}
