/*
 * Holds the screen for mode seven. newInstance stores the JSON text, date and phone in the
 * fragment's arguments, and onCreateView inflates the fixed fragment_mode_seven2 layout without
 * filling in any values from them.
 */
package ir.sollevia.barana.fragments.configs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.sollevia.barana.R;

import org.json.JSONObject;

public class ModeSevenFragment extends Fragment {
    private static final String ARG_PARAM1 = "sms_text";
    private static final String ARG_PARAM2 = "sms_date";
    private static final String ARG_PARAM3 = "phone";
    private String sms_text;
    private String sms_date;
    private String phone;
    /**
     * Stays null, since nothing in this class assigns it. Any new code that reads it must first
     * parse the arguments.
     */
    private JSONObject json = null;

    TextView startTime;
    TextView mode;

    public ModeSevenFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the three strings under the argument keys, which the system keeps when it recreates
     * the fragment.
     */
    public static ModeSevenFragment newInstance(String sms_text, String sms_date, String phone) {
        ModeSevenFragment fragment = new ModeSevenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, sms_text);
        args.putString(ARG_PARAM2, sms_date);
        args.putString(ARG_PARAM3, phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_mode_seven2, container, false);

        return rootView;
    }

}
