/*
 * Associates a valve id with a list of Integer program entries; its only constructor takes both.
 */
package ir.sollevia.barana.libs.helper;

import java.util.ArrayList;
import java.util.List;

public class WeeklyProgram {
    List<Integer> program = new ArrayList<>();
    Integer valveId;

    /**
     * Argument order is valve id, then list; the list reference is stored as given and replaces
     * the empty default.
     */
    public WeeklyProgram(Integer valveId , List<Integer> program) {
        this.valveId = valveId;
        this.program = program;
    }

    public Integer getValveId() {
        return valveId;
    }

    public void setValveId(Integer valveId) {
        this.valveId = valveId;
    }

    public List<Integer> getProgram() {
        return program;
    }

    public void setProgram(List<Integer> program) {
        this.program = program;
    }

}
