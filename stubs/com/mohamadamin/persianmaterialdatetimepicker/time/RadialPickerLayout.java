// Stand-in for the Persian date-time picker library's clock face (stubs/, see README). The plain
// time picker here has none, and hands null where the library hands its RadialPickerLayout.
package com.mohamadamin.persianmaterialdatetimepicker.time;

public class RadialPickerLayout {
}
