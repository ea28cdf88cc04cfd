package app.dialog.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.ug.sdk.alvenix.api.model.RedPacketRewardResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The reward result popup's view, bound from the server's result. */
@RunWith(RobolectricTestRunner.class)
public class ResultDialogFactoryTest {

    @Test
    public void theResultViewShowsTheTitleOrTheDefaultOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RedPacketRewardResult result = new RedPacketRewardResult();
        result.setTaskStrategyType(1);
        result.setDisplayTitleFirst("再得现金红包");

        ResultDialogView view = ResultDialogFactory.INSTANCE.createResultDialog(result, activity);
        view.bindResult(result);
        TextView title = view.getView().findViewById(R.id.dialog_redpacket_title);
        assertEquals("再得现金红包", title.getText().toString());
        assertNotNull(view.getCloseView());

        result.setDisplayTitleFirst("");
        ResultDialogView empty = ResultDialogFactory.INSTANCE.createResultDialog(result, activity);
        empty.bindResult(result);
        assertEquals("超幸运！再得惊喜红包",
                ((TextView) empty.getView().findViewById(R.id.dialog_redpacket_title)).getText().toString());
    }
}
