/*
 * Holds one Universal Link's data; the constructor copies its six arguments into mutable
 * properties that callers can later read or reassign.
 */
package uts.sdk.modules.ULinkReceiverNative

import io.dcloud.uts.UTSJSONObject

open class UniversalLinkPayload(
	url: String,
	path: String,
	query: String,
	params: UTSJSONObject,
	source: String,
	timestamp: Number
) {
	lateinit var url: String
	lateinit var path: String
	lateinit var query: String
	lateinit var params: UTSJSONObject
	lateinit var source: String
	lateinit var timestamp: Number

	/**
	 * Sets every lateinit property here, so none throws when first read.
	 */
	init {
		this.url = url
		this.path = path
		this.query = query
		this.params = params
		this.source = source
		this.timestamp = timestamp
	}
}
