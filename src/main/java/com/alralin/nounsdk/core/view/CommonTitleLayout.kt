/*
 * Title bar built entirely in code: a centred, bold, single-line title with an optional icon on
 * each side, configured only from XML attributes at construction. Every constructor calls
 * initViews, which reads the attributes, derives the side paddings from whether each drawable is
 * present, creates the two ImageViews and the TextView, attaches only the icons that have a
 * drawable, and then applies colours and drawables through refreshViews. The icons sit in the
 * layout's horizontal padding, so the paddings and the negative margins must be changed together.
 */
package com.alralin.nounsdk.core.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alralin.nounsdk.noun_lite.R

import app.common.DisplayUtil

class CommonTitleLayout : RelativeLayout {
    /**
     * This constructor has no attributes, so the title starts without icons or text and uses the
     * default colours.
     */
    constructor(context: Context) : super(context) {
        initViews(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context, attrs)
    }

    private var leftDrawable: Drawable? = null
    private var rightDrawable: Drawable? = null
    private var bgColor: Int = Color.TRANSPARENT
    private var titleText: String? = null

    private var leftPadding: Int = 0
    private var rightPadding: Int = 0

    private lateinit var mLeftIV: ImageView
    private lateinit var mRightIV: ImageView
    private lateinit var mTitleTV: TextView
    private var titleColor: Int = Color.WHITE;

    /**
     * Kotlin runs these property initializers right after the super call and before any
     * constructor body, so initViews already sees the dp sizes.
     */
    private var leftIconMargin = DisplayUtil.convertDp(16F)
    private var iconSpacing = DisplayUtil.convertDp(8F)
    private var rightIconMargin = DisplayUtil.convertDp(16F)
    private var sidePadding = DisplayUtil.convertDp(16F)

    private var iconSize = DisplayUtil.convertDp(24F)
    private var iconPadding = DisplayUtil.convertDp(10F)

    /**
     * Needs all three child views assigned, so it runs only at the end of initViews.
     */
    private fun refreshViews() {
        setBackgroundColor(bgColor)

        mLeftIV.setImageDrawable(leftDrawable)
        mRightIV.setImageDrawable(rightDrawable)

        mTitleTV.setTextColor(titleColor)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet) {
        // When an attribute is absent: the drawables are null (no icon), the background is
        // transparent, the title is white, and the text is null, which initViews turns into an
        // empty string.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleLayout)

        leftDrawable = typedArray.getDrawable(
            R.styleable.CommonTitleLayout_noun_left_drawable
        )
        rightDrawable = typedArray.getDrawable(
            R.styleable.CommonTitleLayout_noun_right_drawable,
        )

        bgColor = typedArray.getColor(
            R.styleable.CommonTitleLayout_noun_bg_color,
            Color.TRANSPARENT
        )

        titleColor = typedArray.getColor(
            R.styleable.CommonTitleLayout_noun_title_color,
            Color.WHITE
        )

        titleText = typedArray.getString(
            R.styleable.CommonTitleLayout_noun_title_text,
        )

        // The TypedArray must be recycled once it is read, so any new attribute has to be read
        // above this line.
        typedArray.recycle()
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            readAttributes(context, attrs)
        }

        // The icons are drawn inside the padding, so clipping to padding must stay off or they
        // would be cut away.
        clipToPadding = false
        clipChildren = false

        // Example in dp: with a left icon this is 16 + 24 + 8 = 48; without one it is just 16.
        leftPadding = if (hasLeftIcon) {
            leftIconMargin + iconSize + iconSpacing
        } else {
            sidePadding
        }

        // The right side always gets 16, plus 16 + 24 when there is an icon, giving 56 or 16.
        rightPadding =
            if (hasRightIcon) {
                rightIconMargin + iconSize
            } else {
                0
            } + sidePadding
        setPadding(leftPadding, 0, rightPadding, 0)

        // Icons are placed inside the padding area through negative margins
        mLeftIV = ImageView(context).apply {
            id = R.id.noun_common_title_iv_left_icon
            // The box is 24 + 10 + 8 = 42 wide and 24 + 2·10 = 44 tall. ALIGN_PARENT_LEFT starts
            // it at the 48 left padding, and the −42 margin moves it to 6, so after its 10 of
            // padding the image spans 16 to 40.
            layoutParams = LayoutParams(
                iconSize + iconPadding + iconSpacing,
                iconSize + iconPadding * 2
            ).apply {
                addRule(ALIGN_PARENT_LEFT)
                addRule(CENTER_VERTICAL)
                leftMargin = -(iconSize + iconSpacing + iconPadding)
            }
            setPadding(iconPadding, iconPadding, iconSpacing, iconPadding)
        }

        mRightIV = ImageView(context).apply {
            id = R.id.noun_common_title_iv_right_icon
            // The box is 44 × 44, and its right edge lands at width − 56 + 50 = width − 6, so
            // after its 10 of padding the image ends 16 from the right edge.
            layoutParams = LayoutParams(
                iconSize + iconPadding * 2,
                iconSize + iconPadding * 2
            ).apply {
                addRule(ALIGN_PARENT_RIGHT)
                addRule(CENTER_VERTICAL)
                rightMargin = -(rightIconMargin + iconSize + iconPadding)
            }

            setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        }

        mTitleTV = TextView(context).apply {
            id = R.id.noun_common_title_tv_title
            text = titleText ?: ""
            textSize = 18F
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            textAlignment = TEXT_ALIGNMENT_CENTER
            // Passing the current typeface keeps the font family and only adds bold.
            setTypeface(typeface, Typeface.BOLD)

            setTextColor(titleColor)

            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                // Centring happens within the area between the paddings, so unequal left and right
                // padding shifts the title off the view's middle, and long titles end in an
                // ellipsis.
                addRule(CENTER_IN_PARENT)
                leftMargin = DisplayUtil.convertDp(8F)
                rightMargin = DisplayUtil.convertDp(8F)
            }
        }

        // An icon without a drawable is created but never attached, so the getters can return a
        // view that is not in this layout.
        if (hasLeftIcon) {
            addView(mLeftIV)
        }

        if (hasRightIcon) {
            addView(mRightIV)
        }

        addView(mTitleTV)

        refreshViews()
    }

    /**
     * Drawables are set only from attributes, so whether each icon exists is fixed at
     * construction.
     */
    private val hasLeftIcon get() = leftDrawable != null
    private val hasRightIcon get() = rightDrawable != null

    companion object

    fun getLeftImageView(): ImageView {
        return mLeftIV
    }

    fun getRightImageView(): ImageView {
        return mRightIV
    }

    fun getTitleTextView(): TextView {
        return mTitleTV
    }
}
