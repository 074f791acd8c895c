/*
 * Holds the programming grid that Gson reads from the "grade" JSON array, one DayEntity per day.
 * It offers two lookups over it: the position of today's day, and a program found by id across all
 * days.
 */
package com.r7.rederecord.programsgrid.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GridEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("grade")
	private List<DayEntity> days = new ArrayList<DayEntity>();

	public List<DayEntity> getDays() {
		return this.days;
	}

	public void setDays(List<DayEntity> days) {
		this.days = days;
	}

	/**
	 * Returns the index of the first day whose trimmed, lowercased day-of-week equals "hoje". When
	 * nothing matches, or the list is null or empty, it returns 0, so callers fall back to the
	 * first day.
	 */
	public int getTodayIndex() {

		if (this.getDays() != null && this.getDays().size() > 0) {

			for (int i = 0; i < this.getDays().size(); i++) {

				if ("hoje".equalsIgnoreCase(this.getDays().get(i).getDayOfWeek().toLowerCase(Locale.getDefault()).trim())) {
					return i;
				}
			}
		}

		return 0;
	}

	/**
	 * Ids are compared after trimming both sides, so " 12" matches "12". The first match in day
	 * order wins, and null is returned when no day holds the id.
	 */
	public ProgramsProgramEntity getProgram(String id) {
		if ((days != null) && (days.size() > 0))
			for (DayEntity dia : days) {
				if ((dia.getPrograms() != null) && (dia.getPrograms().size() > 0))
					for (ProgramsProgramEntity programa : dia.getPrograms()) {
						if (programa.getId().trim().equals(id.trim()))
							return programa;
					}
			}
		return null;
	}

}
