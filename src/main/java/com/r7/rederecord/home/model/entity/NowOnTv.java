package com.r7.rederecord.home.model.entity;

import com.r7.rederecord.channels.model.entity.Channel;
import com.r7.rederecord.commom.video.model.entity.Video;
import com.r7.rederecord.grid.model.entity.GridProgramEntity;
import com.r7.rederecord.live.model.entity.Live;

import java.io.Serializable;
import java.util.List;

/**
 * The "Agora na TV" page: the program on air now, its live stream (null when none is active),
 * the programs that follow it, its latest videos and the channel that holds it.
 */
public class NowOnTv implements Serializable {

    private static final long serialVersionUID = 1L;

    private GridProgramEntity program;

    private Live live;

    private List<GridProgramEntity> nextPrograms;

    private List<Video> videos;

    private Channel channel;

    public GridProgramEntity getProgram() {
        return program;
    }

    public void setProgram(final GridProgramEntity program) {
        this.program = program;
    }

    public Live getLive() {
        return live;
    }

    public void setLive(final Live live) {
        this.live = live;
    }

    public List<GridProgramEntity> getNextPrograms() {
        return nextPrograms;
    }

    public void setNextPrograms(final List<GridProgramEntity> nextPrograms) {
        this.nextPrograms = nextPrograms;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(final List<Video> videos) {
        this.videos = videos;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(final Channel channel) {
        this.channel = channel;
    }

}
