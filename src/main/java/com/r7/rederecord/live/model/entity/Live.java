/*
 * Serializable entity for one live channel, mapped by Gson from the keys id, mediaM3u8, mediaRtsp,
 * url, image and program. Equality and hash use only id, so two instances with the same id count
 * as duplicates in sets and maps whatever their media fields hold. Two flags, both true by
 * default, carry ads and grid-loading choices with their own setters and getters.
 */
package com.r7.rederecord.live.model.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Live implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@SerializedName("id")
	private String id;
	@SerializedName("mediaM3u8")
	private String mediaM3u8;
	@SerializedName("mediaRtsp")
	private String mediaRtsp;
	/**
	 * The JSON key url lands in mediaF4m, and image lands in logoUrl.
	 */
	@SerializedName("url")
	private String mediaF4m;
	@SerializedName("image")
	private String logoUrl;
	@SerializedName("program")
	private String program;
	
	// indica se os anúncios pre-roll devem ser exibidos
	private boolean adsEnabled = true;
	
	// Indica que o video deve ser carregado da chamada getLives
	private boolean loadFromGrid = true;
	
	public void setAdsEnabled(boolean adsEnabled) {
		this.adsEnabled = adsEnabled;
	}
	public boolean areAdsEnabled() {
		return adsEnabled;
	}

	
	public  void setLoadFromGrid(boolean loadFromGrid){
		this.loadFromGrid = loadFromGrid;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getMediaM3u8() {
		return mediaM3u8;
	}
	public void setMediaM3u8(String mediaM3u8) {
		this.mediaM3u8 = mediaM3u8;
	}
	
	public String getMediaRtsp() {
		return mediaRtsp;
	}
	public void setMediaRtsp(String mediaRtsp) {
		this.mediaRtsp = mediaRtsp;
	}
	
	public String getMediaF4m() {
		return mediaF4m;
	}
	public void setMediaF4m(String mediaF4m) {
		this.mediaF4m = mediaF4m;
	}
	
	public String getLogoUrl() {
		return logoUrl;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	public String getProgram() {		
		// Never returns null or empty: either case gives the text undefined.
		return TextUtils.isEmpty(program) ? "undefined" : program;
	}
	public void setProgram(String program) {
		this.program = program;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only id feeds the hash: a null id gives 31 * 1 + 0 = 31.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Live other = (Live) obj;
		// Two null ids are equal, which matches hashCode giving zero for a null id.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
	
	public boolean shouldLoadFromGrid(){
		return loadFromGrid;
	}
}
