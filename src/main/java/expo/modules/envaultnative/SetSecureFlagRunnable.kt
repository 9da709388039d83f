/*
 * Adds or clears FLAG_SECURE on an activity's window, which on Android keeps the window out of
 * screenshots and screen recordings. As a Runnable, it can be posted to the activity's UI thread,
 * where window changes are made.
 */
package expo.modules.envaultnative

import android.app.Activity

private class SetSecureFlagRunnable(
  private val enabled: Boolean,
  private val activity: Activity,
) : Runnable {
  override fun run() {
    if (enabled) {
      activity.window.addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE)
    } else {
      activity.window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE)
    }
  }
}
