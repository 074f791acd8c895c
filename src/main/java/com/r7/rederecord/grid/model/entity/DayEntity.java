package com.r7.rederecord.grid.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One day of the grid ("grade"): date as dd/MM/yyyy, the day's label and its programs. The grid
 * lists the current week from Monday (index 0) to Sunday (index 6): GridFragment's pages and its
 * seven day tabs follow that order, and it opens on today's weekday.
 */
public class DayEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("data")
	private String date;

	@SerializedName("dia_semana")
	private String dayOfWeek;

	@SerializedName("programas")
	private List<GridProgramEntity> programs = new ArrayList<>();

	public String getDate() {
		return date;
	}

	public String getDayOfWeek() {
		return dayOfWeek;
	}

	public List<GridProgramEntity> getPrograms() {
		return programs;
	}
}
