/*
 * Checks that both purchase calls fail with a PurchaseFail carrying a platform message and a null
 * errCode, and that success is not called.
 */
import io.dcloud.uts.UTSCallback
import org.junit.Assert.*
import org.junit.Test
import uts.sdk.modules.AppleIAPWithToken.*

class AppleIAPWithTokenTest {
	val results = mutableListOf<Any?>()
	val success = object : UTSCallback() {
		override fun invoke(vararg args : Any?) {
			results.add("success")
		}
	}
	val fail = object : UTSCallback() {
		override fun invoke(vararg args : Any?) {
			results.add(args[0])
		}
	}

	// single() fails the test unless exactly one callback ran, so a success call next to the
	// failure fails it too.
	fun assertFailedWith(errMsg : String) {
		val err = results.single() as PurchaseFail
		assertEquals(errMsg, err.errMsg)
		assertNull(err.errCode)
	}

	@Test
	fun purchaseWithTokenFails() {
		purchaseWithTokenByJs("product", "guid", success, fail)
		assertFailedWith("appAccountToken 内购仅支持 iOS 平台")
	}

	@Test
	fun checkIntroOfferEligibilityFails() {
		checkIntroOfferEligibilityByJs("product", success, fail)
		assertFailedWith("首购优惠资格查询仅支持 iOS 平台")
	}
}
