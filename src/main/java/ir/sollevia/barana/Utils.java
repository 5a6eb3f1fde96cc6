/*
 * Uses the "app_mode" and "app_mode_time" shared preferences as a send gate. setAppMode writes
 * both values together, with the time in epoch seconds. canSendCommand reads them to block new
 * commands for 60 seconds after a mode change unless a response has arrived.
 */
package ir.sollevia.barana;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Utils {

    /**
     * Example: the mode was set at second 1000 and it is now 1020, so timeDiff is 20, which is not
     * above 60. If the mode is not "response_received", the toast says to wait |20 − 60| = 40
     * seconds and the method returns false.
     */
    public static boolean canSendCommand(Context context){
       Integer responseTime = 60;
        boolean canSend = true;
        Long currTimestamp = System.currentTimeMillis() / 1000;
        Long lastTimestamp;

        // Without a stored mode time, treat the last command as older than the response window
        if(SharedPreferencesManager.getStringValue(context,"app_mode_time") == null){
           // This makes timeDiff exactly 61, which is above the 60-second window, so the first
           // send is allowed.
           lastTimestamp = currTimestamp - responseTime - 1;
       }else {
           lastTimestamp =  Long.parseLong(SharedPreferencesManager.getStringValue(context,"app_mode_time"));
       }

        Long timeDiff = currTimestamp - lastTimestamp;

        if( timeDiff > responseTime){
            Log.d("canSendCommand","yes");
        }else{
            // This branch is reached only after app_mode_time exists, and setAppMode writes
            // app_mode in the same call.
            if(SharedPreferencesManager.getStringValue(context,"app_mode").equals("response_received")){
                Log.d("canSendCommand","yes");
            }else {
                Log.d("canSendCommand","no");
                Toast.makeText(context,"نرم افزار منتظر پاسخ دستور قبل است. لطفا "+String.valueOf(Math.abs(timeDiff-responseTime))+" ثانیه صبر نمایید.",Toast.LENGTH_LONG).show();
                canSend = false;
            }
        }
        return canSend;
    }

    public static void setAppMode(Context context,String mode){
        Long currTimestamp = System.currentTimeMillis() / 1000;
        SharedPreferencesManager.setStringValue(context,"app_mode",mode);
        // Stored as a decimal string of epoch seconds, which canSendCommand parses back with
        // Long.parseLong.
        SharedPreferencesManager.setStringValue(context,"app_mode_time",currTimestamp.toString());

    }

    public static String getAppMode(Context context){
        return SharedPreferencesManager.getStringValue(context,"app_mode");
    }


}
