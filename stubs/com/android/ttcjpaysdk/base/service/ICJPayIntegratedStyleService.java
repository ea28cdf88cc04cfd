/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) counter style service: the
 * method-list adapters and the confirm and method views of one counter style. The service manager
 * hands one out only when the app registers an implementation.
 */
package com.android.ttcjpaysdk.base.service;

import android.content.Context;
import android.view.View;

public interface ICJPayIntegratedStyleService {
    Object getConfirmAdapter(Context context);

    Object getConfirmWrapper(View contentView);

    Object getMethodAdapter(Context context);

    Object getMethodWrapper(View contentView);
}
