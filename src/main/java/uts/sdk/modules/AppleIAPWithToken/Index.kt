/*
 * Android versions of two purchase features that work only on iOS. Each lambda ignores its
 * product, user and success arguments. It builds a PurchaseFail with a fixed message and passes it
 * to fail if fail is not null, so success is never called. The ByJs functions turn UTSCallback
 * objects into Kotlin function types and then delegate to these lambdas.
 */
package uts.sdk.modules.AppleIAPWithToken

import io.dcloud.uts.UTSCallback

/**
 * Android 端不支持 appAccountToken 内购，直接回调失败。
 */
val purchaseWithToken: (
	productId: String,
	userGuid: String,
	success: (res: Any) -> Unit,
	fail: ((err: PurchaseFail) -> Unit)?
) -> Unit = { _, _, _, fail ->
	val err = PurchaseFail("appAccountToken 内购仅支持 iOS 平台")
	fail?.invoke(err)
}

/**
 * Android 端不支持首购优惠资格查询，直接回调失败。
 */
val checkIntroOfferEligibility: (
	productId: String,
	success: (res: Any) -> Unit,
	fail: ((err: PurchaseFail) -> Unit)?
) -> Unit = { _, _, fail ->
	val err = PurchaseFail("首购优惠资格查询仅支持 iOS 平台")
	fail?.invoke(err)
}

fun purchaseWithTokenByJs(productId: String, userGuid: String, success: UTSCallback, fail: UTSCallback) {
	purchaseWithToken(
		productId, userGuid,
		(success.fnJS ?: run {
			// The callback's cached fnJS is reused when set. Otherwise a lambda that forwards to
			// invoke is stored there first, so repeated calls with the same UTSCallback pass the
			// same function object.
			success.fnJS = { result: Any -> success.invoke(result) }
			success.fnJS
		}) as (res: Any) -> Unit,
		(fail.fnJS ?: run {
			fail.fnJS = { err: PurchaseFail -> fail.invoke(err) }
			fail.fnJS
		}) as (err: PurchaseFail) -> Unit
	)
}

/**
 * Uses the same fnJS adapter as purchaseWithTokenByJs; only the fail adapter is ever called here.
 */
fun checkIntroOfferEligibilityByJs(productId: String, success: UTSCallback, fail: UTSCallback) {
	checkIntroOfferEligibility(productId,
		(success.fnJS ?: run {
			success.fnJS = { result: Any -> success.invoke(result) }
			success.fnJS
		}) as (res: Any) -> Unit,
		(fail.fnJS ?: run {
			fail.fnJS = { err: PurchaseFail -> fail.invoke(err) }
			fail.fnJS
		}) as (err: PurchaseFail) -> Unit
	)
}
