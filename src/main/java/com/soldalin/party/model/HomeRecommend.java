/*
 * Home recommendation reply with city blocks and a token flag, plus a local from field recording
 * where the data came from.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeRecommend {
	@SerializedName("recommend")
	public List<ActivityRecommend> activityItems;
	@SerializedName("token")
	public int token;

	/** 数据来源 */
	public static final int FROM_NETWORK = 0;
	public static final int FROM_CACHE = 1;
	public static final int FROM_CACHE_NO_NETWORK = 2;

	public transient int from = FROM_NETWORK;

	/**
	 * from is transient, so Gson never sets it and it stays FROM_NETWORK unless code changes it.
	 * Only network data with token 0 asks for logout; cached data never does.
	 */
	public boolean shouldLoginOut() {
		return from == FROM_NETWORK && token == 0;
	}
}
