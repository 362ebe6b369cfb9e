/*
 * Holds a selectable id/name option. When isSpecial is set, id holds JSON for a CustomTime and the
 * display name is built from its start or end time.
 */
package com.soldalin.party.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.soldalin.party.utils.TimeFormatUtils;

public class SimpleModel{
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    
    /**
     * isSelect and isSpecial have no SerializedName, so Gson maps them under their own field
     * names.
     */
    public boolean isSelect;
    
    public boolean isSpecial;


    public String getName(){
        if(!isSpecial){
            return this.name;
        } else {
            // Parses id as a CustomTime JSON object each time this is called.
            CustomTime time = new Gson().fromJson(id,CustomTime.class);
            // A nonzero start time shows as the month and day plus "起"; when only the end time is
            // set it shows "至" followed by the month and day.
            if(time.startTime != 0){
                return TimeFormatUtils.formatMonthDay(time.startTime) + "起";
            } else if(time.endTime != 0){
                return "至" + TimeFormatUtils.formatMonthDay(time.endTime);
            } else {
                return TimeFormatUtils.formatMonthDay(time.startTime) + "起";
            }
        }
    }

}
