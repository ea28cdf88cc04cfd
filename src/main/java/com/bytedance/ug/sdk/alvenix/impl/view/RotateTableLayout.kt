/*
 * Builds a fixed-size square prize wheel: it inflates a layout holding the wheel, a go button, a
 * busy image and a looping shine animation, and forwards the wheel's callbacks to rotateListener.
 * Construction starts an endless pulse on the go button, begins async preparation of two asset
 * sounds and starts the shine. startRotate spins the wheel to an id with the spin sound, the
 * wheel's end callback plays the end sound, and detaching cancels queued refreshes, stops the
 * pulse and releases both players.
 */
package com.bytedance.ug.sdk.alvenix.impl.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager
import com.bytedance.ug.sdk.alvenix.utils.ContextUtils
import com.bytedance.ug.sdk.alvenix.utils.Logger
import com.bytedance.ug.sdk.alvenix.utils.UIUtils
import com.alralin.nounsdk.noun_lite.R

class RotateTableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs) {

    /**
     * Nullable, so each wheel call goes through a safe call and does nothing if the id is absent
     * from the inflated layout.
     */
    private val tableView: RotateTableView? by lazy {
        findViewById(R.id.alralin_alvenix_rtl_table)
    }

    private val goView: ImageView by lazy {
        findViewById(R.id.alralin_alvenix_iv_go)
    }
    private val doingView: ImageView by lazy {
        findViewById(R.id.alralin_alvenix_iv_doing)
    }

    private val lottieView: LottieAnimationView by lazy {
        findViewById(R.id.shinning_lottie_view)
    }

    private var rotateEndSoundPlayer: MediaPlayer? = null
    private var rotateSoundPlayer: MediaPlayer? = null

    /**
     * Kept as a single instance so onDetachedFromWindow can remove a refresh that is still queued.
     */
    private val refreshRunnable = Runnable { updateStateViews() }

    private var rotateSoundReady = false
    private var rotateEndSoundReady = false

    private var pulseAnimator: AnimatorSet? = null

    // 是否正在抽奖
    private var canLottery = false

    fun setCanLottery(can: Boolean) {
        canLottery = can
        // The view update is posted instead of run here, so it happens on the view's message queue
        // after the flag is stored.
        post(refreshRunnable)
    }

    private fun updateStateViews() {
        if (canLottery) {
            // The true branch stops the pulse, fades go out over 160 ms and shows the busy image;
            // the false branch only restores go's alpha and leaves the busy image and pulse as
            // they are.
            pulseAnimator?.cancel()
            goView.animate().alpha(0f).setDuration(160).start()
            doingView.visibility = View.VISIBLE
        } else {
            goView.alpha = 1f
        }
    }

    fun setData(data: List<RotateTableView.RotateTableItem>) {
        tableView?.setData(data)
    }

    private fun prepareRotateSound() {
        val mediaPlayer = MediaPlayer()
        try {
            val activity = ContextUtils.getActivity(context)
            // With no activity or assets the player is released and never stored, so
            // rotateSoundPlayer stays null and the spin sound stays off.
            if (activity == null) {
                mediaPlayer.release()
                return
            }
            val assets = activity.assets ?: run {
                mediaPlayer.release()
                return
            }
            val afd = assets.openFd("alralin_alvenix_rotate.mp3") ?: run {
                mediaPlayer.release()
                return
            }
            mediaPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
        } catch (e: Exception) {
            Logger.d(RedManager.TAG, "play alralin_alvenix_rotate mp3 fail: ${e.message}")
            e.printStackTrace()
        }
        mediaPlayer.setOnPreparedListener {
            // Posted to the main looper so the ready flag is written on the same thread that reads
            // it in startRotate.
            Handler(Looper.getMainLooper()).post {
                rotateSoundReady = true
            }
        }
        runCatching {
            mediaPlayer.prepareAsync()
        }
        // Stored even when setDataSource threw above; playback is still gated by the ready flag,
        // which only the prepared callback sets.
        rotateSoundPlayer = mediaPlayer
    }

