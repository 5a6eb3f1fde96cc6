/*
 * Mutable pair of a valve id and a past-day count, with both constructors and a debug string.
 */
package ir.sollevia.barana.libs.status_modes;

public class SmartMode {
    Integer valveId;
    Integer pastDay;

    public SmartMode(Integer valveId, Integer pastDay) {
        this.valveId = valveId;
        this.pastDay = pastDay;
    }
    /**
     * Leaves both fields null until the setters run; getPastDay then returns null, which throws if
     * auto-unboxed to int.
     */
    public SmartMode() {

    }

    public Integer getValveId() {
        return valveId;
    }

    public void setValveId(Integer valveId) {
        this.valveId = valveId;
    }

    public Integer getPastDay() {
        return pastDay;
    }

    public void setPastDay(Integer pastDay) {
        this.pastDay = pastDay;
    }

    @Override
    public String toString() {
        return "SmartMode{" +
                "valveId=" + valveId +
                ", pastDay=" + pastDay +
                '}';
    }
}
