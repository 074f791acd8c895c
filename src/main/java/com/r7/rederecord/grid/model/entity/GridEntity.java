/*
 * Holds the Gson-mapped programming grid as a list of days read from the "grade" JSON key, each
 * day carrying its programs. Callers usually pick a day index from getTodayIndex and pass it to
 * getOrderedDay. getOrderedDay sorts that day's program list in place by start time before
 * returning it. getProgram searches every day for a program id.
 */
package com.r7.rederecord.grid.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GridEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("grade")
	private List<DayEntity> days = new ArrayList<>();

    public List<DayEntity> getDays() {
        return days;
	}

    /**
     * Returns null when i is past the end; a negative i is not checked. The sort changes the
     * stored list itself, so later reads of that day see it ordered.
     */
    public DayEntity getOrderedDay(int i) {

        if( i > this.days.size() - 1 ) {
            return null;
        }

        final DayEntity day =  this.days.get(i);
        Collections.sort(day.getPrograms(), new Comparator<GridProgramEntity>() {
            @Override
            public int compare(GridProgramEntity l, GridProgramEntity r) {
                long leftItem = l.getProgramTimeInMinutes();
                long rightItem  = r.getProgramTimeInMinutes();
                // Compares minute counts without subtraction. An hour that fails to parse counts
                // as 0, so it sorts first.
                return (leftItem < rightItem) ? -1 : (leftItem == rightItem) ? 0 : 1;
            }
        });
        return day;
    }
	
	public void setDays(List<DayEntity> days) {
		this.days = days;
    }

    /**
     * Formats today as dd/MM/yyyy and compares it with each day's date string. With no match it
     * falls back to the last index, and with a null or empty list it returns 0. For example, three
     * days with none matching gives 2.
     */
    public int getTodayIndex() {
        String todayFormatted = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());

        int index = 0; // Default index if date isn't found
        List<DayEntity> days = getDays();
        if (days != null && days.size() > 0) {
            index = days.size() - 1;// Default value for last index
            for (int i = 0; i < days.size(); i++) {
                if (todayFormatted.equals(days.get(i).getDate())) {                    
                    index = i;
                    break;
                }
            }
        }
        
        return index;
    }

    public GridProgramEntity getProgram(String id) {
        if (this.days != null && this.days.size() > 0) {
            for (DayEntity dia : this.days) {
                if (dia.getPrograms() != null && dia.getPrograms().size() > 0) {
                    for (GridProgramEntity entity : dia.getPrograms()) {
                        // Both ids are trimmed, so surrounding spaces do not prevent a match. The
                        // first match, scanning days in list order, is returned.
                        if (entity.getId().trim().equals(id.trim())) {
                            return entity;
                        }
                    }
                }
            }
        }
        return null;
    }
}
