/*
 * Describes one valve's weekly schedule as a list of Boolean day flags plus a String id and title.
 * Unlike the helper class with the same name, the id here is text and the days are flags rather
 * than Integer entries.
 */
package ir.sollevia.barana.models;

import java.util.ArrayList;
import java.util.List;

public class WeeklyProgram {
    /**
     * Holds one Boolean per day position; nothing fixes the list length or which day index 0
     * means.
     */
    List<Boolean> daysProgram=new ArrayList<>();
    String valveID;

    String valveTitle;

    /**
     * Keeps the empty-list default and leaves id and title null.
     */
    public WeeklyProgram() {
    }

    /**
     * Replaces the default list with the caller's reference, so later edits to that list show
     * here.
     */
    public WeeklyProgram(String valveID, String valveTitle, List<Boolean> daysProgram) {
        this.valveID = valveID;
        this.valveTitle = valveTitle;
        this.daysProgram = daysProgram;
    }

    public String getValveID() {
        return valveID;
    }

    public void setValveID(String valveID) {
        this.valveID = valveID;
    }

    public String getValveTitle() {
        return valveTitle;
    }

    public void setValveTitle(String valveTitle) {
        this.valveTitle = valveTitle;
    }

    public List<Boolean> getDaysProgram() {
        return daysProgram;
    }

    public void setDaysProgram(List<Boolean> daysProgram) {
        this.daysProgram = daysProgram;
    }

    /**
     * Quotes id and title so that empty strings remain visible; the list prints through its own
     * toString.
     */
    @Override
    public String toString() {
        return "WeeklyProgram{" +
                "valveID='" + valveID + '\'' +
                ", valveTitle='" + valveTitle + '\'' +
                ", daysProgram=" + daysProgram +
                '}';
    }
}
