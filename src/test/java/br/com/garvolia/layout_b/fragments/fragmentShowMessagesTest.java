/*
 * Checks the messages screen that Activity_Show_Messages shows for one typeMessages value, fed
 * with MessagesRealm rows written straight to Realm. store spaces each row's date by whole days
 * from a fixed base, so a test sets the order by the offset rather than by when it writes. The
 * list shows only rows of the requested type, in ascending date order. It shows a placeholder row
 * when there are none and updates when new rows are written after opening. titles waits for the
 * RecyclerView to settle before reading what each laid-out row shows.
 */
package br.com.garvolia.layout_b.fragments;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import br.com.garvolia.layout_b.R;
import br.com.garvolia.layout_b.StandIns;
import br.com.garvolia.layout_b.activitys.Activity_Show_Messages;
import br.com.garvolia.layout_b.domain.realm.MessagesRealm;
import br.com.garvolia.layout_b.utils.StringUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class fragmentShowMessagesTest {

    /**
     * One day in milliseconds, the unit for the date offsets passed to store.
     */
    private static final long DAY = 86400000L;
    private AppCompatActivity activity;
    private RecyclerView rows;

    @Test
    public void listsTheTypeByDateAndShowsANewOne() {
        // Written newest first and with a Vip row beside them: the list must order by date and
        // leave the Vip row out.
        store("m2", "Videos", "Segundo", 2 * DAY);
        store("m1", "Videos", "Primeiro", DAY);
        store("v1", "Vip", "Exclusivo", 0);
        open("Videos");
        assertEquals(Arrays.asList("Primeiro", "Segundo"), titles());

        // the screen's change listener is registered from a background thread: let it settle
        StandIns.idleFor(100);
        // Written after the screen is open; the list must grow to 3 without reopening.
        store("m3", "Videos", "Terceiro", 3 * DAY);
        StandIns.idleUntil(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Primeiro", "Segundo", "Terceiro"), titles());
    }

    @Test
    public void withoutMessagesShowsThePlaceholderUntilOneArrives() {
        store("v1", "Vip", "Exclusivo", 0);
        open("Videos");
        // The only stored row is of another type, so a single placeholder row shows
        // no_message_title.
        assertEquals(Arrays.asList(activity.getString(R.string.no_message_title)), titles());

        StandIns.idleFor(100);
        store("m1", "Videos", "Primeiro", DAY);
        StandIns.idleUntil(() -> titles().contains("Primeiro"));
        // The placeholder is gone once a real message arrives.
        assertEquals(Arrays.asList("Primeiro"), titles());
    }

    @Test
    public void aRowExpandsAndCollapsesAndItsHolderShowsEachRowsOwnState() {
        store("m1", "Videos", "Primeiro", DAY);
        store("m2", "Videos", "Segundo", 2 * DAY);
        open("Videos");
        // Called only to wait for layout, so the holder at position 0 exists.
        titles();
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(0);
        View row = holder.itemView;
        View body = row.findViewById(R.id.expandableLayout);
        assertEquals(View.GONE, body.getVisibility());
        row.findViewById(R.id.button).performClick();
        assertEquals(View.VISIBLE, body.getVisibility());

        // the holder recycled for the collapsed row, then back for the expanded one
        rows.getAdapter().bindViewHolder(holder, 1);
        assertEquals(View.GONE, body.getVisibility());
        rows.getAdapter().bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, body.getVisibility());

        row.findViewById(R.id.button).performClick();
        assertEquals(View.GONE, body.getVisibility());
    }

    @Test
    public void swipeLeftDeletesAndTheSnackbarUndoes() {
        store("m1", "Videos", "Primeiro", DAY);
        store("m2", "Videos", "Segundo", 2 * DAY);
        open("Videos");
        titles();
        fragmentShowMessages fragment = (fragmentShowMessages) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentShowMessages);
        // Calls the swipe callback directly instead of performing the gesture.
        fragment.swipeController.onSwiped(rows.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        // The delete and the snackbar both come asynchronously.
        StandIns.idleUntil(() -> stored("m1") == null && activity.findViewById(R.id.snackbar_text) != null);
        assertEquals(Arrays.asList("Segundo"), titles());
        TextView snack = activity.findViewById(R.id.snackbar_text);
        // The snackbar names the deleted message's title.
        assertEquals(activity.getString(R.string.delete_message_snack_bar, "Primeiro"), snack.getText().toString());

        // Undo must write the row back with its title and restore the list order.
        activity.findViewById(R.id.snackbar_action).performClick();
        StandIns.idleUntil(() -> stored("m1") != null);
        assertEquals(Arrays.asList("Primeiro", "Segundo"), titles());
        assertEquals("Primeiro", stored("m1").getTitle());
    }

    private void open(String type) {
        activity = Robolectric.buildActivity(Activity_Show_Messages.class,
                new Intent().putExtra("typeMessages", type)).setup().get();
        rows = activity.findViewById(R.id.rV_ShowMessage);
    }

    /** The titles the rows show, top to bottom, once laid out. */
    private List<String> titles() {
        // Waits until no layout, adapter update or item animation is pending, so the views read
        // below match the adapter.
        StandIns.idleUntil(() -> !rows.isLayoutRequested() && !rows.hasPendingAdapterUpdates() && !rows.isAnimating());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = rows.getLayoutManager().findViewByPosition(i);
            // null for a position the layout manager has not laid out.
            titles.add(row == null ? null : ((TextView) row.findViewById(R.id.tV_dicas_Titulo)).getText().toString());
        }
        return titles;
    }

    private static MessagesRealm stored(String id) {
        return Realm.getDefaultInstance().where(MessagesRealm.class).equalTo("id", id).findFirst();
    }

    private static void store(String id, String type, String title, long millis) {
        MessagesRealm message = new MessagesRealm();
        message.setId(id);
        message.setType(type);
        message.setTitle(title);
        message.setMesage("texto de " + title);
        // Offset in milliseconds from a fixed base, turned into the form setDate takes.
        message.setDate(StringUtils.getDateOnTimeMillisForMessages(1500000000000L + millis));
        // try-with-resources closes this Realm instance after the write.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(message));
        }
    }
}
