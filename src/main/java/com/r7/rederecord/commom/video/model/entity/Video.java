/*
 * Holds one video record read from JSON by Gson, each field mapped from a Portuguese key through
 * SerializedName. Every accessor but getTime reads or stores its field unchanged; getTime shortens
 * minute and hour wording on the way out. It is Serializable with a fixed version id, so whole
 * records can be written and read back as objects.
 */
package com.r7.rederecord.commom.video.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Video implements Serializable {

	/**
	 * Fixed version id, so serialized records stay readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	@SerializedName("titulo")
	private String title;
	
	@SerializedName("descricao")
	private String description;
	
	@SerializedName("linha_fina")
	private String subDescription;
	
	@SerializedName("url_integra")
	private String detailUrl;

	@SerializedName("url_mp4")
	private String mp4Url;
	
	@SerializedName("imagem")
	private String image;
	
	@SerializedName("original_id")
	private String originalId;
	
	@SerializedName("programa")
	private String program;
	
	@SerializedName("imagem_programa")
	private String programImage;
	
	@SerializedName("data_de_publicacao")
	private String publishDate;
	
	@SerializedName("hora_de_publicacao")
	private String publishHour;
	
	@SerializedName("categoria")
	private String categoria;
	
	/**
	 * A primitive long, so it reads as 0 when the JSON key is absent, instead of null.
	 */
	@SerializedName("qtd_views")
	private long views;
	
	@SerializedName("tempo")
	private String time;
	
	@SerializedName("spitfire_id")
	private String spitfireId;
	
	/**
	 * Separate from originalId, which VideosDao.getVideo takes as its lookup key.
	 */
	@SerializedName("id")
	private String id;
	
	@SerializedName("editoria")
	private String editoria;
	
	@SerializedName("id_editoria")
	private String idEditoria;
	
	/**
	 * A primitive int, so a missing key leaves 0.
	 */
	@SerializedName("media_duration")
	private int mediaDuration;

	public String getCategoria() {
		return categoria;
	}
	
	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getOriginalId() {
		return originalId;
	}

	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}

	public String getProgram() {
		return program;
	}

	public void setProgram(String program) {
		this.program = program;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getPublishHour() {
		return publishHour;
	}

	public void setPublishHour(String publishHour) {
		this.publishHour = publishHour;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSubDescription() {
		return subDescription;
	}

	public void setSubDescription(String subDescription) {
		this.subDescription = subDescription;
	}

	public String getProgramImage() {
		return programImage;
	}

	public void setProgramImage(String programImage) {
		this.programImage = programImage;
	}

	public long getViews() {
		return views;
	}

	public void setViews(long views) {
		this.views = views;
	}

	/**
	 * Each pattern replaces only its first match and needs exactly one whitespace character
	 * between number and word. For example "12 minutos" gives "12m", and "1 hora 5 minutos"
	 * becomes "1 hora 5m" and then "1h 5m". A null time stays null.
	 */
	public String getTime() {
		return time != null ? time
				.replaceFirst("(\\d+)(\\s)minuto(s)?", "$1m")
				.replaceFirst("(\\d+)(\\s)hora(s)?", "$1h") : null;
	}

	/**
	 * Stores the raw text; the shortening is applied only when getTime reads it.
	 */
	public void setTime(String time) {
		this.time = time;
	}

	public String getSpitfireId() {
		return spitfireId;
	}

	public void setSpitfireId(String spitfireId) {
		this.spitfireId = spitfireId;
	}

	public String getMp4Url() {
		return mp4Url;
	}

	public void setMp4Url(String mp4Url) {
		this.mp4Url = mp4Url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEditoria() {
		return editoria;
	}

	public void setEditoria(String editoria) {
		this.editoria = editoria;
	}

	public String getIdEditoria() {
		return idEditoria;
	}

	public void setIdEditoria(String idEditoria) {
		this.idEditoria = idEditoria;
	}

	public int getMediaDuration() {
		return mediaDuration;
	}

	public void setMediaDuration(int mediaDuration) {
		this.mediaDuration = mediaDuration;
	}
}
