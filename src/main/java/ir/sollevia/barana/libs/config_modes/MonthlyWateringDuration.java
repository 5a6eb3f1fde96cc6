/*
 * Mutable pair of a month number and a count of days, both public boxed Integers.
 */
package ir.sollevia.barana.libs.config_modes;

public class MonthlyWateringDuration {
    public Integer monthNum; // 1 | 12
    public Integer durationDays; // تعداد روزهای کارکرد


    /**
     * Takes both values as given; nothing enforces the 1 to 12 month range noted on the field, or
     * a positive day count.
     */
    public MonthlyWateringDuration(Integer monthNum, Integer durationDays) {
        this.monthNum = monthNum;
        this.durationDays = durationDays;
    }

    public Integer getMonthNum() {
        return monthNum;
    }

    public void setMonthNum(Integer monthNum) {
        this.monthNum = monthNum;
    }

    public Integer getDurationDays() {
        return durationDays;
    }

    public void setDurationDays(Integer durationDays) {
        this.durationDays = durationDays;
    }
}
