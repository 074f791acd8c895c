/*
 * Holds the channel list that Gson reads from the "canais" JSON key and looks up a channel or its
 * programs by id. Each lookup builds a probe entity from the id and relies on that entity's equals
 * through List.indexOf.
 */
package com.r7.rederecord.channels.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelsResponseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@SerializedName("canais")
	private List<ChannelEntity> channels;

	public List<ChannelEntity> getChannels() {
		return channels;
	}

	public void setCanais(List<ChannelEntity> canais) {
		this.channels = canais;
	}
	
	/**
	 * Recebe um id e o procurar na lista de canais.
	 * @param channelId - id do canal
	 * @return - canal com id igual ao recebido como parâmetro
	 */
	public ChannelEntity getChannelById(String channelId) {
		// If no channel matches, indexOf returns -1 and get(-1) throws IndexOutOfBoundsException;
		// a null list throws NullPointerException.
		return channels.get(channels.indexOf(new ChannelEntity(channelId)));
	}
	
	/**
	 * Walks the channels in list order and returns the first program whose equals matches the id.
	 * Returns null when nothing matches or the list is null.
	 */
	public ChannelProgramEntity getProgram(String programId){
		if(channels != null){
			for(ChannelEntity canalEntity : channels){
				if(canalEntity.getPrograms() != null){
					int index = canalEntity.getPrograms().indexOf(new ChannelProgramEntity(programId));
					if(index >= 0){
						return canalEntity.getPrograms().get(index);
					} 
				}
			}
		}
		return null;
	}
	
	
	public List<ChannelProgramEntity> getProgramsByChannelId(String channelId){
		List<ChannelProgramEntity> programList = null;
		ChannelEntity channel = new ChannelEntity(channelId);
		
		if(channels != null && !channels.isEmpty()){
			int index = channels.indexOf(channel);
			// Returns whatever getPrograms gives for the match. A new empty list comes back when
			// the channel list is null, empty or has no match.
			programList = (index >= 0 ? channels.get(index).getPrograms() : new ArrayList<ChannelProgramEntity>());
		} else {
			programList = new ArrayList<ChannelProgramEntity>();
		}
		
		return programList; 
	}
}
