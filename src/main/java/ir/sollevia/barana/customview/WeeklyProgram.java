/*
 * A compound view that inflates a row of seven day switches into itself and sets them from XML
 * attributes. init reads a valve title, a valve id and seven day flags from the WeeklyProgram
 * styleable, stores the flags Saturday-first in daysValue, then checks each switch to match. After
 * construction the flags and the switches are kept apart. The setters change fields only and leave
 * the displayed switches as they are, and nothing in this class copies switch changes back into
 * daysValue.
 */
package ir.sollevia.barana.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Switch;

import ir.sollevia.barana.R;

import java.util.ArrayList;
import java.util.List;

public class WeeklyProgram extends LinearLayout {

    private String valveTitle;
    private String valveID;
    /**
     * Field initializers run after the super constructor returns and before init is called, so the
     * list exists when init starts adding to it.
     */
    private List<Boolean> daysValue = new ArrayList<Boolean>();
    private Switch Saturday, Sunday, Monday, Tuesday, Wednesday, Thursday, Friday;
    private float mTextWidth;
    private float mTextHeight;

    private Drawable mExampleDrawable;
    private TextPaint mTextPaint;
    private Context context;

    public WeeklyProgram(Context context) {
        super(context);
        this.context = context;
        init(null, 0);
    }

    public WeeklyProgram(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs, 0);
    }

    public WeeklyProgram(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs, defStyle);
    }

    /**
     * Called by all three constructors. The one-argument constructor passes null attributes, so
     * all seven flags fall back to false and every switch starts unchecked.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes: title, id, then one flag per day starting from Saturday
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.WeeklyProgram, defStyle, 0);

        // A missing title or id attribute leaves the field null.
        valveTitle = a.getString(R.styleable.WeeklyProgram_valveTitle);
        valveID = a.getString(R.styleable.WeeklyProgram_valveID);

        // add with indexes 0 to 6 in sequence simply appends, because the list starts empty and
        // each call's index equals the current size.
        daysValue.add(0, a.getBoolean(R.styleable.WeeklyProgram_saturday, false));
        daysValue.add(1, a.getBoolean(R.styleable.WeeklyProgram_sunday, false));
        daysValue.add(2, a.getBoolean(R.styleable.WeeklyProgram_monday, false));
        daysValue.add(3, a.getBoolean(R.styleable.WeeklyProgram_tuesday, false));
        daysValue.add(4, a.getBoolean(R.styleable.WeeklyProgram_wednesday, false));
        daysValue.add(5, a.getBoolean(R.styleable.WeeklyProgram_thursday, false));
        daysValue.add(6, a.getBoolean(R.styleable.WeeklyProgram_friday, false));

        // Returns the TypedArray to the framework's pool, so every attribute read must come before
        // this line.
        a.recycle();

        // The view holds its own row of day switches, so they exist before any XML children.
        inflate(getContext(), R.layout.weekly_program_row, this);
        // The inflated layout must contain switches with these seven ids; otherwise findViewById
        // returns null and the setChecked calls below throw NullPointerException.
        Saturday = (Switch) this.findViewById(R.id.Saturday);
        Sunday = (Switch) this.findViewById(R.id.Sunday);
        Monday = (Switch) this.findViewById(R.id.Monday);
        Tuesday = (Switch) this.findViewById(R.id.Tuesday);
        Wednesday = (Switch) this.findViewById(R.id.Wednesday);
        Thursday = (Switch) this.findViewById(R.id.Thursday);
        Friday = (Switch) this.findViewById(R.id.Friday);

        // Runs only after both the flags and the switches are in place. For example, a monday
        // attribute set to true with no other day attributes checks only the Monday switch.
        Saturday.setChecked(daysValue.get(0));
        Sunday.setChecked(daysValue.get(1));
        Monday.setChecked(daysValue.get(2));
        Tuesday.setChecked(daysValue.get(3));
        Wednesday.setChecked(daysValue.get(4));
        Thursday.setChecked(daysValue.get(5));
        Friday.setChecked(daysValue.get(6));

    }

    private void invalidateTextPaintAndMeasurements() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight() - paddingTop - paddingBottom;
    }

    /**
     * Gets the example drawable.
     *
     * @return The example drawable.
     */
    public Drawable getExampleDrawable() {
        return mExampleDrawable;
    }

    /**
     * Sets the view's example drawable.
     *
     * @param exampleDrawable The example drawable.
     */
    public void setExampleDrawable(Drawable exampleDrawable) {
        mExampleDrawable = exampleDrawable;
    }

    public String getValveID() {
        return valveID;
    }

    public void setValveID(String valveID) {
        this.valveID = valveID;
    }

    /**
     * Returns the live list, so a caller that edits it changes this view's stored flags but not
     * the switches.
     */
    public List<Boolean> getDaysValue() {
        return daysValue;
    }

    /**
     * Replaces the stored list only; the switches keep their current checked states.
     */
    public void setDaysValue(List<Boolean> daysValue) {
        this.daysValue = daysValue;
    }

    public String getValveTitle() {
        return valveTitle;
    }

    public void setValveTitle(String valveTitle) {
        this.valveTitle = valveTitle;
    }

    public Switch getSaturday() {
        return Saturday;
    }

    /**
     * Changes only what the getter returns. The switch inflated into the layout stays there, and
     * the new one is not added.
     */
    public void setSaturday(Switch saturday) {
        Saturday = saturday;
    }

    public Switch getSunday() {
        return Sunday;
    }

    public void setSunday(Switch sunday) {
        Sunday = sunday;
    }

    public Switch getMonday() {
        return Monday;
    }

    public void setMonday(Switch monday) {
        Monday = monday;
    }

    public Switch getTuesday() {
        return Tuesday;
    }

    public void setTuesday(Switch tuesday) {
        Tuesday = tuesday;
    }

    public Switch getWednesday() {
        return Wednesday;
    }

    public void setWednesday(Switch wednesday) {
        Wednesday = wednesday;
    }

    public Switch getThursday() {
        return Thursday;
    }

    public void setThursday(Switch thursday) {
        Thursday = thursday;
    }

    public Switch getFriday() {
        return Friday;
    }

    public void setFriday(Switch friday) {
        Friday = friday;
    }
}
