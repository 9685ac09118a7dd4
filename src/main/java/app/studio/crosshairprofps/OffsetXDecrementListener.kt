/*
 * Lowers the saved X offset by the activity's xyIncrement on each click.
 */
package app.studio.crosshairprofps

import android.view.View
import android.widget.TextView

class OffsetXDecrementListener(private val activity: MainActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The label is the working value. For example, "5" with step 1 becomes "4", is parsed
        // again and is saved, which notifies the activity's prefs listener.
        activity.findViewById<TextView>(ViewIds.str_offset_x).text =
            (activity.findViewById<TextView>(ViewIds.str_offset_x).text.toString().toInt()
                    - activity.xyIncrement).toString()
        activity.prefs.setOffsetX(
            activity.findViewById<TextView>(ViewIds.str_offset_x).text.toString().toInt()
        )
    }
}
