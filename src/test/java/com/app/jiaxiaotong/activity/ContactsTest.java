/*
 * Robolectric tests of the contact list on the main screen. Each test logs a seed user in through
 * the login screen, opens MainActivity, and polls the looper until the list's adapter holds the
 * expected count, because contacts arrive from the test server asynchronously. Rows are compared
 * as rendered text. This lets the tests check the grouping letters, search filtering, a teacher's
 * class picker and the card opened from an avatar.
 */
package com.app.jiaxiaotong.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.jiaxiaotong.AppTestSupport;
import com.app.jiaxiaotong.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.app.jiaxiaotong.AppTestSupport.idleUntil;
import static com.app.jiaxiaotong.AppTestSupport.loginAs;
import static com.app.jiaxiaotong.AppTestSupport.next;
import static com.app.jiaxiaotong.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The contact list on the main screen, its search and the user card. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Before
    public void setUp() {
        // Starts the server and lays its seed data anew before every test, so no test depends on
        // another's state.
        AppTestSupport.server();
    }

    @Test
    public void familySeesContactsByLetterSearchesThemAndOpensACard() {
        loginAs("family1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.main_contact_list);
        idleUntil(() -> list.getAdapter().getCount() == 4);
        // A row that shares its letter with the row above shows no letter, so the fourth row shows
        // its name alone.
        assertEquals(Arrays.asList("L 李家长", "W 王老师", "Z 张老师", "赵家长"), rows(list));

        EditText search = main.findViewById(R.id.main_contact_search);
        // A query in Latin letters also matches, narrowing the list to two rows.
        search.setText("laoshi");
        idleUntil(() -> list.getAdapter().getCount() == 2);
        search.setText("赵");
        idleUntil(() -> list.getAdapter().getCount() == 1);
        // Filtered down to one row, that row now shows its letter, since no row above it shares
        // the letter.
        assertEquals(Arrays.asList("Z 赵家长"), rows(list));
        search.setText("钱");
        // A query matching no one leaves an adapter with no rows, not a missing adapter.
        idleUntil(() -> list.getAdapter().getCount() == 0);
        search.setText("");
        idleUntil(() -> list.getAdapter().getCount() == 4);

        // Tapping the avatar in the second row opens UserCardActivity, which shows that contact's
        // name.
        list.getAdapter().getView(1, null, list).findViewById(R.id.avatar).performClick();
        assertEquals("王老师", text(next(main, UserCardActivity.class), R.id.user_card_name));
    }

    @Test
    public void aClosedCardIsLetGo() throws Exception {
        loginAs("family1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.main_contact_list);
        idleUntil(() -> list.getAdapter().getCount() == 4);
        list.getAdapter().getView(1, null, list).findViewById(R.id.avatar).performClick();
        // The intent is taken first, so that assertLetGo can build, destroy and check a fresh card
        // screen from it.
        Intent card = shadowOf(main).getNextStartedActivity();
        AppTestSupport.assertLetGo(() -> Robolectric.buildActivity(UserCardActivity.class, card).setup());
    }

    @Test
    public void teacherPicksAClassAndSeesItsContacts() {
        loginAs("teacher1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.main_contact_list);
        // Before any class is picked, a teacher sees three contacts.
        idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("L 李家长", "W 王老师", "Z 赵家长"), rows(list));

        Spinner classes = main.findViewById(R.id.main_contact_class);
        assertEquals("二年级2班", classes.getAdapter().getItem(1));
        classes.setSelection(1);
        // The count stays at 3 after the switch, so the wait is on the new row's contents instead.
        idleUntil(() -> rows(list).contains("Z 张老师"));
        assertEquals(Arrays.asList("L 李家长", "W 王老师", "Z 张老师"), rows(list));
    }

    /** Each row as shown: its header letter, if shown, and the name. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView header = row.findViewById(R.id.header);
            String name = text(row, R.id.name);
            // getView gets no recycled view, so each row is built fresh and its letter's
            // visibility reflects only this position.
            rows.add(header.getVisibility() == View.VISIBLE ? header.getText() + " " + name : name);
        }
        return rows;
    }
}
