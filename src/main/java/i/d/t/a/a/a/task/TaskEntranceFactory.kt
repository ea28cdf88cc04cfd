package i.d.t.a.a.a.task

import android.app.Activity
import com.bytedance.ug.sdk.alvenix.api.view.ITaskEntrance
import com.bytedance.ug.sdk.alvenix.impl.view.MealAllowanceTaskEntrance
import com.bytedance.ug.sdk.alvenix.impl.view.SignInTaskEntrance
import com.bytedance.ug.sdk.alvenix.impl.view.TreasureChestTaskEntrance
import com.bytedance.ug.sdk.alvenix.impl.view.ZlinkTaskEntrance

/**
 * The task entrance widget for a task key: sign-in, meal allowance, treasure chest, or any other
 * task as a plain (zlink) entrance without an icon of its own.
 */
object TaskEntranceFactory {

    @JvmStatic
    fun createEntrance(activity: Activity, taskKey: String): ITaskEntrance {
        return when (taskKey) {
            "sign_in" -> SignInTaskEntrance(activity)
            "meal" -> MealAllowanceTaskEntrance(activity)
            "treasure" -> TreasureChestTaskEntrance(activity)
            else -> ZlinkTaskEntrance(activity, taskKey, "")
        }
    }
}
