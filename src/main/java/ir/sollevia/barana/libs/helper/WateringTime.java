/*
 * Pairs a valve id with a time that is stored as a String rather than as a number.
 */
package ir.sollevia.barana.libs.helper;

public class WateringTime {
    Integer valveId;
    /**
     * Held as text with no parsing here, so this class does not check that the value is numeric or
     * non-empty.
     */
    String timeInMinutes;

    public WateringTime() {
    }

    public WateringTime(Integer valveId, String timeInMinutes) {
        this.valveId = valveId;
        this.timeInMinutes = timeInMinutes;
    }

    public Integer getValveId() {
        return valveId;
    }

    public void setValveId(Integer valveId) {
        this.valveId = valveId;
    }

    public String getTimeInMinutes() {
        return timeInMinutes;
    }

    public void setTimeInMinutes(String timeInMinutes) {
        this.timeInMinutes = timeInMinutes;
    }
}
