// Stand-in for Kotlin's synthetic view properties (kotlin-android-extensions) of the wallet pendant
// layout: each property looks the view up by its id.
@file:JvmName("WalletPendantSyntheticViews")

package kotlinx.android.synthetic.main.pangrowth_alvenix_wallet_pendant.view

import android.view.View
import com.alralin.nounsdk.noun_lite.R
import com.bytedance.ug.sdk.luckycat.impl.widget.rollingtextview.RollingTextView

val View.alralin_wallet_tv_amount: RollingTextView
    get() = findViewById(R.id.alralin_wallet_tv_amount)

val View.fl_container: View
    get() = findViewById(R.id.fl_container)

val View.fl_real_content: View
    get() = findViewById(R.id.fl_real_content)

val View.fl_wrapper: View
    get() = findViewById(R.id.fl_wrapper)

val View.iv_icon: View
    get() = findViewById(R.id.iv_icon)
