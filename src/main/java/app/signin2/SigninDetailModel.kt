/*
 * Describes sign-in state: whether signed, the daily rewards, a day value, one of four fixed
 * sign-in variants, a task popup and pendant links.
 */
package app.signin2

/**
 * Only signinType and taskPopup must be given; the other fields default to an empty list, 0 and
 * empty strings.
 */
data class SigninDetailModel(
    val isSigned: Boolean,
    val dayList: List<DayReward> = emptyList(),
    val today: Int = 0,
    val signinType: SigninType,
    val taskPopup: TaskPopup,
    val pendantIconUrl: String = "",
    val pendantJumpUrl: String = ""
) {
    /**
     * Each variant's toString returns a fixed uppercase label, so RadicalSigninType prints as
     * RADICAL, including inside this data class's own toString.
     */
    sealed class SigninType {
        object DirectSigninType : SigninType() {
            override fun toString(): String {
                return "DIRECT"
            }
        }

        object RadicalSigninType : SigninType() {
            override fun toString(): String {
                return "RADICAL"
            }
        }

        object LargeRewardSigninType : SigninType() {
            override fun toString(): String {
                return "LARGE_REWARD"
            }
        }

        object NounSigninType : SigninType() {
            override fun toString(): String {
                return "NOUN"
            }
        }
    }
}
