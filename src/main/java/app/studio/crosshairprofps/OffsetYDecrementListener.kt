/*
 * Lowers the saved Y offset by the activity's xyIncrement on each click.
 */
package app.studio.crosshairprofps

import android.view.View
import android.widget.TextView

class OffsetYDecrementListener(private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The label is the working value. For example, "0" with step 1 becomes "-1", is parsed
        // again and is saved, which notifies the activity's prefs listener.
        activity.findViewById<TextView>(ViewIds.str_offset_y).text =
            (activity.findViewById<TextView>(ViewIds.str_offset_y).text.toString().toInt()
                    - activity.xyIncrement).toString()
        activity.prefs.setOffsetY(
            activity.findViewById<TextView>(ViewIds.str_offset_y).text.toString().toInt()
        )
    }
}
