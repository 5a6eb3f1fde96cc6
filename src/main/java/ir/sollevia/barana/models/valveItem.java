/*
 * Mutable row model for a valve, holding an id, title, subtitle, an int image reference, an on/off
 * switch flag, a turn-on time, a phone string and optional JSON options. The two constructors take
 * the same first seven arguments in the same order, but only the second sets options, which is
 * null otherwise. Getters and setters read and write the fields directly.
 */
package ir.sollevia.barana.models;

import org.json.JSONObject;

public class valveItem {
    String id;
    String title;
    String subtitle;
    int image_logo;
    /**
     * Primitive boolean, so a new empty instance starts with the switch off.
     */
    boolean swtchStatus;
    /**
     * Boxed, so it may be null; unboxing it into an int without a check throws
     * NullPointerException.
     */
    Integer TurnOntime;
    String phone;
    JSONObject options;

    public valveItem() {
    }

    /**
     * Mind the argument order: switch status and turn-on time come before phone, and the logo int
     * comes last, after phone, even though it is assigned earlier.
     */
    public valveItem(String id, String title, String subtitle, boolean switchStatus, Integer turnOnTime, String phone, int logo) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.image_logo = logo;
        this.swtchStatus = switchStatus;
        this.TurnOntime = turnOnTime;
        this.phone = phone;
    }

    /**
     * The options reference is stored as passed, so later edits to that JSONObject show through
     * getOptions.
     */
    public valveItem(String id, String title, String subtitle, boolean switchStatus, Integer turnOnTime, String phone, int logo, JSONObject options) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.image_logo = logo;
        this.options = options;
        this.swtchStatus = switchStatus;
        this.TurnOntime = turnOnTime;
        this.phone = phone;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getImage_logo() {
        return image_logo;
    }

    public void setImage_logo(int image_logo) {
        this.image_logo = image_logo;
    }

    public JSONObject getOptions() {
        return options;
    }

    public void setOptions(JSONObject options) {
        this.options = options;
    }

    /**
     * This boolean getter uses the is prefix plus the field name as spelled, so any tool that maps
     * properties by name sees swtchStatus.
     */
    public boolean isSwtchStatus() {
        return swtchStatus;
    }

    public void setSwtchStatus(boolean swtchStatus) {
        this.swtchStatus = swtchStatus;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getTurnOntime() {
        return TurnOntime;
    }

    public void setTurnOntime(Integer turnOntime) {
        TurnOntime = turnOntime;
    }
}
