package ir.sollevia.barana.database;

import com.orm.SugarRecord;

/**
 * One SMS sent to or received from a device. type is "sent" or "receive"; dataType is the reply's
 * JSON "type", null until SMS.handle reads it.
 */
public class SMSDatabase extends SugarRecord {
    String fromPhone;
    String text;
    String type;
    String dateTime;
    String dataType;

    public SMSDatabase() {
    }

    public SMSDatabase(String fromPhone, String text, String type, String dateTime, String dataType) {
        this.fromPhone = fromPhone;
        this.text = text;
        this.type = type;
        this.dateTime = dateTime;
        this.dataType = dataType;
    }

    public String getFromPhone() {
        return fromPhone;
    }

    public String getText() {
        return text;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
