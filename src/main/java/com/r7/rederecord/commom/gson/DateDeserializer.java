/*
 * Gson deserializer that reads a date-time string, keeps only its first 19 characters, and parses
 * them in the default zone. It then shifts the parsed instant by the default zone's offset. A
 * parse failure is logged and yields null, which Gson stores as the field value.
 */
package com.r7.rederecord.commom.gson;

import android.annotation.SuppressLint;
import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateDeserializer implements JsonDeserializer<Date> {

    private static final String TAG = DateDeserializer.class.getName();

    public DateDeserializer() {
        super();
    }

    @Override
    public Date deserialize(JsonElement element, Type typeOfT,
                            JsonDeserializationContext context) throws JsonParseException {

        // Keeps the "yyyy-MM-ddTHH:mm:ss" part and drops any fraction or zone suffix. A string
        // shorter than 19 characters throws StringIndexOutOfBoundsException here, and that
        // exception is not caught below.
        String date = element.getAsString().substring(0, 19).trim();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date dataRetorno = null;
        try {
            dataRetorno = convertDateTimeZone(formatter.parse(date), TimeZone.getTimeZone("UTC"), TimeZone.getDefault());
        } catch (ParseException e) {
            Log.e(TAG, "Failed to parse Date:" + e.getMessage(), e);
        }
        return dataRetorno;
    }

    /**
     * The from zone does not change the instant, because setTime and getTimeInMillis are
     * zone-independent. The result is the input plus to's offset at that instant; a zone at UTC-3
     * subtracts 10,800,000 ms.
     */
    public static Date convertDateTimeZone(Date date, TimeZone from, TimeZone to) {
        Calendar toCal = Calendar.getInstance(to);
        Calendar fromCal = Calendar.getInstance(from);
        fromCal.setTime(date);
        toCal.setTimeInMillis(fromCal.getTimeInMillis()
                + to.getOffset(fromCal.getTimeInMillis()));
        return toCal.getTime();
    }

}
