// Stand-in for the Expo modules runtime (expo-modules-core), which needs React Native's JS engine
// and cannot run here. Only the members the RenranexNative module uses.
package expo.modules.kotlin

import android.app.Activity
import android.content.Context

/** What the host hands a module: the app's context and the activity in front, if any. */
class AppContext(val reactContext: Context?, val currentActivity: Activity?)
