package com.bytedance.sdk.dp.core.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import app.common.AppContext;
import app.report.ReportBuilder;

// Stand-in for the content SDK's report page (the content SDK can't be had): it lists report
// reasons; picking one reports success with the reason and closes the page, leaving it without a
// pick reports nothing. The builder's callback hears the page shown and hidden.
public class DPReportActivity extends Activity {
    private static final String[] REASONS = {"色情低俗", "政治敏感", "违法犯罪", "虚假诈骗", "侵犯权益", "其他"};
    private static ReportBuilder sBuilder;

    // Opens the report page for the builder's item.
    public static void Q(ReportBuilder builder) {
        Context context = AppContext.INSTANCE.getContext();
        if (builder == null || context == null) {
            return;
        }
        sBuilder = builder;
        Intent intent = new Intent(context, DPReportActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ReportBuilder builder = sBuilder;
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int height = (int) (52 * getResources().getDisplayMetrics().density);
        for (final String reason : REASONS) {
            TextView item = new TextView(this);
            item.setText(reason);
            item.setTextColor(Color.BLACK);
            item.setOnClickListener(v -> {
                if (builder != null && builder.callback != null) {
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("reason", reason);
                    if (builder.feed != null) {
                        extra.put("group_id", builder.feed.getGroupId());
                    }
                    builder.callback.onReportResult(true, extra);
                }
                finish();
            });
            list.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
        setContentView(list);
        if (builder != null && builder.callback != null) {
            builder.callback.onPageShow(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReportBuilder builder = sBuilder;
        if (isFinishing() && builder != null && builder.callback != null) {
            builder.callback.onPageHide(null);
        }
    }
}
