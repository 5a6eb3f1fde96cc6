package ir.sollevia.barana.libs.helper;

/**
 * One soil humidity reading of a reply: the sensor's number and its value, -1 when it is off.
 */
public class HumiditySensor {
    Integer sensorId;
    Integer value;

    public HumiditySensor(Integer sensorId, Integer value) {
        this.sensorId = sensorId;
        this.value = value;
    }

    public Integer getSensorId() {
        return sensorId;
    }

    public Integer getValue() {
        return value;
    }
}
