package com.r7.rederecord.channels.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A program of a channel ("programas"). JSON keys: "id" (the grid program id), "titulo",
 * "categoria" (categoryPath of its videos), "id_editoria", "imagem", "logo". Programs are equal when
 * their ids are, so a probe built from an id finds the stored program.
 */
public class ChannelProgram implements Serializable, Comparable<ChannelProgram> {

	private static final long serialVersionUID = 1L;

	/**
	 * The customize screens list a channel's programs sorted by title.
	 */
	@Override
	public int compareTo(ChannelProgram another) {
		return this.title.compareTo(another.title);
	}

	@SerializedName("id")
	private String id;

	@SerializedName("titulo")
	private String title;

	@SerializedName("categoria")
	private String category;

	@SerializedName("id_editoria")
	private String idEditoria;

	@SerializedName("imagem")
	private String image;

	@SerializedName("logo")
	private String logo;

	public ChannelProgram() {
	}

	public ChannelProgram(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCategory() {
		return category;
	}

	public String getIdEditoria() {
		return idEditoria;
	}

	public String getImage() {
		return image;
	}

	public String getLogo() {
		return logo;
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		ChannelProgram other = (ChannelProgram) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}
}
