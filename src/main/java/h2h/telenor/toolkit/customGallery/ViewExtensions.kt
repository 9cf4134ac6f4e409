/*
 * Extension functions that turn Android view, text-field, search-box and menu listener APIs into
 * lambda-taking helpers, and add visibility, keyboard, enablement and text shortcuts. Helpers
 * built on a setOn…Listener call install one listener object, so a second call of that kind on the
 * same view replaces the first, while the text-change helpers add watchers alongside existing
 * ones. Visibility and text setters compare the current value before writing. The visibility
 * setters return the view so calls can chain. Keyboard helpers go through the system
 * InputMethodManager.
 */
package h2h.telenor.toolkit.customGallery

import android.app.Activity
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Lifecycle
import com.google.android.material.textfield.TextInputLayout
import unnamed.TextChangedWatcher

/**
 * Half opacity for disabled views; enableWithAlpha restores full opacity at 1.0.
 */
const val DISABLE_ALPHA = 0.5f

fun EditText.onTextChanged(onTextChangedHandler: (String) -> Unit) {
    addTextChangedListener(TextChangedWatcher(onTextChangedHandler))
}

/**
 * Shares the view's single focus listener with onFocusRemoved, so whichever of the two is called
 * last wins.
 */
fun EditText.onFocusChange(hasFocus:(hasFocus:Boolean) -> Unit){
    setOnFocusChangeListener { view, focused ->
        hasFocus(focused)
    }
}

fun EditText.onFocusRemoved(onFocusRemoved:() -> Unit){
    setOnFocusChangeListener { view, hasFocus ->
        if(!hasFocus){
            onFocusRemoved()
        }
    }
}

/**
 * The Long and the lifecycle are handed unchanged to DebounceTextWatcher, and the handler receives
 * a CharSequence rather than a String.
 */
fun EditText.onTextChanged(l:Long,lifecycle: Lifecycle, onDebounceTextChange: (CharSequence) -> Unit){
    addTextChangedListener(DebounceTextWatcher(l,lifecycle,onDebounceTextChange))
}

fun CheckBox.onCheckedChanged(isChecked:(checked:Boolean) -> Unit){
    setOnCheckedChangeListener { compoundButton, b ->
        isChecked(b)
    }
}

fun View.onClick(onClickHandler:() -> Unit){
    setOnClickListener {
        onClickHandler()
    }
}

/**
 * Installs a whole new listener with no submit handler, so pairing it with doOnQueryTextSubmit
 * leaves only the later call active.
 */
fun SearchView.doOnQueryTextChange(block: (String) -> Boolean) = setOnQueryTextListener(block, null)

fun SearchView.doOnQueryTextSubmit(block: (String) -> Boolean) = setOnQueryTextListener(null, block)

fun SearchView.setOnQueryTextListener(
        queryTextChange: ((String) -> Boolean)? = null,
        queryTextSubmit: ((String) -> Boolean)? = null
): SearchView.OnQueryTextListener {
    return object : SearchView.OnQueryTextListener {
        /**
         * A missing handler returns false, which lets the SearchView perform its default action.
         */
        override fun onQueryTextChange(newText: String): Boolean = queryTextChange?.invoke(newText) ?: false
        override fun onQueryTextSubmit(query: String): Boolean = queryTextSubmit?.invoke(query) ?: false
    }.also { setOnQueryTextListener(it) }
}

fun ViewGroup.inflateView(layout: Int): View {
    // Passing the parent with attachToRoot false applies the parent's layout params without adding
    // the view to it.
    return LayoutInflater.from(context).inflate(layout, this, false)
}
fun View.goneIfNot():View{
    if(visibility != View.GONE){
        visibility = View.GONE
    }
    return this
}

/**
 * The lambda receives true on expand and false on collapse, and its result decides whether the
 * action goes ahead.
 */
fun MenuItem.setOnActionExpandListener(onExpand: (Boolean) -> Boolean): MenuItem {
    return setOnActionExpandListener(object : MenuItem.OnActionExpandListener{
        override fun onMenuItemActionCollapse(item: MenuItem): Boolean = onExpand.invoke(false)
        override fun onMenuItemActionExpand(item: MenuItem): Boolean = onExpand.invoke(true)
    })
}

fun MenuItem.setOnActionCollapseListener(onCollapse: (Boolean) -> Boolean): MenuItem {
    return setOnActionExpandListener(object : MenuItem.OnActionExpandListener{
        // Flag inverted from setOnActionExpandListener: true means collapsing.
        override fun onMenuItemActionCollapse(item: MenuItem): Boolean = onCollapse.invoke(true)
        override fun onMenuItemActionExpand(item: MenuItem): Boolean = onCollapse.invoke(false)
    })
}

fun View.visibleIfNot():View{
    if(visibility != View.VISIBLE){
        visibility = View.VISIBLE
    }
    return this
}


fun View.showKeyboard() {
    val manager = this.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    this.requestFocus()
    // Focus is requested first because showSoftInput acts on the focused view; flags 0 requests no
    // special mode.
    manager.showSoftInput(this, 0)
}


fun View.enableWithAlpha() {
    this.isEnabled = true
    this.alpha = 1.0f
}

fun View.disableWithAlpha() {
    this.isEnabled = false
    this.alpha = DISABLE_ALPHA
}

fun TextInputLayout.setErrorIfNot(newError:String){
    // Skips the write when the text matches, so an identical error is not set again.
    if(newError != error){
        error = newError
    }
}
fun TextView.underLine() {
    // OR keeps existing paint flags such as strike-through and only adds underline.
    paint.flags = paint.flags or Paint.UNDERLINE_TEXT_FLAG
    paint.isAntiAlias = true
}

fun EditText.asString():String{
    return text.toString()
}

fun TextView.setTextIfNot(newText:String){
    if(newText!=text.toString()){
        text = newText
    }
}

fun View.hideKeyboard(): Boolean {
    try {
        val inputMethodManager = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Returns whether the input method reported the keyboard as hidden.
        return inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
    } catch (ignored: RuntimeException) {
    }

    // Reached only when a RuntimeException was swallowed above.
    return false
}

fun View.invisibleIfNot():View{
    if(visibility != View.INVISIBLE){
        visibility = View.INVISIBLE
    }
    return this
}

fun View.isGone():Boolean{
    return visibility == View.GONE
}

fun View.isInvisible() : Boolean{
    return visibility == View.INVISIBLE
}

fun View.isVisible() : Boolean{
    return visibility == View.VISIBLE
}
