package com.r7.rederecord.channels.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A channel of the list served at /v1/rederecord-videos/canais/mobile (inside "canais"). JSON keys:
 * "titulo", "imagem", "programas". Extras shown as channel tiles are built locally as LINK
 * channels with a target URL and a description.
 */
public class Channel implements Serializable {

	private static final long serialVersionUID = 1L;

	public enum ChannelType {
		CHANNEL, LINK
	}

	@SerializedName("titulo")
	private String title;

	@SerializedName("imagem")
	private String image;

	@SerializedName("programas")
	private List<ChannelProgram> programs;

	private ChannelType type = ChannelType.CHANNEL;

	private String targetUrl;

	private String description;

	public Channel() {
	}

	public Channel(String title, String image, ChannelType type, String targetUrl, String description) {
		this.title = title;
		this.image = image;
		this.type = type;
		this.targetUrl = targetUrl;
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public List<ChannelProgram> getPrograms() {
		return programs;
	}

	public ChannelType getType() {
		return type;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public int hashCode() {
		return title == null ? 0 : title.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Channel other = (Channel) obj;
		return title == null ? other.title == null : title.equals(other.title);
	}
}
