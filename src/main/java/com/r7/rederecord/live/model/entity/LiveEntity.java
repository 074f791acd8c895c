/*
 * Holds one live stream entry as Gson fills it from JSON, with stream addresses in several
 * formats, a logo image and a program label. Equality and hashing depend on the id alone.
 */
package com.r7.rederecord.live.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("id")
	private String id;

	@SerializedName("mediaM3u8")
	private String mediaM3u8;

	@SerializedName("mediaRtsp")
	private String mediaRtsp;

	/**
	 * Gson fills this from the JSON key "url", and logoUrl from "image", so these field names
	 * differ from the keys on the wire.
	 */
	@SerializedName("url")
	private String mediaF4m;

	@SerializedName("image")
	private String logoUrl;

	@SerializedName("program")
	private String program;

	public String getId() {
		return this.id;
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
		return program;
	}

	public void setProgram(String program) {
		this.program = program;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the id takes part, matching equals. A null id gives 31 * 1 + 0 = 31.
		result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing classes means an instance of a subclass never equals a plain LiveEntity, even
		// when the ids match.
		if (getClass() != obj.getClass())
			return false;
		LiveEntity other = (LiveEntity) obj;
		// Two entities that both have null ids count as equal; otherwise the ids are compared with
		// String.equals.
		if (this.id == null) {
			if (other.id != null)
				return false;
		} else if (!this.id.equals(other.id))
			return false;
		return true;
	}
}
