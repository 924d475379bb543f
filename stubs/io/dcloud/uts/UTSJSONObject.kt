// Stand-in for the uni-app runtime's UTSJSONObject (io.dcloud.uts), which no registry serves.
package io.dcloud.uts

import org.json.JSONObject

open class UTSJSONObject {
	private val pairs = LinkedHashMap<String, Any?>()

	fun set(key : String, value : Any?) {
		pairs[key] = value
	}

	/** The pairs as JSON text, in the order they were set. */
	override fun toString() : String = JSONObject(pairs as Map<*, *>).toString()
}
