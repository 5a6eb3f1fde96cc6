package ir.sollevia.barana.database;

import com.orm.SugarRecord;

/**
 * One valve of a device, numbered from 1 by the device's registration reply.
 */
public class ValvesDatabase extends SugarRecord {
    String valveid;
    String label;
    String phone;
    boolean status;

    public ValvesDatabase() {
    }

    public ValvesDatabase(String valveid, String label, String phone, boolean status) {
        this.valveid = valveid;
        this.label = label;
        this.phone = phone;
        this.status = status;
    }

    public String getValveid() {
        return valveid;
    }

    public String getLabel() {
        return label;
    }
}
