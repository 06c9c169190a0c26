package utils;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * Binds a Switch to a preference: it shows the saved value and saves "1" or "0" on change.
 */
public class PrefsToggleHelper {

    public static void bindSwitch(int id, final String key, final Activity activity) {
        Switch toggle = activity.findViewById(id);
        toggle.setChecked(PrefsHelper.getInt(key, activity) == 1);
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsHelper.put(key, isChecked ? "1" : "0", activity);
            }
        });
    }
}
