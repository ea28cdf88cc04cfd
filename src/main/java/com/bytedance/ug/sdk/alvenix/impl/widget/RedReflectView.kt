package com.bytedance.ug.sdk.alvenix.impl.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.bytedance.ug.sdk.alvenix.utils.UIUtils

/**
 * Draws two light gradient stripes that sweep left to right across a clipped shape as progress goes
 * from 0 to 1.
 */
class RedReflectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint: Paint
    private val path: Path

    var progress = 0f

    var roundRadius = 0f


    init {
        val linearGradient = LinearGradient(
            0f, 0f, 0f, UIUtils.dip2Px(context, 86f),
            Color.parseColor("#00FFF1DF"), Color.parseColor("#FFF1DF"), Shader.TileMode.CLAMP
        )
        paint = Paint().apply {
            shader = linearGradient
            style = Paint.Style.FILL
        }
        path = Path()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Horizontal offset of the two reflection stripes, moving across the view with progress
        val left = -UIUtils.dip2Px(context, 16f + 20f) + (UIUtils.dip2Px(context, 16f + 20f) + width) * progress
        path.reset()
        // A positive roundRadius clips to a rounded rectangle covering the whole
        // view; otherwise it clips to a circle inscribed in the width.
        if(roundRadius>0){
            path.addRoundRect(0f,0f, width.toFloat(),height.toFloat(),roundRadius,roundRadius,Path.Direction.CW)
        }else{
            path.addCircle(width / 2f, height / 2f, width / 2f, Path.Direction.CW)
        }
        canvas.save()
        canvas.clipPath(path)
        canvas.drawRect(0f + left, 0f, UIUtils.dip2Px(context, 16f) + left, UIUtils.dip2Px(context, 86f), paint)

        // The second stripe starts 10dp after the first one ends and is 10dp wide.
        canvas.drawRect(UIUtils.dip2Px(context, 16f+10f) + left, 0f, UIUtils.dip2Px(context, 16f+20f) + left, UIUtils.dip2Px(context, 86f), paint)
        canvas.restore()
    }
}
