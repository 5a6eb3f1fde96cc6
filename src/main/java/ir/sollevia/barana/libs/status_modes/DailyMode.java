/*
 * Mutable status record for one valve, holding a duration, a count of past days and a count of
 * remaining days, each a boxed Integer that may be null. The class stores these values
 * independently and never derives one from another, so nothing here keeps remainDays equal to
 * duration minus pastDay.
 */
package ir.sollevia.barana.libs.status_modes;

public class DailyMode {
    Integer valveId;
    Integer duration;
    Integer pastDay;
    Integer remainDays;

    /**
     * Leaves all four fields null, for callers that fill them through the setters.
     */
    public DailyMode() {}

    public DailyMode(Integer valveId, Integer duration, Integer pastDay, Integer remainDays) {
        this.valveId = valveId;
        this.duration = duration;
        this.pastDay = pastDay;
        this.remainDays = remainDays;
    }

    public Integer getValveId() {
        return valveId;
    }

    public void setValveId(Integer valveId) {
        this.valveId = valveId;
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
     * Lists all four fields for logging; null values print as null.
     */
    @Override
    public String toString() {
        return "DailyMode{" +
                "valveId=" + valveId +
                ", duration=" + duration +
                ", pastDay=" + pastDay +
                ", remainDays=" + remainDays +
                '}';
    }
}
