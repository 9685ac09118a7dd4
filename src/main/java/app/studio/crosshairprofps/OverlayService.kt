/*
 * Draws the chosen crosshair image as a non-touchable window centered over other apps, and keeps
 * it alive as a foreground service with a notification. onCreate draws the sight from
 * CrosshairPrefs and then posts the notification. onStartCommand routes the AUPDATE, ASHOWHIDE and
 * AKILL actions sent by the activity and the notification. The 0/1 flags isShowing and
 * hasNotification record whether a window and a foreground notification exist, so the toggle,
 * redraw and teardown paths remove only what was added.
 */
package app.studio.crosshairprofps

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.widget.ImageView

import androidx.core.app.NotificationCompat

import gfxe.crosshairpro.aimfps.R

class OverlayService : Service() {

    // window manager
    private lateinit var windowManager: WindowManager

    // sight overlay view
    private lateinit var sightView: ImageView

    /**
     * This is 1 while sightView is attached to the window manager, and removeView is only called
     * when it is 1.
     */
    private var isShowing = 0

    // layout params of the sight overlay
    private lateinit var crosshairLayout: LayoutParams

    /**
     * Set to 1 after startForeground and cleared by AKILL, so onDestroy does not stop the
     * foreground state a second time.
     */
    private var hasNotification = 0

    override fun onBind(intent: Intent?): IBinder? = TODO("An operation is not implemented: onBindService")

    @Synchronized
    private fun createSystemNotificationChannel(): String {
        // Channels exist only from API 26, so the same id is returned either way, and it must
        // match the channel created here.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?)
            val notificationChannel = NotificationChannel(
                "CrosshairHeroService",
                "Crosshair Hero Overlay", NotificationManager.IMPORTANCE_LOW
            )
            notificationChannel.enableLights(false)

                notificationManager?.createNotificationChannel(notificationChannel)
            // Without a notification manager no channel is created, so the service stops itself,
            // but the id is still returned.
            if (notificationManager == null) {
                stopSelf()
            }

            // returns id to create a notification
            "CrosshairHeroService"
        } else "CrosshairHeroService"
    }

    private fun showSight() {
        val sightId = CrosshairPrefs(this)
            .getCrosshairId()
        val scaling = CrosshairPrefs(this)
            .getScale()
        val color = CrosshairPrefs(this)
            .getColor()
        val offsetX = CrosshairPrefs(this)
            .getOffsetX()
        val offsetY = CrosshairPrefs(this)
            .getOffsetY()
        // Scaling is treated as dp and converted to pixels. For example, 15 at density 2.0 gives
        // 30 px, and the window below is twice that, 60 by 60.
        val sizePx = Math.round(scaling * resources.displayMetrics.density)
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // From API 26, windows over other apps must use TYPE_APPLICATION_OVERLAY; older versions
        // use TYPE_SYSTEM_ALERT.
        val windowType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            LayoutParams.TYPE_SYSTEM_ALERT
        }

        /// setup the actual sight view
        sightView = ImageView(this)
        sightView.id = R.id.crosshair
        sightView.setImageResource(
            CrosshairSights.getSightIds()[sightId]
        )
        sightView.setColorFilter(color)
        sightView.isClickable = false
        // Not focusable and not touchable, so keys and touches pass through to the app underneath.
        crosshairLayout = LayoutParams(
            sizePx * 2, sizePx * 2, windowType,
            LayoutParams.FLAG_NOT_FOCUSABLE
                    or LayoutParams.FLAG_NOT_TOUCHABLE
                    or LayoutParams.FLAG_LAYOUT_IN_SCREEN,
            PixelFormat.TRANSLUCENT
        )

        // With CENTER gravity, x and y shift the sight from the screen center by the saved offsets
        // in pixels.
        crosshairLayout.gravity = Gravity.CENTER
        crosshairLayout.x = offsetX
        crosshairLayout.y = offsetY

        windowManager.addView(sightView, crosshairLayout)

        // Each call adds a new view and replaces sightView, so the previous view must be removed
        // first, as redrawOverlay and hideShowSight do.
        isShowing = 1
    }

    /**
     * Showing the sight again rereads prefs, so a hidden sight reappears with the latest settings.
     */
    private fun hideShowSight() {
        if (isShowing == 1) {
            windowManager.removeView(sightView)
            isShowing = 0
        } else {
            showSight()
        }
    }

    // creates the notification
    private fun createNotification() {
        val mainActIntent = Intent(this, MainActivity::class.java)
        val serviceIntent = Intent(this, OverlayService::class.java)
        val pMainActIntent = PendingIntent.getActivity(this, 0, mainActIntent, 0)
        // Both service PendingIntents share request code 0 but carry different actions, so they
        // stay distinct. Each getService call captures the action set on serviceIntent just before
        // it.
        val pKillIntent = PendingIntent.getService(this, 0, serviceIntent.setAction("AKILL"), 0)
        val pShowHideIntent = PendingIntent.getService(this, 0, serviceIntent.setAction("ASHOWHIDE"), 0)
        val builder = NotificationCompat.Builder(this, createSystemNotificationChannel())
        builder.setContentTitle("Crosshair Hero is running")
        builder.setContentText("Tap to show/hide the crosshair")
        builder.setWhen(System.currentTimeMillis())
        builder.setSmallIcon(R.drawable.chr_15)
        builder.setContentIntent(pShowHideIntent)
        builder.addAction(android.R.drawable.ic_menu_preferences, "Open Settings", pMainActIntent)
        builder.addAction(
            android.R.drawable.ic_menu_close_clear_cancel,
            "Stop", pKillIntent
        )
        val notification = builder.build()
        // Notification id 1 makes the service foreground, which keeps the overlay running after
        // the activity is gone.
        startForeground(1, notification)
        hasNotification = 1
    }

    private fun redrawOverlay() {
        // A hidden sight is left hidden and reads the new prefs when it is next shown.
        if (isShowing == 1) {
            windowManager.removeView(sightView)
            showSight()
            return
        }
    }

    override fun onCreate() {
        super.onCreate()
        showSight()
        createNotification()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isShowing == 1) {
            windowManager.removeView(sightView)
        }
        if (hasNotification == 1) {
            stopForeground(true)
        }
    }

    // handles the actions sent by the notification and the activity
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when {
            // AUPDATE comes from MainActivity, and ASHOWHIDE and AKILL come from the notification.
            // Any other action, or none, does nothing.
            intent?.action == "AUPDATE" -> redrawOverlay()
            intent?.action == "ASHOWHIDE" -> hideShowSight()
            intent?.action == "AKILL" -> {
                stopForeground(true)
                hasNotification = 0
                // stopSelf leads to onDestroy, which removes a visible sight.
                stopSelf()
            }
        }
        // If the system kills the service, it is not restarted, so the overlay stays gone until it
        // is started again.
        return START_NOT_STICKY
    }
}
