/*
 * A freehand signature view that records touch points into one Path and strokes it in black. The
 * listener hears about each change and about clearing. onTouchEvent starts a subpath on down,
 * extends it on move, and invalidates so that onDraw repaints the whole path. clear() empties the
 * path and notifies the listener. onHoverEvent turns hover events into touch events and routes
 * them through the same path. captureView renders any measured view into a bitmap.
 */
package com.fenvavel.corona.renewal.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityManager

class SimpleSignPad : View {
    private val accessibilityManager: AccessibilityManager
    private val paint: Paint
    private val path: Path
    private var signedListener: OnSignPadListener? = null
    /**
     * These hold the coordinates of the latest touch, truncated to whole pixels.
     */
    var lastX: Int = 0
    var lastY: Int = 0

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        accessibilityManager =
            context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        paint = Paint()
        path = Path()
    }

    public override fun onDraw(canvas: Canvas) {
        // The paint is set up again on every draw because clear() resets it.
        paint.color = Color.BLACK
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 6f
        canvas.drawPath(path, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Float coordinates are truncated toward zero, so x 12.7 becomes 12.
        lastX = event.x.toInt()
        lastY = event.y.toInt()
        when (event.action) {
            // Starting a new subpath on each down keeps separate strokes from being joined.
            MotionEvent.ACTION_DOWN -> path.moveTo(lastX.toFloat(), lastY.toFloat())
            MotionEvent.ACTION_MOVE -> {
                lastX = event.x.toInt()
                lastY = event.y.toInt()
                path.lineTo(lastX.toFloat(), lastY.toFloat())
                if (signedListener != null) {
                    signedListener!!.onSignChanged()
                }
            }
        }
        invalidate()
        // Returning true for every action keeps the gesture's later events coming to this view.
        return true
    }

    fun setOnSignedListener(listener: OnSignPadListener) {
        signedListener = listener
    }

    fun clear() {
        path.reset()
        // The reset wipes color, style and width, and onDraw sets them back.
        paint.reset()
        if (signedListener != null) {
            signedListener!!.onCleared()
        }
        invalidate()
    }

    fun captureView(view: View): Bitmap {
        // The bitmap takes the measured size. An unmeasured view has width 0, which createBitmap
        // rejects.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val b = Bitmap.createBitmap(
            view.measuredWidth,
            view.measuredHeight, Bitmap.Config.ARGB_8888
        )
        val c = Canvas(b)
        if (view.background != null) {
            view.background.draw(c)
        }
        view.draw(c)
        return b
    }

    fun getAccessibilityManager(): AccessibilityManager {
        return accessibilityManager
    }

    // With touch exploration on, hover events are turned into touch events so signing still works
    override fun onHoverEvent(event: MotionEvent?): Boolean {
        // Only single-pointer hovers are translated.
        if (getAccessibilityManager().isTouchExplorationEnabled && event != null && event.pointerCount == 1) {
            when (event.action) {
                MotionEvent.ACTION_HOVER_MOVE -> event.action = MotionEvent.ACTION_MOVE
                MotionEvent.ACTION_HOVER_ENTER -> event.action = MotionEvent.ACTION_DOWN
                // An up event adds no point, so an exit only triggers a redraw.
                MotionEvent.ACTION_HOVER_EXIT -> event.action = MotionEvent.ACTION_UP
            }
            onTouchEvent(event)
        }
        // Hover events are always consumed, whether or not they were translated.
        return true
    }

    interface OnSignPadListener {
        fun onCleared()
        fun onSignChanged()
    }
}
