/*
 * Turns the data URL of the current Activity's intent into a SchemePayload and hands it to a
 * single registered listener. All functions share module-level state. schemeCallback holds the one
 * listener, and latestSchemePayload caches the last payload for late listeners or polling.
 * lastHandledUrl stops the same URL from being processed twice, and isResumeHookRegistered keeps
 * the resume hook to one registration. collectCurrentIntent reads the intent, skips duplicates,
 * builds the payload with buildPayload and emits it. It runs when the application is created, on
 * every activity resume, and when a listener registers.
 */
package uts.sdk.modules.SchemeReceiverNative

import android.content.Intent
import io.dcloud.uts.Date
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

var schemeCallback: ((SchemePayload) -> Unit)? = null
var latestSchemePayload: SchemePayload? = null
/**
 * collectCurrentIntent compares each new URL with this value and ignores it when they match, for
 * example on a later resume with the same intent, until clearLatestScheme resets it.
 */
var lastHandledUrl : String = ""
var isResumeHookRegistered : Boolean = false

fun parseQueryToParams(query : String) : UTSJSONObject {
	val params = UTSJSONObject()
	if (query.length == 0) {
		return params
	}

	val segments = query.split("&")
	for (part in segments) {
		if (part.length == 0) {
			continue
		}
		val eqIndex = part.indexOf("=")
		// A segment without '=' such as 'flag' becomes key flag with value ''. A segment like '=x'
		// has an empty key and is dropped. Values are not percent-decoded.
		if (eqIndex < 0) {
			params.set(part, "")
			continue
		}
		val key = part.substring(0, eqIndex)
		val value = part.substring(eqIndex + 1)
		if (key.length > 0) {
			params.set(key, value)
		}
	}
	return params
}

fun safePathFromUrl(url : String) : String {
	val schemeEnd = url.indexOf("://")
	val pathStart = url.indexOf("/", if (schemeEnd >= 0) schemeEnd + 3 else 0)
	if (pathStart < 0 || url.indexOf("?") in 0 until pathStart) {
		return "/"
	}
	val queryStart = url.indexOf("?", pathStart)
	if (queryStart < 0) {
		return url.substring(pathStart)
	}
	return url.substring(pathStart, queryStart)
}

fun extractScheme(url : String) : String {
	val schemeEnd = url.indexOf("://")
	// A URL that begins with '://' (index 0) also gives an empty scheme.
	if (schemeEnd <= 0) {
		return ""
	}
	return url.substring(0, schemeEnd)
}

fun extractHost(url : String) : String {
	val schemeEnd = url.indexOf("://")
	if (schemeEnd < 0) {
		return ""
	}
	val hostStart = schemeEnd + 3
	val pathPos = url.indexOf("/", hostStart)
	val queryPos = url.indexOf("?", hostStart)
	var hostEnd = url.length
	if (pathPos >= 0) {
		hostEnd = pathPos
	}
	if (queryPos >= 0 && queryPos < hostEnd) {
		hostEnd = queryPos
	}
	if (hostEnd <= hostStart) {
		return ""
	}
	return url.substring(hostStart, hostEnd)
}

fun buildPayload(url : String, source : String) : SchemePayload {
	val queryPos = url.indexOf("?")
	val query = if (queryPos >= 0) url.substring(queryPos + 1) else ""
	val params = parseQueryToParams(query)
	val scheme = extractScheme(url)
	val host = extractHost(url)
	val path = safePathFromUrl(url)
	val now = Date.now()
	return SchemePayload(url, scheme, host, path, query, params, source, now)
}

fun emitPayload(payload : SchemePayload) {
	// The payload is cached before the callback runs, so getLatestScheme can return it even when
	// no listener is set.
	latestSchemePayload = payload
	val cb = schemeCallback
	if (cb != null) {
		cb(payload)
	}
}

fun getUrlFromIntent(intent : Intent?) : String {
	if (intent == null) {
		return ""
	}
	val uri = intent.getData()
	if (uri == null) {
		return ""
	}
	return uri.toString()
}

fun collectCurrentIntent(source : String) {
	val activity = UTSAndroid.getUniActivity()
	if (activity == null) {
		return
	}
	val intentObj = activity.getIntent()
	val url = getUrlFromIntent(intentObj)
	if (url.length == 0) {
		return
	}
	if (url == lastHandledUrl) {
		return
	}
	lastHandledUrl = url
	val payload = buildPayload(url, source)
	emitPayload(payload)
}

fun ensureResumeHook() {
	if (isResumeHookRegistered) {
		return
	}
	// The flag is set before the hook is registered, so later calls from onCreate or onScheme
	// never add a second resume listener.
	isResumeHookRegistered = true
	UTSAndroid.onAppActivityResume {
		collectCurrentIntent("onAppActivityResume")
	}
}

/**
 * 监听 scheme 消息
 * @param callback 收到 scheme 时回调
 */
fun onScheme(callback : (payload: SchemePayload) -> Unit) {
	schemeCallback = callback
	ensureResumeHook()
	// A cached payload is replayed to the new listener first. collectCurrentIntent then emits only
	// if the intent's URL differs from lastHandledUrl, so the same URL is not delivered twice
	// here.
	val latest = latestSchemePayload
	if (latest != null) {
		callback(latest)
	}
	collectCurrentIntent("onScheme")
}

/**
 * 取消监听 scheme
 */
fun offScheme() {
	schemeCallback = null
}

/**
 * 获取最近一次解析到的 scheme 数据
 * @param clearAfterRead 是否读取后清空缓存
 */
fun getLatestScheme(clearAfterRead : Boolean = false) : SchemePayload? {
	val latest = latestSchemePayload
	// Clearing the cache leaves lastHandledUrl unchanged, so the same intent URL still will not be
	// emitted again.
	if (clearAfterRead) {
		latestSchemePayload = null
	}
	return latest
}

/**
 * 清空最近一次 scheme 缓存与去重标记
 */
fun clearLatestScheme() {
	latestSchemePayload = null
	// Resetting the duplicate marker lets the next collectCurrentIntent emit the current intent's
	// URL again.
	lastHandledUrl = ""
}

/**
 * onScheme 的 JS 兼容导出
 * @param callback JS 回调
 */
fun onSchemeByJs(callback : UTSCallback) {
	// The cached fnJS is reused, or a forwarding lambda is stored first, so the JS callback is
	// wrapped only once.
	onScheme((callback.fnJS ?: run {
		callback.fnJS = { payload : SchemePayload ->
			callback.invoke(payload)
		}
		callback.fnJS
	}) as (payload: SchemePayload) -> Unit)
}

/**
 * offScheme 的 JS 兼容导出
 */
fun offSchemeByJs() {
	offScheme()
}

/**
 * getLatestScheme 的 JS 兼容导出
 * @param clearAfterRead 是否读取后清空缓存
 */
fun getLatestSchemeByJs(clearAfterRead : Boolean = false) : SchemePayload? {
	return getLatestScheme(clearAfterRead)
}

/**
 * clearLatestScheme 的 JS 兼容导出
 */
fun clearLatestSchemeByJs() {
	clearLatestScheme()
}
