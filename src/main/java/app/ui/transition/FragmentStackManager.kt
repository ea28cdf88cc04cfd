/*
 * Keeps a stack of fragments shown in one container of a FragmentActivity. Pushes and pops add,
 * hide, show and remove them through fragment transactions. Each entry records its fragment with
 * enter and exit animation ids, and removal nulls that fragment. A push or pop picks a transition,
 * may slide the fragment's u() view vertically by the gap between its v() value and the
 * neighbouring entry's, and passes a v() value to FragmentAnimator.animateHeight. Stack changes
 * must happen in a set order around these calls, because the delta and height helpers read
 * whichever entry is on top at that moment.
 */
package app.ui.transition

import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentTransaction
import com.android.ttcjpaysdk.base.framework.BaseFragment
import app.pay.util.AnimInterpolators
import app.ui.util2.ActivityUtils
import app.ui.util2.SizeUtils
import java.util.Stack

/**
 * One instance serves one container id; every transaction goes through the activity's
 * supportFragmentManager and is committed allowing state loss.
 */
class FragmentStackManager(
    private val activity: FragmentActivity,
    private val containerResId: Int
) {

    /**
     * The top is the most recently pushed entry, while iteration runs bottom to top, which
     * findPosition relies on.
     */
    private val stack = Stack<FragmentEntry>()
    /**
     * Holds only the last transaction begun; each helper replaces it before use, so nothing
     * carries over between calls.
     */
    private var transaction: FragmentTransaction? = null

    /**
     * A fragment not yet on the stack is added and pushed, one already on top (position 1) is left
     * alone, and one deeper down is brought back by popping every entry above it.
     */
    fun pushFragment(fragment: Fragment?, enterAnim: Int, exitAnim: Int) {
        if (fragment == null) {
            return
        }
        val size = findPosition(fragment)
        if (size == -1) {
            val entry = FragmentEntry(fragment, enterAnim, exitAnim)
            var fixedWidth = -1
            if (activity != null && entry.fragment is BaseFragment) {
                fixedWidth = (entry.fragment as BaseFragment).v()
            }
            // Runs before push, so inside updatePanelHeight peek still returns the previous top
            // while fixedWidth comes from the new fragment.
            updatePanelHeight(fixedWidth, false, enterAnim != 0)
            // Must precede push: computeTransitionDelta compares the new fragment with
            // stack.peek(), which has to be the entry being covered.
            addFragment(entry)
            push(entry)
        } else if (size != 1 && size > 1) {
            // Pop every entry above the fragment, then show it again
            for (i in 1..size) {
                // For position 3, i=1 pops the top with a transition, i=2 pops the next entry
                // silently, and i=3 finds the requested fragment on top and shows it.
                if (i == size) {
                    showEntry(peek())
                    continue
                }
                if (i != 1) {
                    val tmpEntry = pop()
                    removeFragment(tmpEntry, false)
                    continue
                }
                // Only the first popped entry, the visible one, is removed with a transition and
                // supplies the v() value for the height update.
                val tmpEntry = pop()
                var fixedWidth = -1
                if (tmpEntry?.fragment is BaseFragment) {
                    fixedWidth = (tmpEntry.fragment as BaseFragment).v()
                }
                removeFragment(tmpEntry, true)
                updatePanelHeight(fixedWidth, true, true)
            }
        }
    }

    /**
     * Empties the whole stack; only the entry on top when called may animate out, and its v()
     * value is read before popping.
     */
    fun popAll(withTransition: Boolean) {
        val currentEntry = peek() ?: return
        var fixedWidth = -1
        if (currentEntry.fragment is BaseFragment) {
            fixedWidth = (currentEntry.fragment as BaseFragment).v()
        }
        while (!stack.isEmpty()) {
            val entry = pop()
            // Identity check that singles out the former top so entries beneath it vanish without
            // a transition.
            if (currentEntry == entry) {
                removeFragment(entry, withTransition)
            } else {
                removeFragment(entry, false)
            }
        }
        // The stack is empty by now, so updatePanelHeight finds no top fragment.
        updatePanelHeight(fixedWidth, true, withTransition)
    }

    /**
     * Like popAll but overwrites every entry's exitAnim first; removeFragment still prefers the
     * fragment's own j() value when it is not -1.
     */
    fun popAllAnimated(withTransition: Boolean, exitAnim: Int) {
        val currentEntry = peek() ?: return
        var fixedWidth = -1
        if (currentEntry.fragment is BaseFragment) {
            fixedWidth = (currentEntry.fragment as BaseFragment).v()
        }
        while (!stack.isEmpty()) {
            val entry = pop()
            entry?.exitAnim = exitAnim
            if (currentEntry == entry) {
                removeFragment(entry, withTransition)
            } else {
                removeFragment(entry, false)
            }
        }
        // With exitAnim 0 the height change runs without a transition even when withTransition is
        // true.
        updatePanelHeight(fixedWidth, true, withTransition && exitAnim != 0)
    }

    /**
     * Acts only when the fragment is the current top; any deeper position or absence makes this a
     * no-op.
     */
    fun popFragment(fragment: Fragment, withTransition: Boolean) {
        if (findPosition(fragment) != 1) {
            return
        }
        val entry = pop()
        var fixedWidth = -1
        if (entry?.fragment is BaseFragment) {
            fixedWidth = (entry.fragment as BaseFragment).v()
        }
        // Commits synchronously, so the removal is done before the entry beneath is shown.
        removeFragmentNow(entry, withTransition)
        peek()?.let { showEntry(it) }
        updatePanelHeight(fixedWidth, true, withTransition)
    }

    /**
     * Hides the fragment without touching the stack, so findPosition still reports it.
     */
    fun hideFragment(fragment: Fragment?) {
        if (fragment == null) {
            return
        }
        try {
            if (activity != null) {
                transaction = activity.supportFragmentManager.beginTransaction()
                transaction?.hide(fragment)
                transaction?.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Always animates both the removal and the height change; does nothing on an empty stack.
     */
    fun popBackStack() {
        if (stack.isEmpty()) {
            return
        }
        val currentEntry = pop()
        var fixedWidth = -1
        if (currentEntry?.fragment is BaseFragment) {
            fixedWidth = (currentEntry.fragment as BaseFragment).v()
        }
        removeFragment(currentEntry, true)
        val topEntry = peek()
        topEntry?.let { showEntry(it) }
        updatePanelHeight(fixedWidth, true, true)
    }

    fun getSize(): Int {
        return stack.size
    }

    private fun push(entry: FragmentEntry) {
        stack.push(entry)
    }

    /**
     * Returns null instead of throwing EmptyStackException, which lets callers chain with ?. on an
     * empty stack.
     */
    private fun pop(): FragmentEntry? {
        if (stack.empty()) {
            return null
        }
        return stack.pop()
    }

    private fun peek(): FragmentEntry? {
        if (stack.empty()) {
            return null
        }
        return stack.peek()
    }

    /**
     * Picks the enter animation, computes the slide distance against the current top, adds and
     * commits, then starts the slide.
     */
    private fun addFragment(entry: FragmentEntry?) {
        if (entry == null) {
            return
        }
        try {
            if (activity != null) {
                transaction = activity.supportFragmentManager.beginTransaction()
                var animStyle = 0
                if (entry.fragment != null) {
                    // Uses the fragment's c() value unless it is -1, otherwise the entry's
                    // enterAnim; 0 means no animation and also disables the slide.
                    animStyle = (entry.fragment as? BaseFragment)?.c()?.takeIf { it != -1 }
                        ?: entry.enterAnim
                    AnimInterpolators.applyTransition(animStyle, transaction)
                }
                val heightDelta = computeTransitionDelta(
                    entry,
                    animStyle != 0,
                    false
                )
                if (entry.fragment != null) {
                    transaction?.add(containerResId, entry.fragment!!)
                }
                transaction?.commitAllowingStateLoss()
                runSlideAnimation(entry, heightDelta, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removal uses j() or exitAnim only when withTransition is true; otherwise animStyle stays 0
     * and no slide runs.
     */
    private fun removeFragment(entry: FragmentEntry?, withTransition: Boolean) {
        if (entry == null) {
            return
        }
        try {
            if (activity != null) {
                transaction = activity.supportFragmentManager.beginTransaction()
                var animStyle = 0
                if (withTransition && entry.fragment != null) {
                    animStyle = (entry.fragment as? BaseFragment)?.j()?.takeIf { it != -1 }
                        ?: entry.exitAnim
                    AnimInterpolators.applyTransition(animStyle, transaction)
                }
                val heightDelta = computeTransitionDelta(
                    entry,
                    withTransition && animStyle != 0,
                    true
                )
                // The outgoing slide starts right away, before the remove is committed.
                runSlideAnimation(entry, heightDelta, true)
                if (entry.fragment != null) {
                    transaction?.remove(entry.fragment!!)
                }
                transaction?.commitAllowingStateLoss()
                // Clearing the reference means findPosition can never match this entry again.
                entry.fragment = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same steps as removeFragment but committed with commitNowAllowingStateLoss instead of the
     * asynchronous commit.
     */
    private fun removeFragmentNow(entry: FragmentEntry?, withTransition: Boolean) {
        if (entry == null) {
            return
        }
        try {
            if (activity != null) {
                transaction = activity.supportFragmentManager.beginTransaction()
                var animStyle = 0
                if (withTransition && entry.fragment != null) {
                    animStyle = (entry.fragment as? BaseFragment)?.j()?.takeIf { it != -1 }
                        ?: entry.exitAnim
                    AnimInterpolators.applyTransition(animStyle, transaction)
                }
                val heightDelta = computeTransitionDelta(
                    entry,
                    withTransition && animStyle != 0,
                    true
                )
                runSlideAnimation(entry, heightDelta, true)
                if (entry.fragment != null) {
                    transaction?.remove(entry.fragment!!)
                }
                transaction?.commitNowAllowingStateLoss()
                entry.fragment = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows an entry that is already in the container; unlike addFragment it computes no slide.
     */
    private fun showEntry(entry: FragmentEntry?) {
        if (entry == null) {
            return
        }
        try {
            if (activity != null) {
                transaction = activity.supportFragmentManager.beginTransaction()
                if (entry.fragment != null) {
                    val animStyle = (entry.fragment as? BaseFragment)?.c()?.takeIf { it != -1 }
                        ?: entry.enterAnim
                    AnimInterpolators.applyTransition(animStyle, transaction)
                }
                if (entry.fragment != null) {
                    transaction?.show(entry.fragment!!)
                }
                transaction?.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns false and skips the animation when fixedWidth is not positive, which is the case
     * whenever the source fragment is not a BaseFragment (fixedWidth stays -1).
     */
    private fun updatePanelHeight(fixedWidth: Int, clearBackStack: Boolean, transition: Boolean): Boolean {
        if (fixedWidth <= 0) {
            return false
        }
        val topEntry = peek()
        // The top is read at call time, so it depends on whether the caller has pushed or popped
        // yet.
        val topFragment: BaseFragment? = if (topEntry?.fragment is BaseFragment) topEntry.fragment as BaseFragment else null
        
        return FragmentAnimator.animateHeight(activity, topFragment, fixedWidth, clearBackStack, transition, object : 
            FragmentAnimator.AnimationListener {
            override fun onAnimationStart(progress: Int, targetHeight: Int, targetWidth: Int) {}
            override fun onAnimationEnd(fixedWidth: Int, currentHeight: Int, currentWidth: Int) {}
            // Before resizing, every other BaseFragment on the stack whose u() measured height
            // equals previousHeight is set to the new height.
            override fun onPrepare(previousHeight: Int, newParentHeight: Int, height: Int) {
                // Resize the other panels that still have the previous height
                for (entry in stack) {
                    val fragment = if (entry.fragment is BaseFragment) entry.fragment as BaseFragment else null
                    if (fragment != null) {
                        var isMatchingHeight = false
                        if (fragment != topFragment && fragment.u() != null) {
                            // previousHeight is converted from dp to px before comparing; at
                            // density 3, 300 becomes 900 px.
                            isMatchingHeight = fragment.u().getMeasuredHeight() == SizeUtils.dpToPx(previousHeight.toFloat(), activity)
                        }
                        if (isMatchingHeight) {
                            fragment.u().getLayoutParams().height = height
                            fragment.u().requestLayout()
                        }
                    }
                }
            }
            override fun onUnchanged() {}
        })
    }

    /**
     * Returns a positive slide distance or -1 when disabled, fragment-less, on an empty stack, or
     * when either v() is not positive or the change would shrink.
     */
    private fun computeTransitionDelta(entry: FragmentEntry?, enabled: Boolean, outgoing: Boolean): Int {
        if (!enabled || entry?.fragment == null || stack.isEmpty()) {
            return -1
        }
        val fragment = if (entry.fragment is BaseFragment) entry.fragment as BaseFragment else null
        // For incoming entries this is the entry being covered, since push has not happened; for
        // outgoing ones it is the entry being revealed, since pop already has.
        val secondTop = stack.peek().fragment
        val top = if (secondTop is BaseFragment) secondTop else null
        
        val startHeight = if (outgoing) fragment?.v() ?: -1 else top?.v() ?: -1
        val endHeight = if (outgoing) top?.v() ?: -1 else fragment?.v() ?: -1
        // Incoming: top v()=300, new v()=500 gives start 300, end 500, delta 200; outgoing with
        // the same values gives 500-300=200 as well.
        val delta = if (outgoing) startHeight - endHeight else endHeight - startHeight
        
        if (startHeight > 0 && endHeight > 0 && delta > 0) {
            return delta
        }
        return -1
    }

    /**
     * Skips the slide for non-BaseFragment entries and for a delta of -1 or 0.
     */
    private fun runSlideAnimation(entry: FragmentEntry?, delta: Int, outgoing: Boolean) {
        val fragment = if (entry?.fragment is BaseFragment) entry.fragment as BaseFragment else null
        if (fragment == null || delta <= 0 || activity == null) {
            return
        }
        
        // Incoming views move from delta (dp to px) down to 0, and outgoing views from 0 to delta,
        // over 300 ms.
        val slide = {
            AnimInterpolators.animateFloatProperty(
                fragment.u(),
                "translationY",
                true,
                if (outgoing) 0.0f else SizeUtils.dpToPxFloat(delta.toFloat(), activity).toFloat(),
                if (outgoing) SizeUtils.dpToPxFloat(delta.toFloat(), activity).toFloat() else 0.0f,
                null,
                300L
            )
        }
        
        if (outgoing) {
            slide()
        } else {
            // The incoming slide is posted to the main looper, so it runs after the current
            // message and only while ActivityUtils.isActivityAlive holds.
            Handler(Looper.getMainLooper()).post {
                if (activity != null && ActivityUtils.isActivityAlive(activity)) {
                    slide()
                }
            }
        }
    }

    // Position counted from the top of the stack (1 is the top entry), or -1 if absent
    private fun findPosition(fragment: Fragment): Int {
        // With stack [A, B, C] and C on top, A is at index 0, so it returns 3-0=3; C returns 1.
        val size = stack.size
        var index = 0
        for (entry in stack) {
            if (entry.fragment == fragment) {
                return size - index
            }
            index++
        }
        return -1
    }

    /**
     * fragment is var so removal can null it, and exitAnim is var so popAllAnimated can override
     * it.
     */
    class FragmentEntry(var fragment: Fragment?, val enterAnim: Int, var exitAnim: Int)
}
