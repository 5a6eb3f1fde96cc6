/*
 * Has the same shape as the daily status record but is keyed by a month number instead of a valve
 * id. It holds a duration, past days and remaining days, all boxed Integers with no derived
 * relation between them.
 */
package ir.sollevia.barana.libs.status_modes;

public class MonthlyMode {
    Integer monthNum;
    Integer duration;
    Integer pastDay;
    Integer remainDays;

    /**
     * Leaves every field null, for callers that fill it through setters.
     */
    public MonthlyMode() {

    }

    /**
     * Stores each value as given; nothing relates remainDays to duration and pastDay, or checks
     * the month range.
     */
    public MonthlyMode(Integer monthNum, Integer duration, Integer pastDay, Integer remainDays) {
        this.monthNum = monthNum;
        this.duration = duration;
        this.pastDay = pastDay;
        this.remainDays = remainDays;
    }

    public Integer getMonthNum() {
        return monthNum;
    }

    public void setMonthNum(Integer monthNum) {
        this.monthNum = monthNum;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public Integer getPastDay() {
        return pastDay;
    }

    public void setPastDay(Integer pastDay) {
        this.pastDay = pastDay;
    }

    public Integer getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(Integer remainDays) {
        this.remainDays = remainDays;
    }

    /**
     * Debug text with all four fields; null values appear as the word null.
     */
    @Override
    public String toString() {
        return "MonthlyMode{" +
                "monthNum=" + monthNum +
                ", duration=" + duration +
                ", pastDay=" + pastDay +
                ", remainDays=" + remainDays +
                '}';
    }
}
