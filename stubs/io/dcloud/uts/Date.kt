// Stand-in for the uni-app runtime's Date (io.dcloud.uts), which no registry serves.
package io.dcloud.uts

object Date {
	/** The current time in ms. */
	fun now() : Number = System.currentTimeMillis()
}
