/*
 * Mutable holder pairing a valve with a day count and a watering time. Every field is a public
 * boxed Integer, so callers may read or write it directly as well as through the accessors, and
 * any field may be null.
 */
package ir.sollevia.barana.libs.config_modes;

public class DailyWateringDuration {
    public Integer valveId; // شناسه شیر مربوطه
    public Integer wateringDays; // تعداد روز هایی که باید آبیاری اجرا شود مثلا 11
    public Integer wateringTime; // زمان آبیاری بزحسب دقیقه

    /**
     * Stores the three values as given, with no range or null checks, so a zero or negative time
     * is kept unchanged.
     */
    public DailyWateringDuration(Integer valveId, Integer wateringDays, Integer wateringTime) {
        this.valveId = valveId;
        this.wateringDays = wateringDays;
        this.wateringTime = wateringTime;
    }

    public Integer getValveId() {
        return valveId;
    }

    public void setValveId(Integer valveId) {
        this.valveId = valveId;
    }

    public Integer getWateringDays() {
        return wateringDays;
    }

    public void setWateringDays(Integer wateringDays) {
        this.wateringDays = wateringDays;
    }

    public Integer getWateringTime() {
        return wateringTime;
    }

    public void setWateringTime(Integer wateringTime) {
        this.wateringTime = wateringTime;
    }
}
