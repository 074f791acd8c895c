package com.r7.adv.model;

/**
 * 
 * Classe Modelo para passar os dados do video para as regras.
 *
 */
public class Advertising {
	
	private String videoId;
	
	private String videoTitle;
	
	private String videoProgram;
	
	private String videoUrl;
	
	private String viewSize;
	
	
	/**
	 * ComScoreConf treats zero or less as unknown, which lets its setVideoLenght fill the value in
	 * later.
	 */
	private long videoLenght;
	
	/**
	 * AnametrixConf treats zero or less as the start of playback.
	 */
	private long videoCurrentPosition;
	
	
	// Para saber qual a acao em tal momento do video e do ad
	private AdState videoAction;
	
	
	
	/**
	 * Chooses the ad branch in AkamaiConf and ComScoreConf, and is sent to ComScore as ns_st_ad.
	 */
	private boolean isAd;

	/**
	 * Chooses the Akamai configuration at construction, and is sent to ComScore as ns_st_li.
	 */
	private boolean isLive;
	
	private boolean isPlaying;
	
	/**
	 * Separated by "/". Null is allowed and sets no category.
	 */
	private String categoryPath;
	
	/**
	 * Sent as ns_st_cn, and stays 0 if it is never set.
	 */
	private int clipNumber;
	
	
	/**
	 * @return the clipNumber
	 */
	public int getClipNumber() {
		return clipNumber;
	}

	/**
	 * @param clipNumber the clipNumber to set
	 */
	public void setClipNumber(int clipNumber) {
		this.clipNumber = clipNumber;
	}

	/**
	 * @return the videoId
	 */
	public String getVideoId() {
		return videoId;
	}

	/**
	 * @param videoId the videoId to set
	 */
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	/**
	 * @return the videoTitle
	 */
	public String getVideoTitle() {
		return videoTitle;
	}

	/**
	 * @param videoTitle the videoTitle to set
	 */
	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	/**
	 * @return the videoProgram
	 */
	public String getVideoProgram() {
		return videoProgram;
	}

	/**
	 * @param videoProgram the videoProgram to set
	 */
	public void setVideoProgram(String videoProgram) {
		this.videoProgram = videoProgram;
	}

	/**
	 * @return the videoUrl
	 */
	public String getVideoUrl() {
		return videoUrl;
	}

	/**
	 * @param videoUrl the videoUrl to set
	 */
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	/**
	 * @return the viewSize
	 */
	public String getViewSize() {
		return viewSize;
	}

	/**
	 * @param viewSize the viewSize to set
	 */
	public void setViewSize(String viewSize) {
		this.viewSize = viewSize;
	}

	/**
	 * @return the videoLenght
	 */
	public long getVideoLenght() {
		return videoLenght;
	}

	/**
	 * @param videoLenght the videoLenght to set
	 */
	public void setVideoLenght(long videoLenght) {
		this.videoLenght = videoLenght;
	}

	/**
	 * @return the videoCurrentPosition
	 */
	public long getVideoCurrentPosition() {
		return videoCurrentPosition;
	}

	/**
	 * @param videoCurrentPosition the videoCurrentPosition to set
	 */
	public void setVideoCurrentPosition(long videoCurrentPosition) {
		this.videoCurrentPosition = videoCurrentPosition;
	}

	/**
	 * @return the videoAction
	 */
	public AdState getVideoAction() {
		return videoAction;
	}

	/**
	 * @param videoAction the videoAction to set
	 */
	public void setVideoAction(AdState videoAction) {
		// Must be non-null before notifyAdv, because every conf switches on it and a switch on a
		// null enum throws NullPointerException.
		this.videoAction = videoAction;
	}

	/**
	 * @return the isAd
	 */
	public boolean isAd() {
		return isAd;
	}

	/**
	 * @param isAd the isAd to set
	 */
	public void setAd(boolean isAd) {
		this.isAd = isAd;
	}

	/**
	 * @return the isLive
	 */
	public boolean isLive() {
		return isLive;
	}

	/**
	 * @param isLive the isLive to set
	 */
	public void setLive(boolean isLive) {
		this.isLive = isLive;
	}

	/**
	 * @return the isPlaying
	 */
	public boolean isPlaying() {
		return isPlaying;
	}

	/**
	 * @param isPlaying the isPlaying to set
	 */
	public void setPlaying(boolean isPlaying) {
		this.isPlaying = isPlaying;
	}

	/**
	 * @return the categoryPath
	 */
	public String getCategoryPath() {
		return categoryPath;
	}

	/**
	 * @param categoryPath the categoryPath to set
	 */
	public void setCategoryPath(String categoryPath) {
		this.categoryPath = categoryPath;
	}
	
	/**
	 * No conf handles every state. An unhandled state sends only metadata or nothing at all.
	 */
	public enum AdState {
		ERROR, BUFFER, BUFFER_END, PLAY, PAUSE, STOP, COMPLETE, CLOSE, NONE
	}

}
