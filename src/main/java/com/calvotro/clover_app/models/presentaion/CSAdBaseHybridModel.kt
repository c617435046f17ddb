/*
 * Turns a tree of CSAdBaseHybridModel nodes into an Android view hierarchy for an ad, and runs its
 * effects and dismissal. generateHybridView inflates the outer presentation layout and sets up its
 * close button and card. It then asks generateContentView to build each top-level node, recursing
 * through containers, stacks and title blocks, and finally measures the result against maxWidth,
 * scaling the content down when it overflows. Every view that generateContentView returns passes
 * through dealWithLayouts, which turns the node's layout margins into FrameLayout gravity and
 * posts the node's effect. Effects share state: a lazily fetched SensorManager feeds the
 * tilt-following effect, and listeners and animators are added to CSPresentationManager's
 * shownItems and pendingItems. Dismiss callbacks are handed down from generateHybridView, so
 * nested close elements and taps can hide the whole container.
 */
package com.calvotro.clover_app.models.presentaion

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.util.StateSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat

import com.calvotro.clover_app.CSVideoView
import com.calvotro.clover_app.CSVideoView.VideoPlaybackMode
import com.calvotro.clover_app.R
import com.calvotro.clover_app.VideoCompletionListener
import com.calvotro.clover_app.VideoPreparedListener
import com.calvotro.clover_app.helpers.presentation.CSPresentationManager
import com.calvotro.idaily.BoolParser
import com.calvotro.idaily.DismissTransition
import com.calvotro.idaily.DrawableLoader
import com.calvotro.idaily.FadeTransition
import com.calvotro.idaily.ImageLoader
import com.calvotro.idaily.SlideTransition
import com.calvotro.idaily.TransitionHelper
import com.calvotro.idaily.tap
import com.calvotro.idaily.toColor
import com.calvotro.idaily.toPx
import com.google.android.material.imageview.ShapeableImageView
import com.google.gson.annotations.JsonAdapter

import kotlin.math.abs
import kotlin.math.min

/**
 * Node of the ad description tree. generateContentView tests for subclasses such as
 * CSContainerHybridView or CSImageHybridView and builds one kind of view for each. The fields here
 * hold the layout, close, transition and effect settings that the companion's builders read.
 */
open class CSAdBaseHybridModel(val style: String? = null) {
    /**
     * Margins and size read by dealWithLayouts; when it is null, the view keeps CENTER gravity and
     * no margins.
     */
    var layout: CSHybridLayout? = null

    /**
     * The virtual screen width for the ad
     */
    var base_width: Double = 414.0
    var base_scale: Double = 3.0

    /**
     * The child node list is read and written through CSHybridListSerializer instead of Gson's
     * default list handling.
     */
    @JsonAdapter(CSHybridListSerializer::class)
    var views: List<CSAdBaseHybridModel>? = null
    var position: Int = 0
    /**
     * Corner radius in the units passed to toPx. On the root model it also turns on card elevation
     * and a white card background; on a node whose view is a CardView, it rounds that card.
     */
    var radius: Int? = null
    /**
     * When true, the dismiss paths in generateHybridView go through showInViewDismissAnim instead
     * of setting the container to GONE directly.
     */
    var animated: Boolean = false
    /**
     * When non-null on the root model, its hidden flag, margins, title and countdown configure the
     * layout's built-in close button.
     */
    var close: CSHybridClose? = CSHybridClose()
    var disappear_to_dismiss: Boolean = false
    /**
     * Effect that dealWithLayouts starts on the node's view once the view has been posted; see
     * dealWithEffect.
     */
    var effect: CSHybridEffect? = null
    /**
     * One of the CSTransitionStyle codes; showInViewDismissAnim reads it only when the dismiss
     * style is REVERSE.
     */
    var transition_style = 0
    /**
     * Defaults to CSTransitionStyle.REVERSE, so the dismiss animation mirrors transition_style
     * unless a direction is given.
     */
    var dismiss_transition_style = 99
    var content_vertical_align = ContentVerticalAlign.CENTER

    var parent_include_bottom_inset: Boolean = false
    var body_include_safe_area: Boolean = true
    var scroll_to_dismiss: Boolean = false
    var scroll_to_present: Boolean = false
    var parent_skip_long_content: Boolean = false

    /**
     * Int codes for the position field.
     */
    object CSPosition {
        const val POPUP: Int = 0
        const val IN_VIEW: Int = 1
    }

    /**
     * Int codes for transition_style and dismiss_transition_style. For NONE and any unlisted
     * value, showInViewDismissAnim builds no transition.
     */
    object CSTransitionStyle {
        const val FADE: Int = 0
        const val TOP_TO_BOTTOM: Int = 1
        const val BOTTOM_TO_TOP: Int = 2
        const val LEFT_TO_RIGHT: Int = 3
        const val RIGHT_TO_LEFT: Int = 4
        const val NONE: Int = 5
        const val REVERSE: Int = 99
    }

    /**
     * Int codes for content_vertical_align.
     */
    object ContentVerticalAlign {
        const val CENTER: Int = 0
        const val TOP: Int = 1
        const val BOTTOM: Int = 2
    }

