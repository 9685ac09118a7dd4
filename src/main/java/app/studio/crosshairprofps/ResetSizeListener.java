/*
 * Resets the crosshair size to scale 30, the same default CrosshairPrefs uses when nothing is
 * stored. It updates the stored scale, the size label and the seek bar position together.
 */
package app.studio.crosshairprofps;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

final class ResetSizeListener implements View.OnClickListener {

   final MainActivity activity;


   @Override
   public final void onClick(View view) {
      // The label is set to the fixed text "100%" rather than being computed from the scale.
      this.activity.getPrefs().setScale(30);
      TextView sizeText = (TextView)this.activity.findCachedViewById(ViewIds.display_size_num);
      sizeText.setText("100%");
      SeekBar seekBar = (SeekBar)this.activity.findCachedViewById(ViewIds.seekbar_resizer);
      seekBar.setProgress(30);
   }

   ResetSizeListener(MainActivity activity) {
      this.activity = activity;
   }
}
