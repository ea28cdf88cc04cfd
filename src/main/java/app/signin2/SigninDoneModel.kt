/*
 * Pairs an optional sign-in detail with an optional toast; either may be null.
 */
package app.signin2

import com.bytedance.ug.sdk.alvenix.api.model.ToastContent

data class SigninDoneModel(
    val signinDetailModel: SigninDetailModel? = null,
    val toastContent: ToastContent? = null
)
