/*
 * Holds one Gson-mapped program entry: its id, name, start hour text, category, images,
 * descriptions, states, schedules, and chat and Twitter data. Besides accessors, it turns the
 * start hour, written like 21h30, into minutes for sorting. Joined with a dd/MM/yyyy day string,
 * the hour also becomes a Date. That Date feeds getKey, isVisible and isStarted, which decide
 * whether a program should still be listed or has begun, treating hours before 4 as the following
 * early morning. hashCode depends only on hour and id.
 */
package com.r7.rederecord.grid.model.entity;

import android.annotation.SuppressLint;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class GridProgramEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final String TAG = GridProgramEntity.class.getSimpleName();

	@SerializedName("id")
	private String id;

	@SerializedName("twitter_program_id")
	private String twitterProgramId;

	@SerializedName("twitter_program_hashtag")
	private String twitterProgramHashtag;
	
	@SerializedName("twitter_program_tweets")
	private String twitterProgramTweets;

    @SerializedName("chat_on")
    private boolean chatOn;

	@SerializedName("chat_id")
	private String chatId;

    @SerializedName("nome")
    private String name;

	/**
	 * Parser for the "HHhmm" hour text, for example "21h30". The single static instance is shared
	 * by every call.
	 */
	public static final SimpleDateFormat hourFormatter = new SimpleDateFormat("HH'h'mm", Locale.getDefault());

    @SerializedName("horario")
    private String hour;

    @SerializedName("categoria")
    private String category;

    @SerializedName("imgprog")
    private String image;

	@SerializedName("fonte")
	private String source;

	@SerializedName("descricao")
	private String description;

	@SerializedName("linha_fina")
	private String subDescription;

    @SerializedName("id_estados")
    private List<String> states;

    @SerializedName("programacao")
    private List<ScheduleEntity> schedules ;
    
    @SerializedName("id_editoria")
    private String idEditoria;

	@SerializedName("logo")
    private String logo;

    @SerializedName("detalhe")
    private boolean detail;

	@SerializedName("titulo")
    private String title;

	@SerializedName("canal")
    private String channel;
    
	public boolean isChatOn() {
		return chatOn;
	}

	public void setChatOn(boolean chatOn) {
		this.chatOn = chatOn;
	}

	public String getChatId() {
		return chatId;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

    public List<ScheduleEntity> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<ScheduleEntity> schedules) {
        this.schedules = schedules;
    }

    public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

    public String getImage() {
		return image;
	}

    public void setImage(String image) {
		this.image = image;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHour() {
		return hour;
	}

	/**
	 * @returns time in minutes. It can be used for sorting porpouses
	 */
    public long getProgramTimeInMinutes() {
        return convertFormattedHourToMinutes(this.hour);
    }

    /**
     *
     * @param hour - formatted "HHhmm"
     * @return time in minutes. It can be used for sorting porpouses
     */
    public static long convertFormattedHourToMinutes(String hour) {

        // Stays 0 when parsing throws, including for a null hour, so such programs sort before
        // every real time.
        long programTimeInMinutes = 0;
        try {
            Date time = hourFormatter.parse(hour);
            Calendar temp = GregorianCalendar.getInstance();
            temp.setTime(time);
            // Example: "21h30" gives 21 * 60 + 30 = 1290 minutes.
            programTimeInMinutes = ((TimeUnit.HOURS.toMinutes(temp.get(Calendar.HOUR_OF_DAY))) + (temp.get(Calendar.MINUTE)));
        } catch (Throwable ignore) {

        }
        return programTimeInMinutes;
    }

	public void setHour(String hour) {
		this.hour = hour;
	}

	public List<String> getStates() {
		return states;
	}

	public void setStates(List<String> states) {
		this.states = states;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

    public boolean hasDetail() {
        return this.detail;
    }

    public void setDetail(boolean hasDetail) {
        this.detail = hasDetail;
    }

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getCategory() {
		// Returns an empty string instead of null.
		return category != null ? category : "";
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

    public int getNotificationId(int date) {
        // hashCode depends only on hour and id, so adding the date value gives the same program
        // different ids on different dates. The int sum can wrap around.
        return this.hashCode() + date;
    }

	public String getIdEditoria() {
		return idEditoria;
	}

	public void setIdEditoria(String idEditoria) {
		this.idEditoria = idEditoria;
	}

	public String getTwitterProgramId() {
		return twitterProgramId;
	}

	public void setTwitterProgramId(String twitterProgramId) {
		this.twitterProgramId = twitterProgramId;
	}

	public String getTwitterProgramTweets() {
		return twitterProgramTweets;
	}

	public void setTwitterProgramTweets(String twitterProgramTweets) {
		this.twitterProgramTweets = twitterProgramTweets;
	}

	public String getTwitterProgramHashtag() {
		return twitterProgramHashtag;
	}

	public void setTwitterProgramHashtag(String twitterProgramHashtag) {
		this.twitterProgramHashtag = twitterProgramHashtag;
	}

	/**
	 * Uses the 31-multiplier scheme over hour and then id, with null fields contributing 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((hour == null) ? 0 : hour.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}
	
	@SuppressLint("SimpleDateFormat")
	public Date getDate(String data){ 
		Date d = null;
		try{
			// Replaces the "h" with ":" and appends the result to the day, giving a "dd/MM/yyyy
			// HH:mm" string such as the day followed by " 21:30". A parse failure prints the stack
			// trace and leaves d null.
			d = new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(data+" "+hour.replace("h", ":").trim());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return d;
	}
	
	public String getKey(String data){
		Date dt = getDate(data);
		// The key is the start time in epoch milliseconds, then "_-_", then the id. It is null
		// when the date cannot be parsed.
		return dt==null?null:dt.getTime() + "_-_" + id;
	}
	
	public boolean isVisible(String data){
        Date dt = getDate(data);
        if (dt == null) {
            return false;
        }
        Calendar cal = new GregorianCalendar();
        // The 10-minute offset (10 * 60000 ms) is only used to test the hour. dt keeps the plain
        // start time unless that test moves it.
        cal.setTimeInMillis(dt.getTime() + (10 * 60000));//10 minutos
        // If the shifted time falls before 04:00, dt becomes the shifted time plus one day. For
        // example, 01h30 on the listed day is compared as 01:40 on the next day, while 21h30 is
        // compared as 21:30 itself.
        if( cal.get( Calendar.HOUR_OF_DAY ) < 4 ) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
            dt = cal.getTime();
        }
		// The program is visible while that time is now or later.
		return dt==null?false:!dt.before(new Date());
	}
	
	public boolean isStarted(String data){
        Date dt = getDate(data);
        if (dt == null) {
            return false;
        }
        Calendar cal = new GregorianCalendar();
        Calendar cal2 = new GregorianCalendar();
        cal2.setTime(dt);
        // The program date moves one day ahead only when the current hour is past 4 and the
        // program starts before 4. For example, at 22:00 a 01h00 program counts as the next early
        // morning and is not yet started.
        if( cal.get( Calendar.HOUR_OF_DAY ) > 4 && cal2.get( Calendar.HOUR_OF_DAY ) < 4 ) {
            cal2.add(Calendar.DAY_OF_MONTH, 1);
            dt = cal2.getTime();
        }
		// The program counts as started when the resulting time is not after now.
		return dt==null?false:!dt.after(new Date());
	}
	
}
