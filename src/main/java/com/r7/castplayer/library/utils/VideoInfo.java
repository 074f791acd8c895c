package com.r7.castplayer.library.utils;

import java.io.Serializable;

/**
 * A video the lists hand to CastPlayerActivity under VIDEO_INFO_PARAM. It carries no media URL:
 * the player looks the video up by contentId.
 */
public class VideoInfo implements Serializable {

	private String title;
	private String program;
	private String publishDate;
	private String imgUrl;
	private String bigImageUrl;
	private int duration;
	private String contentId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getProgram() {
		return program;
	}

	public void setProgram(String program) {
		this.program = program;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getBigImageUrl() {
		return bigImageUrl;
	}

	public void setBigImageUrl(String bigImageUrl) {
		this.bigImageUrl = bigImageUrl;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
}
