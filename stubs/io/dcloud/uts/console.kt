// Stand-in for the uni-app runtime's console (io.dcloud.uts), which no registry serves.
package io.dcloud.uts

object console {
	fun log(vararg args : Any?) {
		println(args.joinToString(" "))
	}
}
