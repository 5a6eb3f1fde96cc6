/*
 * Holds two Integer lists side by side, valve ids and watering times; nothing in the class ties
 * their lengths or order together.
 */
package ir.sollevia.barana.libs.config_modes;

import java.util.ArrayList;
import java.util.List;

public class ManualMode {
    /**
     * The empty-list defaults are replaced by the only constructor, so callers never see them.
     */
    List<Integer> Valves = new ArrayList<>();
    List<Integer> ValvesWateringTime = new ArrayList<>();

    public ManualMode(List<Integer> valves, List<Integer> valvesWateringTime) {
        // Stores the caller's list references, not copies, so later changes to those lists show
        // through the getters; null is accepted.
        Valves = valves;
        ValvesWateringTime = valvesWateringTime;
    }

    public List<Integer> getValves() {
        return Valves;
    }

    public void setValves(List<Integer> valves) {
        Valves = valves;
    }

    public List<Integer> getValvesWateringTime() {
        return ValvesWateringTime;
    }

    public void setValvesWateringTime(List<Integer> valvesWateringTime) {
        ValvesWateringTime = valvesWateringTime;
    }
}
