/*
 * Implements every ActivityLifecycleCallbacks method as a no-op, so subclasses override only the
 * callbacks they need.
 */
package support

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * It declares no abstract members and is abstract only so that it must be subclassed.
 */
internal abstract class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
}
