/*
 * Keeps the stored crosshair scale and the size label in step with the seek bar. The touch-start
 * and touch-stop callbacks do nothing.
 */
package app.studio.crosshairprofps;

import android.widget.SeekBar;
import android.widget.TextView;

public final class ResizerSeekBarListener implements SeekBar.OnSeekBarChangeListener {

   final MainActivity activity;


   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // fromUser is not checked, so changes set from code also write the scale and update the
      // label. Calls to setProgress, such as the one in ResetSizeListener, count as such changes.
      this.activity.getPrefs().setScale(progress);
      TextView sizeText = (TextView)this.activity.findCachedViewById(ViewIds.display_size_num);
      // The label shows toPercent of the raw progress, not the progress value itself.
      sizeText.setText(this.activity.toPercent(progress) + "%");
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
   }

   ResizerSeekBarListener(MainActivity activity) {
      this.activity = activity;
   }
}
