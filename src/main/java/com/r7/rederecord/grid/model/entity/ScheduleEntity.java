package com.r7.rederecord.grid.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One day of a program's schedule ("programacao"): date as dd/MM/yyyy, the day's label and the
 * program's hours that day ("HHhmm").
 */
public class ScheduleEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("data")
	private String date;

	@SerializedName("dia_semana")
	private String dayOfWeek;

	@SerializedName("horarios")
	private List<String> schedules;

	public String getDate() {
		return date;
	}

	public String getDayOfWeek() {
		return dayOfWeek;
	}

	public List<String> getSchedules() {
		return schedules;
	}
}
