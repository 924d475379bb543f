/*
 * When the application is created, registers the resume hook and processes any scheme URL already
 * present in the launch intent.
 */
package uts.sdk.modules.SchemeReceiverNative

import android.app.Application
import io.dcloud.uts.UTSAndroidHookProxy

/**
 * 启动阶段采集最先的 intent
 */
open class SchemeReceiverNativeHookProxy : UTSAndroidHookProxy {
	/**
	 * Application 初始化时注册 resume hook，并采集当前 intent
	 */
	override fun onCreate(application : Application) {
		// If getUniActivity returns null at this point, collection does nothing, and a later
		// resume or onScheme call picks the URL up.
		ensureResumeHook()
		collectCurrentIntent("androidOnCreate")
	}
}