    /**
     * Same steps as prepareRotateSound for the end-of-spin sound, with its own player and ready
     * flag.
     */
    private fun prepareRotateEndSound() {
        val mediaPlayer = MediaPlayer()
        try {
            val activity = ContextUtils.getActivity(context)
            if (activity == null) {
                mediaPlayer.release()
                return
            }
            val assets = activity.assets ?: run {
                mediaPlayer.release()
                return
            }
            val afd = assets.openFd("alralin_alvenix_rotate_end.mp3") ?: run {
                mediaPlayer.release()
                return
            }
            mediaPlayer.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
        } catch (e: Exception) {
            Logger.d(RedManager.TAG, "play alralin_alvenix_rotate_end fail: ${e.message}")
            e.printStackTrace()
        }
        mediaPlayer.setOnPreparedListener {
            Handler(Looper.getMainLooper()).post {
                rotateEndSoundReady = true
            }
        }
        runCatching {
            mediaPlayer.prepareAsync()
        }
        rotateEndSoundPlayer = mediaPlayer
    }

    fun startRotate(id: Int) {
        tableView?.spinTo(id)
        // A sound still preparing is skipped, not queued, so an early spin is silent.
        if (rotateSoundReady) {
            runCatching {
                rotateSoundPlayer?.start()
            }
        }
        // The shine is paused and faded out over 100 ms; nothing in this class restarts it.
        lottieView.pauseAnimation()
        lottieView.animate().alpha(0f).setDuration(100).start()
    }

    override fun onDetachedFromWindow() {
        this.removeCallbacks(refreshRunnable)
        super.onDetachedFromWindow()
        runCatching {
            pulseAnimator?.cancel()
            rotateEndSoundPlayer?.release()
            rotateSoundPlayer?.release()
        }
        lottieView.pauseAnimation()
    }


    var rotateListener: RotateTableView.RotateTableListener? = null

    /**
     * Kotlin runs initializers in declaration order, so this block after all properties is not
     * undone by their initializers, and the lazy views resolve only after addView below.
     */
    init {
        val v = LayoutInflater.from(context)
            .inflate(R.layout.alralin_alvenix_rotate_table_layout, null, false)
        val params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER
        addView(v, params)

        updateStateViews()

        // Taps on "go" are forwarded to the table listener while no draw is under way; a tap
        // during a draw is reported separately.
        goView.setOnClickListener {
            if (!canLottery) {
                rotateListener?.onGoClick(it)
            } else {
                rotateListener?.onGoClickWhileLocked(it)
            }
        }

        // rotateListener is read on each event, so a listener set after construction still
        // receives them; the end sound plays after onRotateEnd is forwarded.
        tableView?.setListener(object : RotateTableView.RotateTableListener {
            override fun onRotateEnd(id: Int) {
                rotateListener?.onRotateEnd(id)
                if (rotateEndSoundReady) {
                    runCatching {
                        rotateEndSoundPlayer?.start()
                    }
                }
            }

            override fun onGoClick(view: View?) {
                rotateListener?.onGoClick(view)
            }

            override fun onGoClickWhileLocked(view: View?) {
                rotateListener?.onGoClickWhileLocked(view)
            }
        })

        // Scale runs 1.1 to 1.0 over 400 ms and then reverses, forever, so go grows and shrinks
        // once every 800 ms until the set is cancelled.
        val scaleX = ObjectAnimator.ofFloat(goView, View.SCALE_X, 1.1f, 1.0f).setDuration(400).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
        ObjectAnimator.ofFloat(goView, View.SCALE_Y, 1.1f, 1.0f).setDuration(400).apply {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }.also { scaleY ->
            pulseAnimator = AnimatorSet().apply {
                playTogether(scaleX, scaleY)
                start()
            }
        }

        prepareRotateSound()
        prepareRotateEndSound()

        lottieView.also {
            it.loop(true)
            it.playAnimation()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Children are measured by super under the parent's specs, then the layout's own size is
        // forced to a square of 375 dip converted by UIUtils.dip2Px and truncated to Int, whatever
        // those specs allow.
        val dp375 = UIUtils.dip2Px(context, 375f).toInt()
        setMeasuredDimension(dp375, dp375)
    }

}
