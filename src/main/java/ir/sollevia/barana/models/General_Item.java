/*
 * Mutable list-row model holding an id, title, subtitle, an int image reference, optional JSON
 * options and an optional NumberPicker widget. The two argument constructors differ only in
 * whether options is set. Neither sets the picker, which stays null until setNumberPicker is
 * called.
 */
package ir.sollevia.barana.models;

import com.shawnlin.numberpicker.NumberPicker;

import org.json.JSONObject;

public class General_Item {
    /**
     * Holds a view widget reference inside the model; only setNumberPicker sets it.
     */
    NumberPicker numberPicker;
    String id;
    String title;
    String subtitle;
    /**
     * Primitive int, so it defaults to 0 when the empty constructor is used.
     */
    int image_logo;
    JSONObject options;

    public General_Item() {

    }

    /**
     * Leaves options and numberPicker null, so callers of getOptions must check for null.
     */
    public General_Item(String id, String title, String subtitle, int logo) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.image_logo = logo;
    }

    /**
     * Same as the four-argument form, but it also keeps the JSONObject reference as passed, not a
     * copy.
     */
    public General_Item(String id, String title, String subtitle, int logo, JSONObject options) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.image_logo = logo;
        this.options = options;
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

    public NumberPicker getNumberPicker() {
        return numberPicker;
    }

    public void setNumberPicker(NumberPicker numberPicker) {
        this.numberPicker = numberPicker;
    }
}
