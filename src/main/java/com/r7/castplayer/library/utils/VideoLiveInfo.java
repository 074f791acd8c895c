package com.r7.castplayer.library.utils;

/**
 * A live stream handed to CastLivePlayerActivity under VIDEO_INFO_PARAM: the stream URL (null
 * when the program has no live) and the program's Twitter data.
 */
public class VideoLiveInfo extends VideoInfo {

	private String url;
	private String twitterShowId;
	private String twitterShowHashtag;
	private String twitterShowTweets;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTwitterShowId(String twitterShowId) {
		this.twitterShowId = twitterShowId;
	}

	public void setTwitterShowHashtag(String twitterShowHashtag) {
		this.twitterShowHashtag = twitterShowHashtag;
	}

	public void setTwitterShowTweets(String twitterShowTweets) {
		this.twitterShowTweets = twitterShowTweets;
	}
}
