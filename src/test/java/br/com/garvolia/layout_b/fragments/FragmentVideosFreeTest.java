/*
 * Checks the videos tab of Activity_Show_Fragments, whose RecyclerView rVListVideosFree lists the
 * PL_FREE playlist that a GoogleApisServer serves. openHome waits for the first page of five rows
 * before each test. The tests then render rows through the adapter, scroll to the bottom to load
 * more, pull to refresh or tap a row. Rows are compared as "title|likes|views" strings built by
 * row, the same shape as the PAGE_1 values. The failure test points RetrofitBuilder's base URL
 * system property elsewhere and then back at StandIns.server.
 */
package br.com.garvolia.layout_b.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import br.com.garvolia.layout_b.R;
import br.com.garvolia.layout_b.StandIns;
import br.com.garvolia.layout_b.activitys.Activity_Show_Fragments;
import br.com.garvolia.layout_b.retrofit.RetrofitBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.GoogleApisServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6-9: the first tab's playlist, its paging, its swipe refresh and a tap on a row. */
@RunWith(RobolectricTestRunner.class)
public class FragmentVideosFreeTest {

    /** googleapis.json: videoId -> "title|likes|views" of PL_FREE's first page. */
    private static final Map<String, String> PAGE_1 = new HashMap<>();

    static {
        // Keys are the video ids the tap test reads back from the started Intent.
        PAGE_1.put("vidFree01", "Treino de pernas para iniciantes|812|15230");
        PAGE_1.put("vidFree02", "Alongamento matinal em 10 minutos|455|9870");
        PAGE_1.put("vidFree03", "Abdominais: os erros mais comuns|1203|20411");
        PAGE_1.put("vidFree04", "Como montar sua rotina semanal|310|7342");
        PAGE_1.put("vidFree05", "Alimentação antes do treino|640|11890");
    }

    @Rule
    public final StandIns standIns = new StandIns();

    private Activity_Show_Fragments home;
    private RecyclerView rows;

    @Before
    public void openHome() throws Exception {
        home = Robolectric.buildActivity(Activity_Show_Fragments.class, StandIns.launch(new Intent())).setup().get();
        rows = home.findViewById(R.id.rVListVideosFree);
        // Waits for the adapter to be attached and the first 5 rows loaded; count() would fail on
        // a null adapter, so that check comes first.
        StandIns.idleUntil(() -> rows.getAdapter() != null && count() == 5);
    }

