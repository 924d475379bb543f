/*
 * Error object given to fail callbacks, holding a message and an optional code.
 */
package uts.sdk.modules.AppleIAPWithToken

open class PurchaseFail(
	/** 错误原因 */
	public var errMsg : String,
	/** 错误码（部分场景会提供） */
	public var errCode : String? = null
)
