package app.studio.crosshairprofps

import android.view.View
import android.widget.TextView

// Raises the shown Y offset by the activity's step and stores the new value.
internal class OffsetYIncrementListener(private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val offsetText = activity.findCachedViewById(ViewIds.str_offset_y) as TextView
        // Shown 5 with step 2 becomes 7.
        offsetText.text = (offsetText.text.toString().toInt() + activity.xyIncrement).toString()
        // Parses the view again after the update, so the saved offset always matches the displayed
        // one.
        activity.prefs.offsetY = offsetText.text.toString().toInt()
    }
}
