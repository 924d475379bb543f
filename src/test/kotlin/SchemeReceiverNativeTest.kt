/*
 * Drives the scheme receiver under Robolectric the way the host does. UTSAndroid is registered for
 * lifecycle callbacks, the hook proxy's onCreate runs, and then an activity is set up with a view
 * intent. Each resume of that activity is when the module reads the intent's URL. Tests check the
 * cached payload, how listeners get the cached URL and new ones, and the URL parsing helpers.
 * reset clears the listener and cache before each test, and finish tears the activity down, so no
 * state carries over.
 */
import android.app.Activity
import android.content.Intent
import android.net.Uri
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import uts.sdk.modules.SchemeReceiverNative.*

@RunWith(RobolectricTestRunner::class)
class SchemeReceiverNativeTest {
	val first = "demo://open/detail?id=7&tab=2"
	val received = mutableListOf<SchemePayload>()
	val callback = object : UTSCallback() {
		override fun invoke(vararg args : Any?) {
			received.add(args[0] as SchemePayload)
		}
	}
	// Null until start runs, so finish skips teardown in tests that never start an activity.
	var activity : ActivityController<Activity>? = null

	// A null url gives an intent with no data, which intentWithoutDataEmitsNothing uses.
	fun view(url : String?) = Intent(Intent.ACTION_VIEW, url?.let { Uri.parse(it) })

	/** Starts the app as the host does: the hook proxy's onCreate, then an activity resumed with url. */
	fun start(url : String?) {
		val application = RuntimeEnvironment.getApplication()
		// Needed before setup(), since resume listeners only run from
		// UTSAndroid.onActivityResumed.
		application.registerActivityLifecycleCallbacks(UTSAndroid)
		SchemeReceiverNativeHookProxy().onCreate(application)
		activity = Robolectric.buildActivity(Activity::class.java, view(url)).setup()
	}

	/** Hands url to the running activity as the host's onNewIntent does. */
	fun deliver(url : String) {
		activity!!.get().intent = view(url)
		// The resume that follows the pause is what makes the module read the new intent.
		activity!!.pause().resume()
	}

	@Before
	fun reset() {
		// Module state outlives a test, so each one starts with no listener and an empty cache.
		offScheme()
		clearLatestScheme()
	}

	@After
	fun finish() {
		activity?.pause()?.stop()?.destroy()
	}

	@Test
	fun launchUrlIsCaughtOnResume() {
		val before = System.currentTimeMillis()
		start(first)
		val payload = getLatestScheme()!!
		assertEquals(listOf(first, "demo", "open", "/detail", "id=7&tab=2", "onAppActivityResume"),
			listOf(payload.url, payload.scheme, payload.host, payload.path, payload.query, payload.source))
		assertEquals("""{"id":"7","tab":"2"}""", payload.params.toString())
		// The payload's timestamp must fall between the clock read before start and now.
		assertTrue(payload.timestamp.toLong() in before..System.currentTimeMillis())
	}

	@Test
	fun onSchemeReplaysThenDeliversEachUrlOnce() {
		start(first)
		// Registering replays the cached launch URL first, then deliver adds the second one.
		onSchemeByJs(callback)
		deliver("demo://pay?order=9")
		// A second resume on the same intent must not deliver its URL again.
		activity!!.pause().resume()
		assertEquals(listOf(first, "demo://pay?order=9"), received.map { it.url })
		assertEquals("onAppActivityResume", received[1].source)
	}

	@Test
	fun offSchemeStopsDeliveryButKeepsCache() {
		start(first)
		// The plain Kotlin overload, taking a lambda instead of a UTSCallback.
		onScheme { received.add(it) }
		offScheme()
		deliver("demo://pay?order=9")
		assertEquals(listOf(first), received.map { it.url })
		assertEquals("demo://pay?order=9", getLatestScheme()!!.url)
	}

	@Test
	fun getLatestSchemeClearsAfterRead() {
		start(first)
		// Passing true returns the payload and empties the cache.
		assertEquals(first, getLatestScheme(true)!!.url)
		assertNull(getLatestScheme())
	}

	@Test
	fun clearLatestSchemeLetsSameUrlComeAgain() {
		start(first)
		clearLatestScheme()
		onSchemeByJs(callback)
		// The cache was just cleared, yet registering still delivers the activity's URL, tagged
		// source onScheme.
		assertEquals(listOf("onScheme"), received.map { it.source })
		clearLatestScheme()
		// With the cache cleared again, the same URL counts as new on the next resume.
		activity!!.pause().resume()
		assertEquals(listOf(first, first), received.map { it.url })
	}

	@Test
	fun intentWithoutDataEmitsNothing() {
		start(null)
		assertNull(getLatestScheme())
	}

	@Test
	fun jsWrapperIsMadeOnceAndReused() {
		start(first)
		onSchemeByJs(callback)
		// fnJS holds the wrapper made on first registration, and a second registration reuses it
		// as the module's schemeCallback.
		val wrapper = callback.fnJS
		onSchemeByJs(callback)
		assertSame(wrapper, callback.fnJS)
		assertSame(wrapper, schemeCallback)
		// Each of the two registrations replays the launch URL once.
		assertEquals(2, received.size)
	}

	@Test
	fun urlParsingRules() {
		// A key with no '=' gets an empty value, an empty key is dropped, and only the first '='
		// splits key from value.
		assertEquals("""{"a":"1","b":"","c":"2=3"}""", parseQueryToParams("a=1&b&=x&c=2=3").toString())
		assertEquals("{}", parseQueryToParams("").toString())
		// The scheme is empty when nothing comes before "://" or when "://" is absent.
		assertEquals("", extractScheme("://x"))
		assertEquals("", extractScheme("demo:x"))
		assertEquals("pay", extractHost("demo://pay?next=/a"))
		// With no path, the path is "/", and a slash inside the query is not taken as one.
		assertEquals("/", safePathFromUrl("demo://pay"))
		assertEquals("/", safePathFromUrl("demo://pay?next=/a"))
	}
}
