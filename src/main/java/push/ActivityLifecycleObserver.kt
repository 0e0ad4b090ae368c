/*
 * Listens to activity lifecycle events and, on each activity creation, builds a PushClient for
 * that activity and lets it retry error handling. Every other callback does nothing.
 */
package push

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal class ActivityLifecycleObserver : Application.ActivityLifecycleCallbacks {

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    // Activity生成時に、状態に応じた処理を実行する。
    val client = PushClient.getInstance(activity)
    // This acts only after some PushClient.initialize in the process has set the shared
    // initialized flag; before that the call does nothing.
    client.onAppForeground()
  }

  override fun onActivityStarted(activity: Activity) = Unit
  override fun onActivityResumed(activity: Activity) = Unit
  override fun onActivityPaused(activity: Activity) = Unit
  override fun onActivityStopped(activity: Activity) = Unit
  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
  override fun onActivityDestroyed(activity: Activity) = Unit
}
