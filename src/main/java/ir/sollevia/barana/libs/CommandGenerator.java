/*
 * Builds text commands for an irrigation controller and sends each one by SMS to a single phone
 * number. Every command method overwrites the shared command field with a string that starts with
 * "#" and then calls send. The last command built therefore stays readable through getCommand.
 * List-based programs are joined with commas inside "(...)", and several numeric fields get a
 * leading zero when they have one digit. The Context passed to the constructor is only handed on
 * to SMS.sendSMS.
 */
package ir.sollevia.barana.libs;

import android.content.Context;
import android.util.Log;

import ir.sollevia.barana.SMS;
import ir.sollevia.barana.libs.helper.DailyProgram;
import ir.sollevia.barana.libs.helper.WateringTime;
import ir.sollevia.barana.models.WeeklyProgram;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class CommandGenerator {

    /**
     * Holds the most recently built command. It is null until the first command method runs, so
     * getCommand returns null before then.
     */
    String command = null;
    String phone;
    Context context;

    public CommandGenerator(String phone, Context context) {
        this.phone = phone;
        this.context = context;
    }

    public void active_manure(boolean active) {
        // Example: active_manure(true) sends "#KA=1" and active_manure(false) sends "#KA=0";
        // active_flowmeter below follows the same pattern with "#FA=".
        this.command = "#KA=" + ((active) ? "1" : "0");
        send();
    }

    public void turnOnValve(String num) {
        this.command = "#" + num;
        send();
    }

    public void turnOnValve(String num, String min) {
        // Example: turnOnValve("3", "15") sends "#V3,15", while the one-argument overload with "3"
        // sends just "#3".
        this.command = "#V" + num + "," + min;
        send();
    }

    public void turnOffValves() {
        this.command = "#0";
        send();
    }

    public void turnOnAllValves() {
        this.command = "#C";
        send();
    }

    public void setDateTime(String year, String month, String day, String hour, String min, String sec) {
        // The six parts are inserted exactly as given, with no padding, between "/" and ":"
        // separators.
        this.command = "#T=(" + year + "/" + month + "/" + day + "," + hour + ":" + min + ":" + sec + ")";
        send();
    }

    public void setDateTime(String str) {
        this.command = "#T=(" + str + ")";
        send();
    }

    /**
     * Exactly twelve entries are read, so a list shorter than 12 throws IndexOutOfBoundsException
     * and extra entries are ignored. A one-digit value gets a leading zero, so a list starting [5,
     * 12] produces "#P1=(05,12,". Values with three or more digits are written whole.
     */
    public void setAnnualProgram(List<Integer> annualProgram) throws ExecutionException {

        this.command = "#P1=(";

        for (Integer i = 0; i < 12; i++) {
            String num = String.valueOf(annualProgram.get(i));
            if (num.length() == 1) {
                num = "0" + num;
            }
            this.command += num;
            // The comma is skipped after index 11 so the list closes without a trailing separator.
            if (i != 11)
                this.command += ",";

        }
        this.command += ")";
        Log.e("Annual", command);
        send();
    }


    /**
     * Each program adds seven characters, "1" or "0" for days 0 to 6 of getDaysProgram, and
     * programs are separated by commas, as in "#P2=(1010101,0000011)". Each days list needs at
     * least seven entries. An empty list sends "#P2=()".
     */
    public void setWeeklyProgram(List<WeeklyProgram> weeklyPrograms) throws ExecutionException {

        this.command = "#P2=(";

        for (Integer i = 0; i < weeklyPrograms.size(); i++) {
            for (Integer d = 0; d < 7; d++) {
                boolean temp = weeklyPrograms.get(i).getDaysProgram().get(d);
                String num = temp ? "1" : "0";
                this.command += num;
            }
            if (i != weeklyPrograms.size() - 1)
                this.command += ",";
        }
        this.command += ")";
        Log.e("setWeeklyProgram", command);
        send();
    }


    /**
     * Only getDays of each entry is sent, padded when it has one digit, so days 3 and 10 give
     * "#P3=(03,10)".
     */
    public void setDailyProgram(List<DailyProgram> dailyProgram) throws ExecutionException {

        this.command = "#P3=(";

        for (Integer i = 0; i < dailyProgram.size(); i++) {
            String num = String.valueOf(dailyProgram.get(i).getDays());
            if (num.length() == 1)
                num = "0" + num;

            this.command += num;
            if (i != dailyProgram.size() - 1)
                this.command += ",";

        }
        this.command += ")";
        send();
    }

    /**
     * A value that is one character long is padded with a zero, so ("5", "30") sends
     * "#PK=(05,30)".
     */
    public void setManureProgram(String peri, String dur) {
        this.command = "#PK=(";
        if (peri.length() == 1) {
            peri = "0" + peri;
        }
        if (dur.length() == 1) {
            dur = "0" + dur;
        }
        this.command += peri + "," + dur;
        this.command += ")";
        send();
    }

    public void setSMSProgram() {
        this.command = "#P5";
        send();
    }

    public void setStartWateringTime(String hour, String min) {
        this.command = "#PS=(" + hour + "," + min + ")";
        send();
    }

    public void setSmartProgram(String highh, String lowh, String highd, String lowd) {
        // The four values go in unpadded, in argument order.
        this.command = String.format("#P4=(%s,%s,%s,%s)", highh, lowh, highd, lowd);
        Log.e("setDailyProgram", command);
        send();
    }

    public void setValvesWateringTime(List<WateringTime> wateringTimes) {
        this.command = "#PT=(";
        for (Integer i = 0; i < wateringTimes.size(); i++) {
            // Each entry adds its getTimeInMinutes value, so times of 10, 20 and 5 minutes give
            // "#PT=(10,20,5)".
            this.command += String.valueOf(wateringTimes.get(i).getTimeInMinutes());
            if (i != wateringTimes.size() - 1)
                this.command += ",";
        }
        this.command += ")";
        Log.e("setValvesWateringTime", command);
        send();
    }

    public void getSimcardCharge() {
        this.command = "#R";
        send();
    }

    public void getDeviceWateringStatus() {
        this.command = "#A";
        send();
    }

    public String getCommand() {
        return command;
    }

    public void getSensorsStatus() {
        this.command = "#S";
        send();
    }

    public void multiTime(String valves, String time) throws ExecutionException {
        // The valves and time strings are separated by a literal "#" inside the parentheses.
        this.command = "#P6=(" + valves + "#" + time + ")";
        send();
    }

    public void active_flowmeter(boolean active) {
        this.command = "#FA=" + ((active) ? "1" : "0");
        send();
    }

    /**
     * Sends whatever the command field currently holds, so calling send directly repeats the last
     * command built.
     */
    public void send() {
        Log.e("send to", this.phone);
        SMS.sendSMS(this.phone, this.command, true, context);
    }

}
