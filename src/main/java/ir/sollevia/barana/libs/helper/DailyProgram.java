/*
 * Mutable pair of a valve id and a day count, with a no-argument constructor that leaves both
 * null.
 */
package ir.sollevia.barana.libs.helper;

public class DailyProgram {
    Integer valveId;
    Integer days;

    public DailyProgram() {
    }

    /**
     * Assigns both values unchecked, so a zero or negative day count is kept as is.
     */
    public DailyProgram(Integer valveId, Integer days) {
        this.valveId = valveId;
        this.days = days;
    }

    public Integer getValveId() {
        return valveId;
    }

    public void setValveId(Integer valveId) {
        this.valveId = valveId;
    }

    public Integer getDays() {
        return days;
    }

    public void setDays(Integer days) {
        this.days = days;
    }




}
