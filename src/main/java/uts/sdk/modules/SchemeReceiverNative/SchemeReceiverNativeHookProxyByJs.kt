/*
 * Exposes the hook proxy's onCreate under a JS-compatible name and delegates to it unchanged.
 */
package uts.sdk.modules.SchemeReceiverNative

import android.app.Application

open class SchemeReceiverNativeHookProxyByJs : SchemeReceiverNativeHookProxy() {
	/**
	 * onCreate 的 JS 兼容导出
	 */
	fun onCreateByJs(application : Application) {
		onCreate(application)
	}
}
