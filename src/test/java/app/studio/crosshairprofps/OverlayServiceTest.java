/*
 * Runs OverlayService under Robolectric and inspects the views it adds to the shadow window
 * manager, checking that saved CrosshairPrefs set the sight's image, tint, size and position.
 * Commands arrive as intents whose action strings go through onStartCommand. Tests therefore
 * change the prefs first and then send AUPDATE, ASHOWHIDE or AKILL to see how the service
 * responds.
 */
package app.studio.crosshairprofps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import gfxe.crosshairpro.aimfps.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class OverlayServiceTest {

   private final Context context = RuntimeEnvironment.getApplication();

   /**
    * Lists the views currently attached through the service's window manager. An empty list means
    * no sight is on screen.
    */
   private static List<View> overlays(OverlayService service) {
      ShadowWindowManagerImpl windowManager = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
      return windowManager.getViews();
   }

   private static void send(ServiceController<OverlayService> controller, String action) {
      // Delivers the action with flags 0 and start id 1.
      controller.withIntent(new Intent(action)).startCommand(0, 1);
   }

   @Test
   public void drawsSavedSightAsOverlayWithNotification() {
      CrosshairPrefs prefs = new CrosshairPrefs(context);
      prefs.setCrosshairId(2);
      prefs.setColor(Color.BLUE);
      prefs.setScale(15);
      prefs.setOffsetX(10);
      prefs.setOffsetY(-20);
      OverlayService service = Robolectric.buildService(OverlayService.class).create().get();

      List<View> views = overlays(service);
      assertEquals(1, views.size());
      ImageView sight = (ImageView) views.get(0);
      assertEquals(R.id.crosshair, sight.getId());
      // Saved id 2 loads chr_3, the same offset of one that MainActivity uses.
      assertEquals(R.drawable.chr_3, shadowOf(sight.getDrawable()).getCreatedFromResId());
      assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP), sight.getColorFilter());
      WindowManager.LayoutParams params = (WindowManager.LayoutParams) sight.getLayoutParams();
      // Width is twice the scale converted to pixels: scale 15 at density 1.0 gives 2 × 15 = 30.
      assertEquals(2 * Math.round(15 * context.getResources().getDisplayMetrics().density), params.width);
      assertEquals(10, params.x);
      assertEquals(-20, params.y);
      // The window is not touchable, so touches reach the app underneath it.
      assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);

      Notification notification = shadowOf(service).getLastForegroundNotification();
      assertEquals("Crosshair Hero is running", notification.extras.getString(Notification.EXTRA_TITLE));
   }

   @Test
   public void updateRedrawsAndShowHideTogglesWithLatestSettings() {
      ServiceController<OverlayService> controller = Robolectric.buildService(OverlayService.class).create();
      OverlayService service = controller.get();
      CrosshairPrefs prefs = new CrosshairPrefs(context);

      prefs.setOffsetX(7);
      send(controller, "AUPDATE");
      assertEquals(7, ((WindowManager.LayoutParams) overlays(service).get(0).getLayoutParams()).x);

      // The first ASHOWHIDE removes the sight. An AUPDATE sent while it is hidden does not add it
      // back.
      send(controller, "ASHOWHIDE");
      assertTrue(overlays(service).isEmpty());
      prefs.setCrosshairId(5);
      send(controller, "AUPDATE");
      assertTrue(overlays(service).isEmpty());

      // Showing the sight again uses the latest prefs, so id 5 loads chr_6.
      send(controller, "ASHOWHIDE");
      ImageView sight = (ImageView) overlays(service).get(0);
      assertEquals(R.drawable.chr_6, shadowOf(sight.getDrawable()).getCreatedFromResId());
   }

   @Test
   public void killStopsServiceAndRemovesSight() {
      ServiceController<OverlayService> controller = Robolectric.buildService(OverlayService.class).create();
      OverlayService service = controller.get();
      send(controller, "AKILL");
      assertTrue(shadowOf(service).isStoppedBySelf());
      // AKILL stops the service and ends its foreground state, but the sight is removed only once
      // the service is destroyed.
      assertTrue(shadowOf(service).isForegroundStopped());
      controller.destroy();
      assertTrue(overlays(service).isEmpty());
   }
}