    @Test
    public void firstPageShowsRowsOfTheStandInInTheTextColour() {
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < count(); i++) {
            // Each position gets a fresh holder bound through the adapter, so every row is checked
            // whether or not it is on screen.
            RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
            rows.getAdapter().bindViewHolder(holder, i);
            shown.add(row(holder.itemView));
            for (int id : new int[] {R.id.tVTitle, R.id.tv_likes, R.id.tVVideoViews}) {
                assertEquals(Color.parseColor("#212121"), ((TextView) holder.itemView.findViewById(id)).getCurrentTextColor());
            }
        }
        // Set equality: every row of the first page shown, in any order, and nothing else.
        assertEquals(new HashSet<>(PAGE_1.values()), shown);
        View bar = home.findViewById(R.id.proBarCarregaConteudo);
        // The loading bar is hidden once the page is in.
        StandIns.idleUntil(() -> bar.getVisibility() == View.GONE);
    }

    @Test
    public void scrollToBottomAppendsNextPageThenStopsAfterLastPage() {
        scrollToBottom();
        // The second page adds 2 rows: 5 + 2 = 7.
        StandIns.idleUntil(() -> count() == 7);
        scrollToBottom();
        // Another scroll past the last page must load nothing more; two seconds with no change
        // confirms it.
        StandIns.idleFor(2000);
        assertEquals(7, count());
    }

    @Test
    public void swipeRefreshClearsReloadsFirstPageAndToasts() {
        SwipeRefreshLayout swipe = pullToRefresh();
        // The list is emptied as soon as the refresh starts, before the new page arrives.
        assertEquals(0, count());
        String updated = home.getString(R.string.conteudo_atualizado);
        // The refresh ends with the conteudo_atualizado toast and the 5 first-page rows reloaded.
        StandIns.idleUntil(() -> updated.equals(ShadowToast.getTextOfLatestToast()) && count() == 5);
        assertFalse(swipe.isRefreshing());
    }

    /** A refresh that fails (nothing answers) or is refused (the playlist is unknown) ends, and can be tried again. */
    @Test
    public void failedOrRefusedRefreshStopsSpinningAndCanBeRetried() throws Exception {
        // Port 1 on the loopback address: the request fails, and the spinner must still stop.
        System.setProperty(RetrofitBuilder.GOOGLE_APIS_URL_PROPERTY, "http://127.0.0.1:1");
        SwipeRefreshLayout swipe = pullToRefresh();
        StandIns.idleUntil(() -> !swipe.isRefreshing());

        File noPlaylists = File.createTempFile("googleapis", ".json");
        noPlaylists.deleteOnExit();
        // An empty playlists object, so the playlist the tab asks for is unknown to this server.
        Files.write(noPlaylists.toPath(), "{\"playlists\": {}}".getBytes(StandardCharsets.UTF_8));
        System.setProperty(GoogleApisServer.DATA_PROPERTY, noPlaylists.getPath());
        GoogleApisServer refusing = GoogleApisServer.start();
        System.clearProperty(GoogleApisServer.DATA_PROPERTY);
        pullToRefresh();
        StandIns.idleUntil(() -> !swipe.isRefreshing());
        refusing.stop();

        // Back to the rule's server: a third pull must reload the five rows, so the earlier
        // failures left the screen able to refresh.
        System.setProperty(RetrofitBuilder.GOOGLE_APIS_URL_PROPERTY, StandIns.server.url());
        pullToRefresh();
        StandIns.idleUntil(() -> count() == 5);
    }

    @Test
    public void tapOnRowOpensPlayerWithCommentsWithItsVideo() {
        View first = rows.getChildAt(0);
        // cLRoot is the row's clickable root; the tap starts another activity, read back here as
        // the shadow's next started Intent.
        first.findViewById(R.id.cLRoot).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Fragment_Show_Video_Dragable.class.getName(), opened.getComponent().getClassName());
        String videoId = opened.getStringExtra("videoId");
        // The extras must belong to the tapped row: the videoId's PAGE_1 entry equals both the
        // row's text and its title joined with the likes and views extras.
        assertEquals(PAGE_1.get(videoId), row(first));
        assertEquals(PAGE_1.get(videoId), text(first, R.id.tVTitle) + "|" + opened.getStringExtra("likes") + "|" + opened.getStringExtra("views"));
    }

    private int count() {
        return rows.getAdapter().getItemCount();
    }

    /** A smooth scroll to the last row: the list settles (IDLE) at the bottom, the app's scroll listener sees it. */
    private void scrollToBottom() {
        // An array so the anonymous listener can write it; |= keeps it true once any IDLE state
        // has been seen.
        boolean[] settled = {false};
        rows.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int state) {
                settled[0] |= state == RecyclerView.SCROLL_STATE_IDLE;
            }
        });
        // count() - 1 is the last row at call time.
        rows.smoothScrollToPosition(count() - 1);
        StandIns.idleUntil(() -> settled[0]);
    }

    /**
     * A user's pull down on the list, past the refresh distance: the library starts refreshing and,
     * when its 200 ms spinner animation ends, calls its listener (mListener). Robolectric never
     * delivers View.onAnimationEnd (nothing is drawn), so that last call is made here.
     */
    private SwipeRefreshLayout pullToRefresh() {
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipRefresh);
        long t = SystemClock.uptimeMillis();
        // From y 10 to 600, 590 px down over four moves 10 ms apart, then the finger lifts at t +
        // 60.
        int[] ys = {10, 30, 200, 400, 600};
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(swipe.isRefreshing());
        // 300 ms covers the 200 ms spinner animation before the listener is called by hand.
        StandIns.idleFor(300);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        return swipe;
    }

    private static String row(View item) {
        return text(item, R.id.tVTitle) + "|" + text(item, R.id.tv_likes) + "|" + text(item, R.id.tVVideoViews);
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}