    companion object {
        /**
         * Fetched once from the presentation context, the first time the interpolating effect
         * needs it. If the system returns no sensor service, this throws a RuntimeException at
         * that moment.
         */
        private val sensorManager by lazy {
            CSPresentationManager.getContext()
                .getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: throw RuntimeException(
                "SensorManager IS NULL"
            )
        }

        /**
         * Pixel width of the most recent root model's base_width, shared by all ads; its starting
         * value uses the same 414 as the base_width default.
         */
        var currentBaseWidth = 414.toPx()

        /**
         * Builds the ad's root view, measures it against maxWidth, and scales the content down
         * when it does not fit. onDismiss is called after every dismiss path.
         */
        fun generateHybridView(
            hybridModel: CSAdBaseHybridModel,
            maxWidth: Int,
            extraSize: Int,
            clickTag: String? = null,
            clickFlag: Boolean = false,
            onDismiss: () -> Unit
        ): View {
            // Each call overwrites the shared value, so after several ads it holds the width of
            // the one built last.
            currentBaseWidth = hybridModel.base_width.toInt().toPx()
            val container = CSPresentationManager.getContext().let {
                LayoutInflater.from(it).inflate(R.layout.cs_ad_presentation_layout, null)
            }

            // The root is sized to the virtual base width in pixels, with free height, before any
            // content is added.
            container.layoutParams = ViewGroup.MarginLayoutParams(
                hybridModel.base_width.toInt().toPx(), ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // One inflater, taken from the container's context, is passed through every recursive
            // generateContentView call.
            val inflater = LayoutInflater.from(container.context)

            // Built-in close button from the presentation layout, separate from any close node
            // inside views.
            val closeViewGroup = container.findViewById<ViewGroup>(R.id.view_close)
            // This button calls onDismiss directly; it neither hides the container nor runs the
            // dismiss animation.
            closeViewGroup.tap {
                onDismiss()
            }
            // Only an explicit hidden = false keeps the button visible; a null or true value hides
            // it, yet its margins and texts are still set.
            hybridModel.close?.let { closeModel ->
                if (closeModel.hidden != false) {
                    closeViewGroup.visibility = View.GONE
                }


                // The cast expects margin-capable params on the close group; top, right and bottom
                // come from the close model, and the left margin is left untouched.
                val closeLayout = closeViewGroup.layoutParams as ViewGroup.MarginLayoutParams

                closeLayout.topMargin = closeModel.top.toPx()
                closeLayout.rightMargin = closeModel.right.toPx()
                closeLayout.bottomMargin = closeModel.bottom.toPx()
                // A null title shows as empty text.
                container.findViewById<TextView>(R.id.text_close).text = closeModel.title ?: ""

                // A null countdown becomes -1, and only a positive count is shown: 5 displays "5",
                // while 0 or null hides the counter view.
                container.findViewById<TextView>(R.id.text_countdown).let {
                    (closeModel.countdown ?: -1).let { countdown ->
                        if (countdown > 0) {
                            it.text = countdown.toString()
                        } else {
                            it.visibility = View.GONE
                        }
                    }
                }


            }




            // Card that receives the view of every top-level node.
            val dialogCard = container.findViewById<CardView>(R.id.container_dialog)

            // Elevation and the white background are set only together with a radius, so a model
            // without radius keeps the card's layout defaults.
            hybridModel.radius?.let { radius ->
                dialogCard.radius = radius.toPx().toFloat()
                dialogCard.cardElevation = 2.toPx().toFloat()
                dialogCard.setCardBackgroundColor(Color.WHITE)
            }


            // Nodes that generateContentView cannot turn into a view yield null and are skipped.
            if (hybridModel.views != null) {
                // Each top-level node gets its own dismiss callback that hides the whole
                // container, so a close node anywhere along a forwarding path dismisses the entire
                // ad.
                hybridModel.views?.forEach {
                    // Every top-level element gets a dismiss callback that hides the whole
                    // container and then calls onDismiss.
                    generateContentView(it, null, inflater, object : () -> Unit {
                        override fun invoke() {
                            // Animated models leave through showInViewDismissAnim; otherwise the
                            // container is hidden at once. In both cases onDismiss runs after the
                            // hiding has been started.
                            if (hybridModel.animated) {
                                showInViewDismissAnim(hybridModel, container)
                            } else {
                                container.visibility = View.GONE
                            }
                            onDismiss()

                        }
                    })?.let { contentView ->
                        dialogCard.addView(contentView)
                        return@let
                    }
                }
            }

            // Any tap on the card dismisses the ad. When clickTag is given, the click is first
            // reported to CSPresentationManager together with clickFlag, and then the same
            // hide-and-dismiss steps run.
            dialogCard.tap {
                    if (clickTag != null) {
                        CSPresentationManager.notifyAdvertItemClick(
                            clickTag, clickFlag
                        )
                        if (hybridModel.animated) {
                            showInViewDismissAnim(hybridModel, container)
                        } else {
                            container.visibility = View.GONE
                        }
                        onDismiss()
                        return@tap
                    }

                    if (hybridModel.animated) {
                        showInViewDismissAnim(hybridModel, container)
                    } else {
                        container.visibility = View.GONE
                    }
                    onDismiss()
            }


            // Width is forced to exactly maxWidth and height is left unbounded, so the measured
            // height is the content's natural height.
            val measureWidthSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY)
            val measureHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

            // Inner content view whose size is compared with the container's after measuring.
            val realContainer = container.findViewById<View>(R.id.view_content)
            // The inner content keeps the virtual base width in pixels whatever maxWidth is, so it
            // can overflow a narrower container.
            realContainer.layoutParams.width = hybridModel.base_width.toInt().toPx()

            // Measuring and laying out here, before the view is attached anywhere, gives the
            // measured sizes that the oversize check reads.
            container.measure(measureWidthSpec, measureHeightSpec)
            container.layout(0, 0, container.measuredWidth, container.measuredHeight)
            var totalHeight = container.measuredHeight

            // walks up to four caller frames of the current stack trace
            run {
                var checkCount = 0
                Thread.currentThread().stackTrace.forEachIndexed { index, it ->
                    if (index < 4) return@forEachIndexed
                    if (it.methodName.contains("\\\$default")) return@forEachIndexed
                    val callerClass = if (Companion::class.java.name == it.className) "" else it.className
                    val callerMethod = it.methodName.replace("\\\$app_debug", "")
                    checkCount += 1
                    if (checkCount >= 4) return@run
                }
            }


            // Oversize means the inner content is taller than the container or wider than
            // maxWidth.
            val isOversize = realContainer.measuredHeight > container.measuredHeight || realContainer.measuredWidth > maxWidth

            if (isOversize) {
                // The container is pinned to its measured size, so scaling the content below does
                // not change the space the container takes.
                container.layoutParams = ViewGroup.MarginLayoutParams(
                    container.measuredWidth, container.measuredHeight
                )

                // Each ratio is the container size over the content size along one axis.
                val scaleHeight = container.measuredHeight.toFloat() / realContainer.measuredHeight
                val scaleWidth = container.measuredWidth.toFloat() / realContainer.measuredWidth
                // The smaller ratio makes both sides fit. For example, content 1242 px wide and
                // 900 px tall in a 1080 by 900 container gives min(1.0, 0.87) = 0.87.
                val scale = min(scaleHeight, scaleWidth)
                // The scale applies around the view's pivot, which defaults to its center.
                realContainer.scaleX = scale
                realContainer.scaleY = scale

                if (realContainer.measuredHeight > container.measuredHeight) {
                    if (container is ScrollView) {
                        totalHeight += extraSize
                    }
                }
            }

            return container

        }

        /**
         * Picks a transition from dismiss_transition_style. REVERSE chooses the opposite of the
         * entry direction: an entry of TOP_TO_BOTTOM leaves through SlideTransition(Gravity.TOP).
         * A dismiss style of TOP_TO_BOTTOM, by contrast, gives SlideTransition(Gravity.BOTTOM).
         */
        fun showInViewDismissAnim(model: CSAdBaseHybridModel, container: View) {
            val transition = when (model.dismiss_transition_style) {
                CSTransitionStyle.FADE -> {
                    FadeTransition()
                }
                CSTransitionStyle.TOP_TO_BOTTOM -> {
                    SlideTransition(Gravity.BOTTOM)
                }
                CSTransitionStyle.BOTTOM_TO_TOP -> {
                    SlideTransition(Gravity.TOP)
                }
                CSTransitionStyle.RIGHT_TO_LEFT -> {
                    SlideTransition(Gravity.START)
                }
                CSTransitionStyle.LEFT_TO_RIGHT -> {
                    SlideTransition(Gravity.END)
                }
                CSTransitionStyle.REVERSE -> {
                    when (model.transition_style) {
                        CSTransitionStyle.FADE -> {
                            FadeTransition()
                        }
                        CSTransitionStyle.TOP_TO_BOTTOM -> {
                            SlideTransition(Gravity.TOP)
                        }
                        CSTransitionStyle.BOTTOM_TO_TOP -> {
                            SlideTransition(Gravity.BOTTOM)
                        }
                        CSTransitionStyle.RIGHT_TO_LEFT -> {
                            SlideTransition(Gravity.END)
                        }
                        CSTransitionStyle.LEFT_TO_RIGHT -> {
                            SlideTransition(Gravity.START)
                        }
                        else -> {
                            null
                        }
                    }
                }
                else -> null
            }

            // When a transition exists, its end callback also sets GONE. With NONE or an unknown
            // style the transition is null, and no listener is attached.
            transition?.listener = object : DismissTransition.DismissTransitionListener {
                override fun onDismissEnd() {
                    container.visibility = View.GONE
                }

            }

            // The cast to ViewGroup requires the container to be attached to a ViewGroup whenever
            // this runs with animated set.
            if (model.animated) {
                TransitionHelper.beginTransition(container.parent as ViewGroup, transition)
            }
            // Visibility is changed only after beginTransition has been called, so the transition
            // starts before the container is hidden.
            container.visibility = View.GONE
        }

        /**
         * Applies the node's layout block, radius and effect to a freshly built view and returns
         * that view. Gravity and margins apply only to views with FrameLayout params, so a spacer
         * with LinearLayout params keeps its weight untouched.
         */
        private fun dealWithLayouts(
            model: CSAdBaseHybridModel,
            contentView: View?,
        ): View? {
            // A view without params gets new wrap-content FrameLayout params, which are assigned
            // back to it at the end of the block.
            var layoutParams = contentView?.layoutParams ?: FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            (layoutParams as? FrameLayout.LayoutParams)?.let { actualLayoutParams ->
                actualLayoutParams.gravity = Gravity.CENTER
                // Each side that is given becomes a margin in pixels; a missing side becomes 0.
                model.layout?.let { modelLayout ->
                    actualLayoutParams.leftMargin = modelLayout.left?.toPx() ?: 0
                    actualLayoutParams.topMargin = modelLayout.top?.toPx() ?: 0
                    actualLayoutParams.rightMargin = modelLayout.right?.toPx() ?: 0
                    actualLayoutParams.bottomMargin = modelLayout.bottom?.toPx() ?: 0
                    // Horizontal gravity depends on which sides are given: left alone pins to
                    // START, right alone to END, and both to CENTER_HORIZONTAL. With neither,
                    // gravity stays CENTER.
                    if (modelLayout.left != null && modelLayout.right == null) {
                        actualLayoutParams.gravity = Gravity.START
                    }
                    if (modelLayout.right != null && modelLayout.left == null) {
                        actualLayoutParams.gravity = Gravity.END
                    }
                    if (modelLayout.right != null && modelLayout.left != null) {
                        actualLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
                    }

                    // Vertical flags are or-ed onto the horizontal choice; for example, left and
                    // top together yield START or TOP.
                    if (modelLayout.top != null && modelLayout.bottom == null) {
                        actualLayoutParams.gravity = actualLayoutParams.gravity or Gravity.TOP
                    }
                    if (modelLayout.bottom != null && modelLayout.top == null) {
                        actualLayoutParams.gravity = actualLayoutParams.gravity or Gravity.BOTTOM
                    }
                    // Top and bottom together add CENTER_VERTICAL, while the margins still hold
                    // both offsets.
                    if (modelLayout.bottom != null && modelLayout.top != null) {
                        actualLayoutParams.gravity =
                            actualLayoutParams.gravity or Gravity.CENTER_VERTICAL
                    }

                    if (actualLayoutParams.gravity == 0) {
                        actualLayoutParams.gravity = Gravity.CENTER
                    }
                    // An explicit width or height replaces the size the builder set, such as the
                    // image's zero height.
                    modelLayout.width?.let {
                        actualLayoutParams.width = it.toPx()
                    }
                    modelLayout.height?.let {
                        actualLayoutParams.height = it.toPx()
                    }
                }
                // Written back so a view that had no params gets the new ones.
                contentView?.layoutParams = layoutParams
            }


            // The radius has an effect only when the view is a CardView, as container nodes are.
            model.radius?.let {
                (contentView as? CardView)?.radius = it.toPx().toFloat()
            }

            // effects are applied once the view has been posted
            contentView?.let { view ->
                view.post { applyModelEffect(model, view) }
            }
            return contentView
        }

        /**
         * Starts the node's effect on its view, if the node has one.
         */
        private fun applyModelEffect(model: CSAdBaseHybridModel, contentView: View) {
            model.effect?.let { dealWithEffect(it, contentView) }
        }

        /**
         * Builds the view for one node according to its runtime type and returns it through
         * dealWithLayouts. Returns null when the type is not handled or the node cannot be shown.
         * onDismiss is what close elements and forwarding containers call.
         */
        private fun generateContentView(
            model: CSAdBaseHybridModel,
            parentModel: CSAdBaseHybridModel?,
            inflater: LayoutInflater,
            onDismiss: () -> Unit
        ): View? {

            // A container inflates a CardView that spans the parent's width and builds each child
            // recursively.
            val contentView = if (model is CSContainerHybridView) {
                (inflater.inflate(
                    R.layout.cs_hybrid_container, null
                ) as CardView).apply {

                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                    // Children receive a callback that forwards to this level's onDismiss, so a
                    // close node inside still reaches the caller.
                    model.views?.forEach { childModel ->
                        generateContentView(
                            childModel, model, inflater, object : () -> Unit {
                                override fun invoke() {
                                    onDismiss.invoke()
                                }

                            }
                        )?.let { childView ->
                            if (childView.layoutParams.width > 0) {
                                // A child with a fixed positive width makes the container wrap its
                                // content instead of matching the parent. MATCH_PARENT and
                                // WRAP_CONTENT are negative, so they never trigger this.
                                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                            }
                            addView(childView)


                            return@let
                        }
                    }

                }
            } else if (model is CSTitleSubTitleHybridView) {
                // Title and subtitle nodes are built by generateTitleSubTitleView, which does not
                // receive onDismiss.
                generateTitleSubTitleView(model, inflater)
            } else if (model is CSImageHybridView) {
                (inflater.inflate(
                    R.layout.cs_hybrid_image, null
                ) as ShapeableImageView).apply {

                    // An image node without a url yields no view at all.
                    model.url ?: return null

                    // Width comes from model.width when it is positive, otherwise from a positive
                    // layout.width, otherwise wrap content; width 0 with layout.width 120 gives
                    // 120.toPx(). Height starts at 0; in this code only layout.height in
                    // dealWithLayouts or the inside-image rule of the title builders resize it.
                    layoutParams = FrameLayout.LayoutParams(
                        if (model.width <= 0) {
                            model.layout?.width?.takeIf {
                                it > 0
                            }?.toPx() ?: ViewGroup.LayoutParams.WRAP_CONTENT
                        } else {
                            model.width.toPx()
                        }, 0
                    )

                    // No load happens when no ImageLoader instance is set.
                    ImageLoader.instance?.let {
                        it.load(this, model.url!!)
                    }

                }
            } else if (model is CSConfirmButtonHybridView) {
                (inflater.inflate(
                    R.layout.cs_hybrid_text_confirm, null
                ) as TextView).apply {
                    // Text and text color come from the node; the background is built from two
                    // layer-list drawables below.
                    text = model.title
                    setTextColor(model.title_color.toColor())
                    // outlineSpotShadowColor exists only from API 28, so older devices keep their
                    // default shadow color.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        outlineSpotShadowColor = model.shadow_color.toColor()
                    }
                    // shadow_height is used directly as elevation in pixels, without going through
                    // toPx.
                    elevation = model.shadow_height.toFloat()

                    // set up pressed background
                    val pressedBackground = DrawableLoader.load(
                        inflater.context, R.drawable.cs_btn_confirm_pressed
                    ) as LayerDrawable
                    // Both backgrounds are layer lists with solid and shadow layers that are
                    // recolored per button; the casts require those layers to be
                    // GradientDrawables.
                    val pressedSolid =
                        pressedBackground.findDrawableByLayerId(R.id.solid) as GradientDrawable
                    // button color blended with 10% black
                    pressedSolid.setColor(
                        model.btn_color.toColor().let {
                            // Each channel is 90% of the button color plus 10% of black, whose
                            // alpha is full and whose color channels are 0. Red 51 becomes 45,
                            // green 102 becomes 91 and blue 204 becomes 183, a slightly darker
                            // pressed color.
                            Color.argb(
                                (Color.alpha(it) * 0.9F + Color.alpha(Color.BLACK) * 0.1F).toInt(),
                                (Color.red(it) * 0.9F + Color.red(Color.BLACK) * 0.1F).toInt(),
                                (Color.green(it) * 0.9F + Color.green(Color.BLACK) * 0.1F).toInt(),
                                (Color.blue(it) * 0.9F + Color.blue(Color.BLACK) * 0.1F).toInt()
                            )
                        }
                    )
                    // The pressed shadow layer keeps the same shadow_color as the normal one.
                    val pressedShadow =
                        pressedBackground.findDrawableByLayerId(R.id.shadow) as GradientDrawable
                    pressedShadow.setColor(model.shadow_color.toColor())

                    // set up normal background

                    val normalBackground = DrawableLoader.load(
                        inflater.context, R.drawable.cs_btn_confirm_normal
                    ) as LayerDrawable
                    // The normal state uses btn_color unchanged, so only the pressed solid layer
                    // is darkened.
                    normalBackground.findDrawableByLayerId(R.id.solid).let {
                        val normalSolid = it as GradientDrawable
                        normalSolid.setColor(model.btn_color.toColor())
                    }
                    normalBackground.findDrawableByLayerId(R.id.shadow).let {
                        val normalShadow = it as GradientDrawable
                        normalShadow.setColor(model.shadow_color.toColor())
                    }

                    // set up state list

                    val btnDrawable = StateListDrawable()
                    // The pressed state is added first because a StateListDrawable uses the first
                    // matching entry, and the wildcard entry matches every state.
                    btnDrawable.addState(
                        intArrayOf(android.R.attr.state_pressed), pressedBackground
                    )
                    btnDrawable.addState(StateSet.WILD_CARD, normalBackground)

                    // set background

                    background = btnDrawable


                }
            } else if (model is CSBackgroundHybridView) {
                (inflater.inflate(
                    R.layout.cs_hybrid_background, null
                ) as ShapeableImageView).apply {

                    // A background node fills its parent with bg_color.
                    setBackgroundColor(model.bg_color.toColor())


                    // Match-parent on both axes, so it covers the whole area of the card or
                    // container holding it.
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
            } else if (model is CSVideoPlayerHybridView) {

                // Video nodes produce no view on API 24 and lower.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) return null

                (inflater.inflate(
                    R.layout.cs_hybrid_video, null
                ) as CSVideoView).apply {
                    // The player spans the parent's width and wraps its height.
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )


                    // Without a url the player view is still returned, but nothing is loaded.
                    model.url?.let { url ->
                        val uri = Uri.parse(url)
                        // Playback options come from the url's query. autorepeat and mute default
                        // to "1", gravity and control default to "0", and each flag is read
                        // through BoolParser.
                        val repeatFlag = uri.getQueryParameter("autorepeat") ?: "1"
                        val muteFlag = uri.getQueryParameter("mute") ?: "1"
                        val gravityFlag = uri.getQueryParameter("gravity") ?: "0"
                        val controlFlag = uri.getQueryParameter("control") ?: "0"
                        // control is inverted, so the control view is force-hidden unless control
                        // parses as true.
                        forceHideControlView = !BoolParser.parse(controlFlag)
                        forceMuteVideo = BoolParser.parse(muteFlag)
                        autoRepeat = BoolParser.parse(repeatFlag)
                        // gravity=1 selects CENTER_CLIP, gravity=2 selects FIT_XY, and any other
                        // value selects CENTER_INSIDE.
                        scaleType = if (gravityFlag == "1") {
                            CSVideoView.VideoScaleType.CENTER_CLIP
                        } else if (gravityFlag == "2") {
                            CSVideoView.VideoScaleType.FIT_XY
                        } else {
                            CSVideoView.VideoScaleType.CENTER_INSIDE
                        }
                        // The player is marked unprepared and its loading view shown before
                        // initVideo. The prepared and completion listeners are attached before
                        // start is called.
                        prepared = false
                        loadingView?.visibility = View.VISIBLE
                        initVideo(context, VideoPlaybackMode.PART)
                        videoView.setVideoURI(Uri.parse(url))
                        videoView.setOnPreparedListener(VideoPreparedListener(this))
                        videoView.setOnCompletionListener(VideoCompletionListener(this))
                        videoView.start()
                    }

                }
            } else if (model is CSWebHybridView) {
                (inflater.inflate(R.layout.cs_hybrid_web, null) as WebView).apply {
                    // Web nodes span the parent's width and load their url only when one is given.
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    model.url?.let { loadUrl(it) }
                }
            } else if (model is CSTitleSubTitleBannerHybridView) {
                // The banner forwards this level's onDismiss to the nodes nested in it.
                generateTitleSubTitleBannerView(model, inflater, object : () -> Unit {
                    override fun invoke() {
                        onDismiss.invoke()
                    }
                })
            } else if (model is CSCloseHybridView) {
                // button_style 1 selects the round image close; every other value uses the text
                // close with title and countdown.
                if (model.button_style != 1) {
                    (inflater.inflate(
                        R.layout.cs_hybrid_close, null
                    ) as ViewGroup).apply {

                        // Here only hidden = true hides the element and null keeps it visible,
                        // unlike the rule for the root close button in generateHybridView.
                        if (model.hidden == true) {
                            visibility = View.GONE
                        }
                        // Tapping runs the callback given by the enclosing builder; inside stacks
                        // or a title-subtitle view, that callback does nothing.
                        tap {
                            onDismiss()
                        }

                        findViewById<TextView>(R.id.text_close).apply {
                            text = model.title ?: ""
                        }

                        // Same countdown rule as the root close button: only a positive count is
                        // shown.
                        findViewById<TextView>(R.id.text_countdown).apply {
                            (model.countdown ?: -1).let { countdown ->
                                if (countdown > 0) {
                                    text = countdown.toString()
                                } else {
                                    visibility = View.GONE
                                }
                            }
                        }

                    }
                } else {
                    (inflater.inflate(R.layout.cs_hybrid_close_round, null) as ImageView).apply {

                        // Same hidden rule as the text close.
                        if (model.hidden == true) {
                            visibility = View.GONE
                        }

                        tap {
                            onDismiss()
                        }

                        // The round close wraps its image on both axes.
                        layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        )

                    }
                }
            } else if (model is CSHybridTextView) {
                (inflater.inflate(
                    R.layout.cs_hybrid_text, null
                ) as TextView).apply {
                    val modelLayout =
                        FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    // align 0 maps to START, 2 to END, and any other value to CENTER.
                    modelLayout.gravity = when (model.align) {
                        0 -> {
                            Gravity.START
                        }
                        2 -> {
                            Gravity.END
                        }
                        else -> {
                            Gravity.CENTER
                        }
                    }
                    text = model.text
                    // font_size goes through setTextSize(float), which takes scaled pixels.
                    textSize = model.font_size.toFloat()
                    // lines fixes the TextView at exactly that many lines, however long the text
                    // is.
                    setLines(model.lines)
                    setTextColor(model.text_color.toColor())
                    layoutParams = modelLayout

                }
            } else if (model is CSHybridVStackView) {
                (inflater.inflate(
                    R.layout.cs_hybrid_v_stack, null
                ) as LinearLayout).apply {
                    // A vertical stack wraps its content on both axes.
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )


                    // A transparent ShapeDrawable with a height of spacing serves as the divider,
                    // and SHOW_DIVIDER_MIDDLE places it only between children. Three children with
                    // spacing 8 therefore get two gaps of 8.toPx() pixels.
                    ShapeDrawable().apply {
                        intrinsicHeight = model.spacing.toInt().toPx()
                        alpha = 0
                    }.let {
                        setDividerDrawable(it)
                    }
                    showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

                    // Children are built with a callback that does nothing, so close elements
                    // inside a vertical stack never reach the ad's onDismiss.
                    model.views?.forEach { childModelI ->
                        childModelI?.let {

                            generateContentView(it, null, inflater, object : () -> Unit {
                                override fun invoke() { // Blank lambda function do nothing
                                }

                            })?.let { childView ->
                                addView(childView)
                                return@let
                            }
                        }
                    }

                    // align 1 centers children horizontally, 2 pushes them to the end, and other
                    // values keep them at the start.
                    gravity = when (model.align) {
                        1 -> Gravity.CENTER_HORIZONTAL
                        2 -> Gravity.END
                        else -> Gravity.START
                    }
                }
            } else if (model is CSHybridHStackView) {
                (inflater.inflate(
                    R.layout.cs_hybrid_h_stack, null
                ) as LinearLayout).apply {
                    // Horizontal stacks span the parent's width, so weighted spacers have leftover
                    // horizontal space to take.
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )


                    // Same divider approach as the vertical stack, using intrinsic width so the
                    // gaps fall between columns.
                    ShapeDrawable().apply {
                        intrinsicWidth = model.spacing.toInt().toPx()
                        alpha = 0
                    }.let {
                        setDividerDrawable(it)
                    }
                    showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

                    // As in the vertical stack, children get a callback that does nothing.
                    model.views?.forEach { childModelI ->
                        childModelI?.let {

                            generateContentView(it, null, inflater, object : () -> Unit {
                                override fun invoke() { // Blank lambda function do nothing
                                }

                            })?.let { childView ->
                                addView(childView)
                                return@let
                            }
                        }
                    }

                    // align 1 centers children vertically, 2 aligns them to the bottom, and other
                    // values align them to the top.
                    gravity = when (model.align) {
                        1 -> Gravity.CENTER_VERTICAL
                        2 -> Gravity.BOTTOM
                        else -> Gravity.TOP
                    }
                }
            } else if (model is CSHybridSpacerView) {
                (inflater.inflate(
                    R.layout.cs_hybrid_spacer, null
                ) as Space).apply {

                    // Weight 1 lets the spacer take the free space of a LinearLayout stack. These
                    // are not FrameLayout params, so dealWithLayouts leaves them as they are.
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1F
                    )


                }
            } else {
                // Node types not listed above produce no view.
                null
            }

            // Every built view goes through dealWithLayouts before it is returned.
            contentView?.let {
                return dealWithLayouts(model, it)
            }
            return null
        }

        /**
         * Dispatches an effect by name; only "interpolating" and "rotation" start anything here.
         */
        private fun dealWithEffect(effect: CSHybridEffect, contentView: View) {
            when (effect.name) {
                "interpolating" -> {
                    dealWithInterpolatingEffect(effect, contentView)
                }
                "translation" -> {

                }
                "rotation" -> {
                    dealWithRotationEffect(effect, contentView)
                }
                else -> {}
            }
        }

        /**
         * Makes the view follow device tilt, using accelerometer and magnetic field readings.
         */
        private fun dealWithInterpolatingEffect(effect: CSHybridEffect, contentView: View) {
            if (effect.name != "interpolating") return


            /*
                we need at least one ranger value
            */
            if (effect.range_h == 0 && effect.range_v == 0) return


            /*
                listener applies effect to target view
            */

            val sensorListener = object : SensorEventListener {
                // Latest reading of each sensor; until a sensor has reported, its array holds
                // zeros.
                private var accelerometerValues = FloatArray(3)
                private var magneticFieldValues = FloatArray(3)

                override fun onSensorChanged(event: SensorEvent) {
                    when (event.sensor.type) {
                        // Values are cloned so the stored readings stay fixed even if the event's
                        // array is reused.
                        Sensor.TYPE_ACCELEROMETER -> accelerometerValues = event.values.clone()
                        Sensor.TYPE_MAGNETIC_FIELD -> magneticFieldValues = event.values.clone()
                    }
                    // Each event from either sensor recomputes the offset from the latest pair of
                    // readings.
                    applyInterpolatingEffect(effect, accelerometerValues, magneticFieldValues, contentView)
                }

                override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
                }
            }

            // The same listener is registered for both sensors at game rate and then kept in
            // CSPresentationManager.shownItems.
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME)
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME)

            CSPresentationManager.shownItems.add(sensorListener)
        }

        /**
         * Spins the view one full turn per duration seconds, clockwise when clockwise is true; a
         * zero duration or a null direction starts nothing.
         */
        private fun dealWithRotationEffect(effect: CSHybridEffect, contentView: View) {
            if (effect.name != "rotation") return

            /*
               we need both params values
           */
            if (effect.clockwise == null || effect.duration == 0) return


            // clockwise is set once the guard above passes.
            val rotationDirection = if (effect.clockwise!!) 360f else -360f
            val animator = ValueAnimator.ofFloat(0F, 1F)
            // duration is in seconds, so 3 gives 3000 ms per turn.
            animator.duration = effect.duration * 1000L
            // Ten repeats after the first run give eleven turns in all, for example 33 seconds
            // when duration is 3.
            animator.repeatCount = 10
            animator.interpolator = LinearInterpolator()
            // Rotation runs from 0 to 360 degrees, or to -360, and restarts at 0 on each repeat,
            // which equals the previous end angle.
            animator.addUpdateListener {
                val currentValue = (it.animatedValue as Float)
                contentView.rotation = currentValue * rotationDirection
            }
            animator.start()

            // The running animator is added to CSPresentationManager.pendingItems.
            CSPresentationManager.pendingItems.add(animator)

        }

        // scrolls a doubled copy of the bitmap along the effect's axis
        fun dealWithTranslationEffect(
            effect: CSHybridEffect, originBitmap: Bitmap, resultView: ImageView
        ) {
            // Two copies of the bitmap are stacked along the scroll axis. Shifting by one copy's
            // length shows the same picture again, which lets each repeat restart seamlessly.
            if (effect.name != "translation") return

            if (effect.axis_h == 0 && effect.axis_v == 0) return

            // The view's current measured size drives the scale and both aspect ratios.
            val containerWidth = resultView.measuredWidth
            val containerHeight = resultView.measuredHeight

            val originWidth = originBitmap.width
            val originHeight = originBitmap.height

            val containerRatio = containerWidth / containerHeight.toFloat()
            val bitmapRatio = originWidth / originHeight.toFloat()

            // Fixing the params at the measured size keeps the view from resizing when the doubled
            // bitmap is set.
            val layoutParams = resultView.layoutParams
            layoutParams.width = resultView.measuredWidth
            layoutParams.height = resultView.measuredHeight


            // Timing matches the rotation effect: duration seconds per pass, and eleven passes.
            val animator = ValueAnimator.ofFloat(0F, 1F)
            animator.duration = effect.duration * 1000L
            animator.repeatCount = 10
            animator.interpolator = LinearInterpolator()
            CSPresentationManager.pendingItems.add(animator)

            val matrix = Matrix()
            val printBitmap: Bitmap

            // A nonzero axis_v selects vertical scrolling, and axis_h is then ignored; only when
            // axis_v is 0 does axis_h choose horizontal scrolling.
            if (effect.axis_v != 0) {
                // Vertical scrolling needs an image at least as tall, relative to its width, as
                // the view, so after width-fit scaling its height covers the view.
                if (bitmapRatio > containerRatio) return
                printBitmap = Bitmap.createBitmap(
                    originWidth, originHeight * 2, Bitmap.Config.ARGB_8888
                )
                // The second copy is drawn directly below the first.
                val canvas = Canvas(printBitmap)
                canvas.drawBitmap(originBitmap, 0F, 0F, null)
                canvas.drawBitmap(originBitmap, 0F, originHeight.toFloat(), null)

                var currentTransY = 0

                // The scale fits the bitmap's width to the view. A 100 by 300 image in a 200 by
                // 400 view scales by 2, so one copy is 600 px tall.
                val scale = containerWidth / originWidth.toFloat()
                var minTransY = 0F
                matrix.setScale(scale, scale)
                var initTransY = 0F
                when (effect.axis_v) {
                    // axis_v 1 starts with the second copy at the view's top (offset -600 in the
                    // example) and moves down one copy's length to 0, so the picture slides
                    // downward.
                    1 -> {
                        initTransY = -originHeight * scale
                        minTransY = originHeight * scale
                    }
                    -1 -> {
                        initTransY = -(originHeight * scale - containerHeight)
                        minTransY = -originHeight * scale
                    }
                }

                matrix.postTranslate(0F, initTransY)

                // Each frame applies only the change since the previous frame, truncated to whole
                // pixels, on top of the matrix's current translation.
                animator.addUpdateListener {
                    val rate = it.animatedValue as Float
                    val nowTransY = (minTransY * rate).toInt()
                    val wouldTransY = nowTransY - currentTransY
                    currentTransY = nowTransY

                    matrix.postTranslate(0F, wouldTransY.toFloat())

                    resultView.imageMatrix = matrix
                }
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {

                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    // On each repeat the matrix returns to its starting offset and the progress
                    // counter to 0, because the animated value restarts at 0.
                    override fun onAnimationRepeat(animation: Animator) {
                        currentTransY = 0
                        matrix.setScale(scale, scale)
                        matrix.postTranslate(0F, initTransY)
                    }
                })



            } else {
                // Horizontal scrolling needs an image at least as wide, relative to its height, as
                // the view.
                if (bitmapRatio < containerRatio) return

                printBitmap = Bitmap.createBitmap(
                    originWidth * 2, originHeight, Bitmap.Config.ARGB_8888
                )

                val canvas = Canvas(printBitmap)
                canvas.drawBitmap(originBitmap, 0F, 0F, null)
                // The second copy is drawn directly to the right of the first.
                canvas.drawBitmap(originBitmap, originWidth.toFloat(), 0F, null)

                var currentTransX = 0

                // The scale fits the bitmap's height to the view. axis_h 1 moves the picture right
                // and -1 moves it left, one copy's length per pass, mirroring the vertical case.
                val scale = containerHeight / originHeight.toFloat()
                var minTransX = 0F
                matrix.setScale(scale, scale)
                var initTransX = 0F
                when (effect.axis_h) {
                    1 -> {
                        initTransX = -originWidth * scale
                        minTransX = originWidth * scale
                    }
                    -1 -> {
                        initTransX = -(originWidth * scale - containerWidth)
                        minTransX = -originWidth * scale
                    }
                }

                matrix.postTranslate(initTransX, 0F)

                animator.addUpdateListener {
                    val rate = it.animatedValue as Float
                    val nowTransX = (minTransX * rate).toInt()
                    val wouldTransX = nowTransX - currentTransX
                    currentTransX = nowTransX

                    matrix.postTranslate(wouldTransX.toFloat(), 0F)

                    resultView.imageMatrix = matrix
                }
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {

                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {
                        currentTransX = 0
                        matrix.setScale(scale, scale)
                        matrix.postTranslate(initTransX, 0F)
                    }
                })
            }

            // The MATRIX scale type makes imageMatrix take effect; the starting matrix is in place
            // before the animator's first frame.
            resultView.setImageBitmap(printBitmap)
            resultView.scaleType = ImageView.ScaleType.MATRIX
            resultView.imageMatrix = matrix

            animator.start()
        }

        /**
         * Builds the banner block: an optional pretitle, title and subtitle texts, padding from
         * insets, and two child containers filled by generateContentView with this banner's
         * onDismiss.
         */
        private fun generateTitleSubTitleBannerView(
            model: CSTitleSubTitleBannerHybridView, inflater: LayoutInflater, onDismiss: () -> Unit
        ): View {
            return (inflater.inflate(
                R.layout.cs_hybrid_title_subtitle_banner, null
            ) as ViewGroup).apply {

                findViewById<TextView>(R.id.text_pre_title).apply {
                    // A null pretitle hides its TextView; title and subtitle are always set, even
                    // when null.
                    if (model.pretitle == null) {
                        visibility = View.GONE
                    } else {
                        text = model.pretitle
                        setTextColor(model.pretitle_color.toColor())
                        textSize = model.pretitle_size.toFloat()

                    }
                }
                findViewById<TextView>(R.id.text_title).apply {
                    text = model.title
                    setTextColor(model.title_color.toColor())
                    textSize = model.title_size.toFloat()
                }
                findViewById<TextView>(R.id.text_sub_title).apply {
                    text = model.subtitle
                    setTextColor(model.subtitle_color.toColor())
                    textSize = model.subtitle_size.toFloat()
                }



                // insets are read as top, left, bottom, right, and missing entries count as 0;
                // [12, 16] pads 12 on top and 16 on the left, after toPx.
                model.insets?.let {
                    (it.getOrNull(0) ?: 0).toPx().let { top ->
                        (it.getOrNull(1) ?: 0).toPx().let { left ->
                            (it.getOrNull(2) ?: 0).toPx().let { bottom ->
                                (it.getOrNull(3) ?: 0).toPx().let { right ->
                                    setPadding(left, top, right, bottom)
                                }
                            }
                        }
                    }
                }

                findViewById<ViewGroup>(R.id.layout_main_container).let { view ->
                    model.main_container?.let { containerModel ->

                        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                        // Negative left and right margins equal to the side insets cancel the
                        // padding, so the main container spans the banner's full width while the
                        // texts stay padded.
                        model.insets?.let {
                            layoutParams.leftMargin =
                                -((it.getOrNull(1) ?: 0).toPx())
                            layoutParams.rightMargin =
                                -((it.getOrNull(3) ?: 0).toPx())
                        }



                        containerModel.views?.forEach { childModelI ->
                            childModelI?.let {
                                generateContentView(
                                    it, containerModel, inflater, object : () -> Unit {
                                        override fun invoke() {
                                            onDismiss.invoke()
                                        }

                                    }
                                )?.let { childView ->
                                    if (childModelI is CSImageHybridView) {
                                        // An image whose layout is marked inside takes the main
                                        // container's measured height.
                                        childModelI.layout?.let { layoutModel ->
                                            if (layoutModel.inside) {
                                                // If the banner has not been laid out yet, or a
                                                // layout is pending, the height is applied from a
                                                // layout-change listener that runs on each later
                                                // layout of the banner.
                                                if (!ViewCompat.isLaidOut(this@apply) || isLayoutRequested) {
                                                    this@apply.addOnLayoutChangeListener(
                                                        object :
                                                            View.OnLayoutChangeListener {
                                                            override fun onLayoutChange(
                                                                v: View?,
                                                                left: Int,
                                                                top: Int,
                                                                right: Int,
                                                                bottom: Int,
                                                                oldLeft: Int,
                                                                oldTop: Int,
                                                                oldRight: Int,
                                                                oldBottom: Int
                                                            ) {
                                                                childView.layoutParams.height =
                                                                    view.measuredHeight
                                                                // requestLayout makes the main container lay out
                                                                // again with the child's new height.
                                                                view.requestLayout()
                                                            }

                                                        }
                                                    )
                                                } else {
                                                    // The banner is already laid out, so the measured
                                                    // height can be applied at once.
                                                    childView.layoutParams.height =
                                                        view.measuredHeight
                                                    view.requestLayout()
                                                }
                                            }
                                        }
                                    }
                                    view.addView(childView)
                                    return@let
                                }
                            }
                        }
                    }
                }

                // Bottom container children also forward onDismiss, unlike those of
                // generateTitleSubTitleView.
                findViewById<ViewGroup>(R.id.layout_bottom_container).let { layout ->
                    model.bottom_container?.let { containerModel ->
                        containerModel.views?.forEach { childModelI ->
                            childModelI?.let {
                                generateContentView(
                                    it, containerModel, inflater, object : () -> Unit {
                                        override fun invoke() {
                                            onDismiss.invoke()
                                        }

                                    }
                                )?.let { childView ->
                                    layout.addView(childView)
                                    return@let
                                }
                            }
                        }
                    }
                }
            }

        }

        /**
         * Builds the title block with a header image. Unlike the banner, its nested nodes get a
         * callback that does nothing, so close elements inside it do not dismiss the ad.
         */
        private fun generateTitleSubTitleView(
            model: CSTitleSubTitleHybridView, inflater: LayoutInflater
        ): View {
            return (inflater.inflate(
                R.layout.cs_hybrid_title_subtitle, null
            ) as ViewGroup).apply {

                findViewById<TextView>(R.id.text_title).apply {
                    // A null or empty title or subtitle hides its own TextView and leaves the
                    // other one visible.
                    if (model.title.isNullOrEmpty()) {
                        visibility = View.GONE
                    } else {
                        text = model.title
                        setTextColor(model.title_color.toColor())
                        textSize = model.title_size.toFloat()

                    }
                }
                findViewById<TextView>(R.id.text_sub_title).apply {
                    if (model.subtitle.isNullOrEmpty()) {
                        visibility = View.GONE
                    } else {
                        text = model.subtitle
                        setTextColor(model.subtitle_color.toColor())
                        textSize = model.subtitle_size.toFloat()

                    }
                }

                findViewById<ImageView>(R.id.image_header).apply {
                    // header is passed to ImageLoader as given; nothing loads when no loader
                    // instance exists.
                    ImageLoader.instance?.load(this, model.header)
                }


                // Same inset order and padding rule as the banner: top, left, bottom, right.
                model.insets?.let {
                    (it.getOrNull(0) ?: 0).toPx().let { top ->
                        (it.getOrNull(1) ?: 0).toPx().let { left ->
                            (it.getOrNull(2) ?: 0).toPx().let { bottom ->
                                (it.getOrNull(3) ?: 0).toPx().let { right ->
                                    setPadding(left, top, right, bottom)
                                }
                            }
                        }
                    }
                }

                findViewById<CardView>(R.id.layout_main_container).let { view ->
                    model.main_container?.let { containerModel ->

                        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams

                        // The side margins cancel the horizontal padding, as in the banner.
                        model.insets?.let {
                            layoutParams.leftMargin = -((it.getOrNull(1) ?: 0).toPx())
                            layoutParams.rightMargin = -((it.getOrNull(3) ?: 0).toPx())
                        }

                        // Here the main container is a CardView, so the container node's radius
                        // rounds it.
                        containerModel.radius?.let {
                            view.radius = it.toPx().toFloat()
                        }

                        containerModel.views?.forEach { childModelI ->
                            childModelI?.let {

                                generateContentView(it, containerModel, inflater, object: ()->Unit {
                                    override fun invoke() {/*do nothing*/}
                                })?.let { childView ->
                                    if (childModelI is CSImageHybridView) {
                                        childModelI.layout?.let { layoutModel ->
                                            if (layoutModel.inside) {
                                                // Same inside-image height rule as the banner,
                                                // deferred to a layout-change listener until this
                                                // view has been laid out.
                                                if (!ViewCompat.isLaidOut(this@apply) || isLayoutRequested) {
                                                    this@apply.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
                                                        override fun onLayoutChange(
                                                            v: View?,
                                                            left: Int,
                                                            top: Int,
                                                            right: Int,
                                                            bottom: Int,
                                                            oldLeft: Int,
                                                            oldTop: Int,
                                                            oldRight: Int,
                                                            oldBottom: Int
                                                        ) {
                                                            childView.layoutParams.height =
                                                                view.measuredHeight
                                                            view.requestLayout()
                                                        }

                                                    })
                                                } else {
                                                    childView.layoutParams.height =
                                                        view.measuredHeight
                                                    view.requestLayout()
                                                }
                                            }
                                        }
                                    }
                                    view.addView(childView)
                                    return@let
                                }
                            }
                        }
                    }
                }

                // Bottom container children are built and appended in list order.
                findViewById<ViewGroup>(R.id.layout_bottom_container).let { layout ->
                    model.bottom_container?.let { containerModel ->
                        containerModel.views?.forEach { childModelI ->
                            childModelI?.let {
                                generateContentView(it, containerModel, inflater, object : () -> Unit {
                                    override fun invoke() { // blank lambda
                                    }

                                })?.let { childView ->
                                    layout.addView(childView)
                                    return@let
                                }
                            }
                        }
                    }
                }
            }

        }

        /**
         * Converts the latest accelerometer and magnetic readings into pitch and roll, then moves
         * the view one bounded step toward an offset proportional to them.
         */
        fun applyInterpolatingEffect(
            effect: CSHybridEffect,
            accelerometerValues: FloatArray,
            magneticFieldValues: FloatArray,
            targetView: View
        ) {
            val orientation = FloatArray(3)
            val rotationMatrix = FloatArray(9)
            // The rotation matrix comes from both readings. getOrientation fills azimuth, pitch
            // and roll in radians, and only pitch and roll are used.
            SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticFieldValues)
            SensorManager.getOrientation(rotationMatrix, orientation)
            // Pitch and roll are converted from radians to degrees in place.
            orientation[1] = Math.toDegrees(orientation[1].toDouble()).toFloat()
            orientation[2] = Math.toDegrees(orientation[2].toDouble()).toFloat()
            // Roll spans about -180 to 180 degrees and pitch -90 to 90, so both rates fall roughly
            // between -1 and 1; a roll of 45 gives 0.25.
            val horizontalRate = orientation[2] / 180
            val verticalRate = orientation[1] / 90

            // move at most this step toward the target on each update
            val maxStep = 2.toPx().toFloat()
            // The full range is reached at the extreme tilt: if range_h.toPx() is 60, a roll of 45
            // targets 15 px.
            val targetX = horizontalRate * effect.range_h.toPx()
            val targetY = verticalRate * effect.range_v.toPx()
            val diffX = abs(targetX - targetView.translationX)
            val diffY = abs(targetY - targetView.translationY)
            // A target within maxStep is set exactly; a farther one is approached by maxStep per
            // sensor event. With a 6 px step, a 15 px target reached from 0 takes three events: 6,
            // 12, then 15.
            if (diffX <= maxStep) {
                targetView.translationX = targetX
            } else {
                targetView.translationX += if (targetX > targetView.translationX) maxStep else -maxStep
            }
            // Vertical movement follows the same snap-or-step rule.
            if (diffY <= maxStep) {
                targetView.translationY = targetY
            } else {
                targetView.translationY += if (targetY > targetView.translationY) maxStep else -maxStep
            }
        }

    }
}
