/*
 * Builds a vertical list of images from one assets folder. On a tap it saves the tapped position
 * under the preference key passed in the "pref" extra, then finishes. folder, items, itemView and
 * onItemTapped are the points that subclasses override to list another folder or other kinds of
 * item.
 */
package lockscreen.zipper;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import helpers.AppLinks;

import utils.PrefsHelper;

import com.bestzippers.skull.lock.screen.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Lists the zipper art (zipperMode) or the row art. A tap saves the tapped index under the
 * preference named by the intent's "pref" extra and closes.
 */
public class ItemChooserActivity extends AppCompatActivity {
    /**
     * This field is static, so every chooser shares it, and it must be set before the screen
     * starts.
     */
    public static boolean zipperMode = true;

    /** The assets folder whose art is listed. */
    String folder() {
        return zipperMode ? "zippers" : "rows";
    }

    List<String> items() {
        return AppLinks.listAssets(this, folder());
    }

    View itemView(String item) {
        ImageView view = new ImageView(this);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300));
        // Glide loads each image from the app's assets through the android_asset file path.
        Glide.with(this).load("file:///android_asset/" + folder() + "/" + item).into(view);
        return view;
    }

    void onItemTapped(int index, String item) {
        // The index is saved as a string that PrefsHelper.getInt parses back. For example,
        // position 1 in the sorted list is stored as "1".
        PrefsHelper.put(getIntent().getStringExtra("pref"), String.valueOf(index), this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chooser_layout);
        LinearLayout list = findViewById(R.id.items);
        List<String> items = items();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            final String item = items.get(i);
            View view = itemView(item);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemTapped(index, item);
                }
            });
            list.addView(view);
        }
    }
}
