/*
 * Only inflates the manual-mode settings layout and adds no behaviour beyond the standard activity
 * setup.
 */
package ir.sollevia.barana.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ir.sollevia.barana.R;

public class ManualModeSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_mode_setting);
    }
}
