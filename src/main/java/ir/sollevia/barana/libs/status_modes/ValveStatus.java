/*
 * Records one valve's status as free-form text, together with a day-of-week number.
 */
package ir.sollevia.barana.libs.status_modes;

public class ValveStatus {
    Integer valveId;
    /**
     * Any String is accepted, including null; this class enforces no fixed set of values.
     */
    String status;
    /**
     * Plain Integer with no range check, so this class does not fix whether day numbering starts
     * at zero or one.
     */
    Integer dayInWeek;

    public ValveStatus() {

    }
    public ValveStatus(Integer valveId, String status, Integer dayInWeek) {
        this.valveId = valveId;
        this.status = status;
        this.dayInWeek = dayInWeek;
    }

    public Integer getValveId() {
        return valveId;
    }

    public void setValveId(Integer valveId) {
        this.valveId = valveId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getDayInWeek() {
        return dayInWeek;
    }

    public void setDayInWeek(Integer dayInWeek) {
        this.dayInWeek = dayInWeek;
    }
}
