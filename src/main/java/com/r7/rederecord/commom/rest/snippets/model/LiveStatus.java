/*
 * Gson model of a live-stream listing: a name and a list of items, each with URLs, ids, a logo and
 * two flags that arrive as strings.
 */
package com.r7.rederecord.commom.rest.snippets.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LiveStatus {

	public String name;

	public ArrayList<LiveItem> itens;

	public static class LiveItem {

		public String url;

		/**
		 * Accepts either spelling of the key, so both casings fill the same field.
		 */
		@SerializedName(value = "mediaM3u8", alternate = { "mediaM3U8" })
		public String mediaM3u8;

		@SerializedName("ativo")
		private String active;

		@SerializedName("ads-ativo")
		private String adsEnabled;

		public String name;

		public String id;

		public String logo;

		/**
		 * True only for the exact string "sim"; null or any other text, including another letter
		 * case, gives false.
		 */
		public boolean isActive() {
			return TextUtils.equals(active, "sim");
		}

		public boolean areAdsEnabled() {
			return TextUtils.equals(adsEnabled, "sim");
		}
	}
}
