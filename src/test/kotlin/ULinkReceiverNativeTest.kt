/*
 * Checks that registering a universal link listener calls it nothing at once, and that the cache
 * can be read, cleared on read, or cleared outright.
 */
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject
import org.junit.Assert.*
import org.junit.Test
import uts.sdk.modules.ULinkReceiverNative.*

class ULinkReceiverNativeTest {
	@Test
	fun onlyLogsAndKeepsCacheApi() {
		var calls = 0
		onUniversalLinkByJs(object : UTSCallback() {
			override fun invoke(vararg args : Any?) {
				calls++
			}
		})
		assertEquals(0, calls)
		val payload = UniversalLinkPayload("https://a.b/p?x=1", "/p", "x=1", UTSJSONObject(), "test", 1)
		// The test fills the cache field itself, since nothing here produces a link.
		latestUniversalLinkPayload = payload
		assertSame(payload, getLatestUniversalLink(true))
		assertNull(getLatestUniversalLink())
		latestUniversalLinkPayload = payload
		clearLatestUniversalLink()
		assertNull(getLatestUniversalLink())
	}
}
