// Stand-in for the uni-app runtime's UTSCallback (io.dcloud.uts), which no registry serves.
// The host hands in a subclass for each JS function.
package io.dcloud.uts

abstract class UTSCallback {
	/** The Kotlin wrapper made for this JS function on its first use. */
	var fnJS : Any? = null

	abstract fun invoke(vararg args : Any?)
}
