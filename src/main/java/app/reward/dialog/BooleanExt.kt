package app.reward.dialog

/** 1 for true, 0 for false, as the reward logs write flags. */
fun Boolean.toInt(): Int = if (this) 1 else 0
