/*
 * Mutable holder for one valve's weekly schedule: a valve id, a list of Character day markers and
 * a watering time, all public fields.
 */
package ir.sollevia.barana.libs.config_modes;

import java.util.ArrayList;
import java.util.List;

public class WeeklyWateringDuration {
    public Integer valveId; // شناسه شیر مربوطه
    /**
     * The empty-list default is overwritten by the only constructor, so this field holds whatever
     * list the caller passed, possibly null.
     */
    public List<Character> wateringDays = new ArrayList<>();
    public Integer wateringTime; // زمان آبیاری بز حسب دقیقه

    /**
     * Keeps the caller's list reference, so edits made to that list later change this schedule
     * too.
     */
    public WeeklyWateringDuration(Integer valveId, List<Character> wateringDays, Integer wateringTime) {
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

    public List<Character> getWateringDays() {
        return wateringDays;
    }

    public void setWateringDays(List<Character> wateringDays) {
        this.wateringDays = wateringDays;
    }

    public Integer getWateringTime() {
        return wateringTime;
    }

    public void setWateringTime(Integer wateringTime) {
        this.wateringTime = wateringTime;
    }
}
