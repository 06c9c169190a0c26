package lockscreen.zipper;

import android.view.View;
import android.widget.TextView;

import com.bestzippers.skull.lock.screen.R;

import java.util.Arrays;
import java.util.List;

/**
 * Lists other theme apps by package id; a tap opens the tapped one's store page.
 */
public class moreZippersActivity extends ItemChooserActivity {
    @Override
    List<String> items() {
        return Arrays.asList(getResources().getStringArray(R.array.moreThemes));
    }

    @Override
    View itemView(String item) {
        TextView view = new TextView(this);
        view.setText(item);
        view.setPadding(32, 32, 32, 32);
        return view;
    }

    @Override
    void onItemTapped(int index, String item) {
        MainActivity.openMarket(item, this);
    }
}
