// The start command's entry (not a test of the app): starts the stand-in server, launches the
// launcher MainActivity under Robolectric, its host here, and prints the texts the launcher shows.
// Run it with: mvn -B -q test -Dtest=StartApp
package standin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.lorvaria.minecraftonlinebox.MainActivity;
import cn.lorvaria.minecraftonlinebox.R;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static final int[] FIRST_PAGE = {R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_4,
            R.id.layout_5, R.id.layout_6, R.id.layout_7, R.id.layout_8, R.id.layout_9};
    private static final int[] SECOND_PAGE = {R.id.layout_ssbd, R.id.layout_kptj, R.id.layout_yxtj};

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server on 127.0.0.1:" + ApiServer.useAsProxy());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== first page ==");
        print(main, FIRST_PAGE);
        System.out.println("== second page ==");
        print(main, SECOND_PAGE);
    }

    private static void print(MainActivity main, int[] tiles) {
        for (int i = 0; i < tiles.length; i++) {
            View tile = main.findViewById(tiles[i]);
            System.out.println((i + 1) + ". " + text(tile).trim()
                    + (tile.getVisibility() == View.VISIBLE ? "" : "  (hidden on this channel)"));
        }
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        String out = "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out += text(((ViewGroup) view).getChildAt(i));
            }
        }
        return out;
    }
}
