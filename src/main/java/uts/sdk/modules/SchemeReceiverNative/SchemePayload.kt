package uts.sdk.modules.SchemeReceiverNative

import io.dcloud.uts.UTSJSONObject

/**
 * scheme 解析结果。
 */
open class SchemePayload(
	/**
	 * 原始完整 scheme url
	 */
	var url : String,
	/**
	 * scheme 协议部分
	 */
	var scheme : String,
	/**
	 * host 部分
	 */
	var host : String,
	/**
	 * path 部分（不含 query）
	 */
	var path : String,
	/**
	 * 原始 query 字符串（不含 ?）
	 */
	var query : String,
	/**
	 * query 参数解析结果
	 */
	var params : UTSJSONObject,
	/**
	 * 来源标记
	 */
	var source : String,
	/**
	 * 解析时间戳（ms）
	 */
	var timestamp : Number
)
