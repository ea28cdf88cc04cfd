package app.web.page.lucky.sdk.impl.container;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * What hosts a browser page: the url it shows, its arguments, the activity and the view the page
 * content goes into; told when the page is ready and asked to close.
 */
public interface PageContainer {

    String getUrl();

    Bundle getArguments();

    Activity getActivity();

    ViewGroup getContainerView();

    void finish();

    void onPageReady(long firstContentTime);
}
