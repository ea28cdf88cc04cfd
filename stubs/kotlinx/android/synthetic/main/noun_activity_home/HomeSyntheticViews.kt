// Stand-in for Kotlin's synthetic view properties (kotlin-android-extensions) of the home screen's
// layout noun_activity_home: each property looks the view up by its id.
@file:JvmName("HomeSyntheticViews")

package kotlinx.android.synthetic.main.noun_activity_home

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.widget.LinearLayout
import com.alralin.nounsdk.noun_lite.R

val Activity.vp: ViewPager
    get() = findViewById(R.id.vp)

val Activity.tab_layout: TabLayout
    get() = findViewById(R.id.tab_layout)

val Activity.noun_guide_layout: LinearLayout
    get() = findViewById(R.id.noun_guide_layout)
