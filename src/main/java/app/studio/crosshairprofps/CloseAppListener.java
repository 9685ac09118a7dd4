/*
 * Handles the negative button of the overlay-permission dialog by calling finishAffinity on the
 * splash activity, which closes the app's task.
 */
package app.studio.crosshairprofps;

import android.content.DialogInterface;

final class CloseAppListener implements DialogInterface.OnClickListener {

   final SplashActivity activity;


   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // finishAffinity finishes this activity and every activity below it in the task that shares
      // its affinity.
      this.activity.finishAffinity();
   }

   CloseAppListener(SplashActivity activity) {
      this.activity = activity;
   }
}
