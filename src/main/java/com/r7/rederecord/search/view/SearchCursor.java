/*
 * MatrixCursor subclass whose list constructor fills one row per string, numbering the rows from
 * zero.
 */
package com.r7.rederecord.search.view;

import android.database.MatrixCursor;

import java.util.List;

public class SearchCursor extends MatrixCursor{

    public SearchCursor(String[] columnNames) {
        super(columnNames);
    }
    
    public SearchCursor(String[] columnNames, int initialCapacity) {
        super(columnNames, initialCapacity);
    }
    
    public SearchCursor(String[] columnNames, List<String> items) {
        super(columnNames);
        
        if(items!=null){
            int position = 0;
            for(String item: items){
                // Each row is {index as text, item}, so columnNames needs exactly two entries;
                // ["x","y"] gives rows ("0","x") and ("1","y"). A null list adds no rows.
                addRow(new Object[]{""+(position++), item});
            }
        }        
    }
}
