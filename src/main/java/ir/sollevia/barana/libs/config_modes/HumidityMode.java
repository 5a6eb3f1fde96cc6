/*
 * Mutable holder for four boxed Integer limits: a humidity pair and a day pair, each split into
 * max and min. The fields are package-private and stay null when the no-argument constructor is
 * used, so readers must handle null before unboxing.
 */
package ir.sollevia.barana.libs.config_modes;

public class HumidityMode {
    Integer HumMax;
    Integer HumMin;
    Integer DayMax;
    Integer DayMin;

    public HumidityMode() {}

    /**
     * Assigns each argument to its field unchanged; nothing checks that a max is at least its min.
     */
    public HumidityMode(Integer humMax, Integer humMin, Integer dayMax, Integer dayMin) {
        HumMax = humMax;
        HumMin = humMin;
        DayMax = dayMax;
        DayMin = dayMin;
    }

    public Integer getHumMax() {
        return HumMax;
    }

    public void setHumMax(Integer humMax) {
        HumMax = humMax;
    }

    public Integer getHumMin() {
        return HumMin;
    }

    public void setHumMin(Integer humMin) {
        HumMin = humMin;
    }

    public Integer getDayMax() {
        return DayMax;
    }

    public void setDayMax(Integer dayMax) {
        DayMax = dayMax;
    }

    public Integer getDayMin() {
        return DayMin;
    }

    public void setDayMin(Integer dayMin) {
        DayMin = dayMin;
    }

    /**
     * Builds a debug string; null fields print as the text null because string concatenation
     * converts them.
     */
    @Override
    public String toString() {
        return "HumidityMode{" +
                "HumMax=" + HumMax +
                ", HumMin=" + HumMin +
                ", DayMax=" + DayMax +
                ", DayMin=" + DayMin +
                '}';
    }
}
