package app.studio.crosshairprofps;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

final class GoToSettingsListener implements DialogInterface.OnClickListener {

   final SplashActivity activity;


   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Opens the system overlay-permission screen for this app. SplashActivity.onResume checks
      // the permission again when the user comes back.
      this.activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:" + this.activity.getPackageName())));
   }

   GoToSettingsListener(SplashActivity activity) {
      this.activity = activity;
   }
}
