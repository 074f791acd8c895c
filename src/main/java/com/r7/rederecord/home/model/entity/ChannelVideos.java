package com.r7.rederecord.home.model.entity;

import com.r7.rederecord.channels.model.entity.Channel;
import com.r7.rederecord.commom.video.model.entity.Video;

import java.io.Serializable;
import java.util.List;

/**
 * One channel and the first videos of its first program, a group of the "Todos" tab.
 */
public class ChannelVideos implements Serializable {

    private static final long serialVersionUID = 1L;

    private Channel channel;

    private List<Video> videos;

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(final Channel channel) {
        this.channel = channel;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(final List<Video> videos) {
        this.videos = videos;
    }

}
