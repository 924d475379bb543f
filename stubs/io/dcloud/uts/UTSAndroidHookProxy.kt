// Stand-in for the uni-app runtime's UTSAndroidHookProxy (io.dcloud.uts), which no registry serves.
package io.dcloud.uts

import android.app.Application

/** A plugin's start hook: the runtime calls onCreate when the Application is created. */
interface UTSAndroidHookProxy {
	fun onCreate(application : Application)
}
