package com.bytedance.sdk.dp.core.act;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;

import app.common.AppContext;
import app.mvp.BaseFragment;
import app.report.ReportBuilder;
import app.report.ReportFragment;
import app.report.ReportParams;

// Stand-in for the content SDK's report page (the content SDK can't be had): it shows the app's
// report form (app.report.ReportFragment) for the builder's item, with the builder's scene as the
// report type; the form's result goes to the builder's callback, as do the page shown and hidden.
public class DPReportActivity extends BaseActivity {
    private static ReportBuilder sBuilder;
    private FrameLayout container;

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
    protected Object getLayoutId() {
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        return container;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ReportBuilder builder = sBuilder;
        ReportParams params = ReportParams.create()
                .setReportType(builder == null ? null : builder.scene)
                .setTarget(builder == null ? null : builder.feed)
                .setCallback(new ReportParams.ReportCallback() {
                    @Override
                    public void onAttached(BaseFragment page) {
                        if (builder != null && builder.callback != null) {
                            builder.callback.onPageShow(null);
                        }
                    }

                    @Override
                    public void onDetached(BaseFragment page) {
                        if (builder != null && builder.callback != null) {
                            builder.callback.onPageHide(null);
                        }
                    }

                    @Override
                    public void onReported(boolean isSucceed, Map<String, Object> data) {
                        if (builder != null && builder.callback != null) {
                            builder.callback.onReportResult(isSucceed, data);
                        }
                        if (isSucceed) {
                            finish();
                        }
                    }
                });
        loadFragment(container.getId(), ReportFragment.newInstance(false).withParams(params));
    }
}
