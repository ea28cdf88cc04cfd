package app.report;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.alralin.nounsdk.noun_lite.R;

/**
 * Tells how to find the original work's link for a copyright report; closes on its button.
 */
public class LinkGuideDialog extends Dialog {

    public LinkGuideDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttdp_dialog_report_link_guide);
        findViewById(R.id.ttdp_report_link_guide_close).setOnClickListener(v -> dismiss());
    }
}
