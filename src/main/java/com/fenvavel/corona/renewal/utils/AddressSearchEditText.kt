/*
 * An EditText that shows a search drawable at its right edge only while it holds text, hides the
 * soft keyboard when focus is lost or Enter is pressed, and reports Enter releases and taps on the
 * drawable's area to an OnSearchClickListener. The view registers itself as its own focus, key and
 * text listener in init. onKey sets enterPressed, and onFocusChange reads it to decide whether
 * focusState may follow the new focus. onDraw picks the drawable from the current text length on
 * every pass. setOnSearchClickListener is meant to run before touches reach the drawable area,
 * because onTouchEvent calls the listener without a null check.
 */
package com.fenvavel.corona.renewal.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.fenvavel.corona.log.DebugLog

open class AddressSearchEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    EditText(context, attrs, android.R.attr.editTextStyle), View.OnKeyListener, View.OnFocusChangeListener, TextWatcher {

    /**
     * Receives Enter-key searches from onKey and taps on the right-hand drawable from
     * onTouchEvent.
     */
    private var searchListener: OnSearchClickListener? = null
    /**
     * Follows the latest focus value, but only while the field is empty and no Enter press is
     * pending.
     */
    private var focusState: Boolean = false
    /**
     * True from an Enter key event until its release triggers the search.
     */
    private var enterPressed: Boolean = false
    private var searchIcon: Drawable? = null

    init {
        onFocusChangeListener = this
        setOnKeyListener(this)
        addTextChangedListener(this)
        // The drawable is loaded once here and reused by every onDraw call.
        searchIcon = resources.getDrawable(com.fenvavel.corona.R.drawable.renewal_search_icon_2)

        setOnFocusChangeListener(this)
        setOnKeyListener(this)
        addTextChangedListener(this)
        searchIcon = resources.getDrawable(com.fenvavel.corona.R.drawable.renewal_search_icon_2)
    }

    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onDraw(canvas: Canvas) {
        // The search icon only shows while there is text, whatever the focus state
        if (length() < 1) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                searchIcon,
                null
            )
        }
        super.onDraw(canvas)
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        // An Enter press can move focus, so focusState is left alone while the press is pending.
        if (!enterPressed) {
            if (TextUtils.isEmpty(this.text.toString())) {
                focusState = hasFocus
            }
        }
        // When focus leaves, the keyboard is dismissed through the view's own window token.
        if (!hasFocus) {
            val imm: InputMethodManager
            if (Build.VERSION.SDK_INT >= 26) {
                imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            } else {
                imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            }
            imm.hideSoftInputFromWindow(v.windowToken, 0)
            imm.hideSoftInputFromInputMethod(v.windowToken, 0)
        }
    }

    //onkey() - 키보드 동작을 감지하고 결과를 반환하는 메소드
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Every key event overwrites the flag, so any non-Enter key clears a pending Enter.
        enterPressed = keyCode == KeyEvent.KEYCODE_ENTER
        DebugLog.log("onKey 들어옴 $enterPressed, ${event.action == MotionEvent.ACTION_UP}")
        if (enterPressed && searchListener != null) {
            val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            // The keyboard is hidden on both the down and up events of Enter.
            if (imm.isActive) {
                imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
            }
            // The search fires only on release, so one press (down then up) gives exactly one
            // onSearchClick.
            if (event.action == MotionEvent.ACTION_UP) {
                enterPressed = false
                searchListener!!.onSearchClick(v)
            }

        }

        // Returning false lets the EditText still handle the key itself.
        return false
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            DebugLog.log("onTouchEvent 들어옴 $enterPressed, ${event.action == MotionEvent.ACTION_UP}")
            // totalPaddingRight covers paddingRight plus the compound drawable and its padding, so
            // this range is the drawable's column. Example: width 500, paddingRight 20, a 40px
            // drawable with no extra padding gives x between 440 and 480. With empty text no
            // drawable is set, and the range is empty.
            if (event.x > this.width - this.totalPaddingRight
                && event.x < this.width - this.paddingRight
            ) {
                searchListener!!.onClearClick()
            }
        }
        // The touch is still passed on, so cursor placement and focus keep working.
        return super.onTouchEvent(event)
    }

    fun setOnSearchClickListener(listener: OnSearchClickListener) {
        this.searchListener = listener
    }

    override fun setCursorVisible(visible: Boolean) {
        super.setCursorVisible(visible)
    }

    interface OnSearchClickListener {
        fun onSearchClick(view: View)
        fun onClearClick()
    }
}
