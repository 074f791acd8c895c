/*
 * The channel list as decoded by Gson from the "canais" field, with lookups that find a program by
 * id. Each lookup scans the channels in order and the programs inside each one, and the first
 * match wins. getChProgram matches through indexOf with a probe ChannelProgram built from the id,
 * so it depends on ChannelProgram's equals. The other two compare ids with TextUtils.equals, which
 * also counts two null ids as equal.
 */
package com.r7.rederecord.channels.model.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChannelsResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@SerializedName("canais")
	private List<Channel> channels;

	public List<Channel> getChannels() {
		return channels;
	}

	/**
	 * The setter's name differs from the getter's, which matters to code that pairs accessors by
	 * name.
	 */
	public void setCanais(List<Channel> channels) {
		this.channels = channels;
	}
	
	public ChannelProgram getChProgram(String id) {
		
		if ( channels != null ) {
			for( Channel canal : channels ) {			
				if ( canal.getPrograms() != null ) {
					// The probe carries only the id, so the match depends entirely on how
					// ChannelProgram defines equals.
					int ix = canal.getPrograms().indexOf(new ChannelProgram(id)); 
					if ( ix >= 0 ) {
						return canal.getPrograms().get(ix);
					}
				}
			}			
		}
		
		return null;
	}

	/**
	 * When no program has this id, the first channel is returned, or null if there are no channels.
	 */
	public Channel getChannelByProgramId(String id) {
		if ( channels != null ) {
			for( Channel channel : channels ) {			
				if ( channel.getPrograms() != null ) {				
					for (ChannelProgram channelProgram : channel.getPrograms()) {
						if (TextUtils.equals(channelProgram.getId(), id)) {
							return channel;
						}
					}
				}
			}			
		}
		
		return ( channels == null || channels.isEmpty() ) ? null : channels.get(0);
	}
	
	public String getCategoryByProgramId(String id){
		if ( channels != null ) {
			for( Channel channel : channels ) {			
				if ( channel.getPrograms() != null ) {				
					for (ChannelProgram channelProgram : channel.getPrograms()) {
						if (TextUtils.equals(channelProgram.getId(), id)) {
							return channelProgram.getCategory();
						}
					}
				}
			}			
		}
		// Unlike getChannelByProgramId, a miss here yields null rather than a fallback.
		return null;
	}
	

}
