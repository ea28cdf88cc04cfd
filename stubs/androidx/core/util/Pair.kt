// Stand-in for androidx.core's Kotlin extensions on android.util.Pair (androidx.core not served):
// destructuring of a Pair into its first and second value.
package androidx.core.util

@Suppress("NOTHING_TO_INLINE")
inline operator fun <F, S> android.util.Pair<F, S>.component1(): F = first

@Suppress("NOTHING_TO_INLINE")
inline operator fun <F, S> android.util.Pair<F, S>.component2(): S = second
