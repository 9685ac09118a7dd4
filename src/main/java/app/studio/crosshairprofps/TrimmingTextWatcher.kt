/*
 * Adapts a (String) -> Unit callback to TextWatcher. After each edit it passes the whole text with
 * leading and trailing whitespace removed.
 */
package app.studio.crosshairprofps

import android.text.Editable
import android.text.TextWatcher

class TrimmingTextWatcher(private val callback: (String) -> Unit) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        callback(s.toString().trim())
    }
}
