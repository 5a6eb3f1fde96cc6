/*
 * Sugar ORM record for one irrigation controller. Each field is a column, save persists the row,
 * and queries name the camelCase fields in snake_case, such as last_time and valves_count.
 */
package ir.sollevia.barana.database;

import com.orm.SugarRecord;

/**
 * One irrigation controller, keyed by its SIM's number stored without the leading zero. status is
 * "register_request" until the device answers "#N", then "registered".
 */
public class DeviceDatabase extends SugarRecord {
    String phone;
    String label;
    String mode;
    String status;
    String lastTime;
    String softwareModel;
    String simCharge;
    int valvesCount;

    /**
     * Sugar ORM needs this no-argument constructor to build records it reads back from the
     * database.
     */
    public DeviceDatabase() {
    }

    /**
     * Fills every column at once. The tests create a device with status register_request, empty
     * strings and 0 valves, and then expect the registration reply to fill in mode, last time,
     * model and valve count.
     */
    public DeviceDatabase(String phone, String label, String mode, String status, String lastTime, String softwareModel, String simCharge, int valvesCount) {
        this.phone = phone;
        this.label = label;
        this.mode = mode;
        this.status = status;
        this.lastTime = lastTime;
        this.softwareModel = softwareModel;
        this.simCharge = simCharge;
        this.valvesCount = valvesCount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getSoftwareModel() {
        return softwareModel;
    }

    public void setSoftwareModel(String softwareModel) {
        this.softwareModel = softwareModel;
    }

    public void setValvesCount(int valvesCount) {
        this.valvesCount = valvesCount;
    }
}
