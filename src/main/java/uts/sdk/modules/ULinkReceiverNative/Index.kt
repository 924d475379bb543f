package uts.sdk.modules.ULinkReceiverNative

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.console

var latestUniversalLinkPayload: UniversalLinkPayload? = null

/**
 * 当前 Android 代码未接入原生 Universal Link 监听。
 * 这里保留 API 形态，但不会主动触发回调。
 */
fun onUniversalLink(callback: (payload: UniversalLinkPayload) -> Unit) {
	// The callback is never stored or invoked; registration only logs.
	console.log("[ULinkReceiverNative] Android 当前未实现 Universal Link 原生监听")
}

/**
 * 读取最近一次 Universal Link 参数。
 * 默认仅读取，不清空；如需一次性消费，可显式传入 clearAfterRead = true。
 */
fun getLatestUniversalLink(clearAfterRead: Boolean = false): UniversalLinkPayload? {
	// Capture before clearing so the caller still receives the payload when clearAfterRead is
	// true.
	val payload = latestUniversalLinkPayload
	if (clearAfterRead) {
		latestUniversalLinkPayload = null
	}
	
	return payload
}

/**
 * 清除最近一次 Universal Link 缓存。
 */
fun clearLatestUniversalLink() {
	latestUniversalLinkPayload = null
}

/**
 * JS/TS 兼容入口：注册监听
 */
@Suppress("UNCHECKED_CAST")
fun onUniversalLinkByJs(callback: UTSCallback) {
	// 首次调用时把 JS 回调包装成原生函数并缓存到 fnJS
	val fnJS = callback.fnJS ?: run {
		// The wrapper is cached on fnJS so later calls with the same callback reuse one function
		// instead of creating another.
		callback.fnJS = fun(payload: UniversalLinkPayload) {
			callback.invoke(payload)
		}
		callback.fnJS
	}
	onUniversalLink(fnJS as (payload: UniversalLinkPayload) -> Unit)
}

/**
 * JS/TS 兼容入口：移除监听
 */
fun offUniversalLinkByJs() {
	offUniversalLink()
}

/**
 * JS/TS 兼容入口：获取最近一次参数
 */
fun getLatestUniversalLinkByJs(clearAfterRead: Boolean = false): UniversalLinkPayload? {
	return getLatestUniversalLink(clearAfterRead)
}

/**
 * JS/TS 兼容入口：清除最近一次参数
 */
fun clearLatestUniversalLinkByJs() {
	clearLatestUniversalLink()
}

/**
 * 移除监听；Android 端未注册原生监听，无需处理。
 */
fun offUniversalLink() {}
