/*
 * Looks up the crosshair ImageView inside a given parent view once and holds it for later access.
 */
package app.studio.crosshairprofps;

import android.view.View;
import android.widget.ImageView;

import gfxe.crosshairpro.aimfps.R;

final class CrosshairViewHolder {

   private ImageView crosshairView;


   public CrosshairViewHolder(View parent) {
      this.crosshairView = (ImageView)parent.findViewById(R.id.iv_crosshair);
   }

   public final ImageView getCrosshairView() {
      return this.crosshairView;
   }
}
