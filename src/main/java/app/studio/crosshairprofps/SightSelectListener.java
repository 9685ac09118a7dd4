/*
 * Applies the crosshair the user picks from a list inside a dialog. It stores the picked position
 * as the crosshair id, shows the matching drawable, and closes the dialog.
 */
package app.studio.crosshairprofps;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

final class SightSelectListener implements AdapterView.OnItemClickListener {

   final AlertDialog dialog;
   final MainActivity activity;


   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The adapter position serves both as the saved id and as the index into getSightIds. List
      // order must match the array order, and a position past its 26 entries would throw.
      this.activity.getPrefs().setCrosshairId(position);
      ((ImageView)this.activity.findCachedViewById(ViewIds.view_sight)).setImageResource(CrosshairSights.getSightIds()[position]);
      // The dialog is dismissed only after the preference and the preview image are both updated.
      this.dialog.dismiss();
   }

   SightSelectListener(MainActivity activity, AlertDialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }
}
