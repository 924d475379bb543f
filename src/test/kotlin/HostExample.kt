// The host example: plays the uni-app runtime's part for the three modules, under Robolectric.
// Start it with: mvn -q test -Dtest=HostExample -Durls='URL URL ...'
import android.app.Activity
import android.content.Intent
import android.net.Uri
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSCallback
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uts.sdk.modules.AppleIAPWithToken.*
import uts.sdk.modules.SchemeReceiverNative.*
import uts.sdk.modules.ULinkReceiverNative.*

@RunWith(RobolectricTestRunner::class)
class HostExample {
	fun describe(value : Any?) : String = when (value) {
		is SchemePayload -> with(value) {
			"url=$url scheme=$scheme host=$host path=$path query=$query params=$params source=$source timestamp=$timestamp"
		}
		is PurchaseFail -> "errMsg=${value.errMsg} errCode=${value.errCode}"
		else -> "$value"
	}

	/** A JS function as the runtime hands it in: prints what it is called with. */
	fun printer(call : String) = object : UTSCallback() {
		override fun invoke(vararg args : Any?) = args.forEach { println("$call: ${describe(it)}") }
	}

	fun view(url : String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

	@Test
	fun run() {
		val urls = System.getProperty("urls", "demo://open/detail?id=7&tab=2 demo://pay?order=9").split(" ").filter { it.isNotEmpty() }
		val application = RuntimeEnvironment.getApplication()
		application.registerActivityLifecycleCallbacks(UTSAndroid)
		SchemeReceiverNativeHookProxyByJs().onCreateByJs(application)
		val activity = Robolectric.buildActivity(Activity::class.java, view(urls[0])).setup()
		onSchemeByJs(printer("onSchemeByJs"))
		for (url in urls.drop(1)) {
			// As the host's onNewIntent does: the new intent, then pause and resume.
			activity.get().intent = view(url)
			activity.pause().resume()
		}
		println("getLatestSchemeByJs(true): ${describe(getLatestSchemeByJs(true))}")
		println("getLatestSchemeByJs(): ${describe(getLatestSchemeByJs())}")
		clearLatestSchemeByJs()
		offSchemeByJs()
		purchaseWithTokenByJs("product", "guid", printer("purchaseWithTokenByJs success"), printer("purchaseWithTokenByJs fail"))
		checkIntroOfferEligibilityByJs("product", printer("checkIntroOfferEligibilityByJs success"), printer("checkIntroOfferEligibilityByJs fail"))
		onUniversalLinkByJs(printer("onUniversalLinkByJs"))
		println("getLatestUniversalLinkByJs(): ${getLatestUniversalLinkByJs()}")
		clearLatestUniversalLinkByJs()
		offUniversalLinkByJs()
	}
}
