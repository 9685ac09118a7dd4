/*
 * Resets the vertical crosshair offset. The visible offset text becomes "0" and then the stored Y
 * offset becomes 0.
 */
package app.studio.crosshairprofps;

import android.view.View;
import android.widget.TextView;

final class OffsetYResetListener implements View.OnClickListener {

   final MainActivity activity;


   @Override
   public final void onClick(View view) {
      TextView offsetText = (TextView)this.activity.findCachedViewById(ViewIds.str_offset_y);
      offsetText.setText("0");
      this.activity.getPrefs().setOffsetY(0);
   }

   OffsetYResetListener(MainActivity activity) {
      this.activity = activity;
   }
}
