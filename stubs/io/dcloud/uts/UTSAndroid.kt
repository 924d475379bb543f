// Stand-in for the uni-app runtime's UTSAndroid (io.dcloud.uts), which no registry serves.
// The host registers it on the Application with registerActivityLifecycleCallbacks.
package io.dcloud.uts

import android.app.Activity
import android.app.Application
import android.os.Bundle

object UTSAndroid : Application.ActivityLifecycleCallbacks {
	private var uniActivity : Activity? = null
	private val resumeListeners = mutableListOf<() -> Unit>()

	/** The app's current activity, null before there is one. */
	fun getUniActivity() : Activity? = uniActivity

	/** Runs callback each time an activity resumes. */
	fun onAppActivityResume(callback : () -> Unit) {
		resumeListeners.add(callback)
	}

	override fun onActivityResumed(activity : Activity) {
		uniActivity = activity
		resumeListeners.forEach { it() }
	}

	override fun onActivityDestroyed(activity : Activity) {
		if (uniActivity === activity) uniActivity = null
	}

	override fun onActivityCreated(activity : Activity, savedInstanceState : Bundle?) {}
	override fun onActivityStarted(activity : Activity) {}
	override fun onActivityPaused(activity : Activity) {}
	override fun onActivityStopped(activity : Activity) {}
	override fun onActivitySaveInstanceState(activity : Activity, outState : Bundle) {}
}
