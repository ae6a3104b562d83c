/*
 * Lists stored messages of one type, read from the host activity's intent, in a RecyclerView. It
 * uses a single column in portrait and a two-column staggered grid in landscape. The list is first
 * filled from Realm, or with a "fake" placeholder when the type has no messages. A live Realm
 * query then appends messages whose id is not yet shown. Swiping a row right deletes it from Realm
 * and offers undo in a Snackbar that writes it back. All Realm work is posted to a Handler, and
 * the live query's listeners and Realm are released in onDetach and onDestroy.
 */
package br.com.garvolia.layout_b.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.garvolia.layout_b.R;
import br.com.garvolia.layout_b.adapters.recyclerview.MessagesAdapter;
import br.com.garvolia.layout_b.domain.messages.Message;
import br.com.garvolia.layout_b.domain.realm.MessagesRealm;
import br.com.garvolia.layout_b.utils.SwipeController;
import br.com.garvolia.layout_b.utils.SwipeControllerActions;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Objects;

public class fragmentShowMessages extends Fragment {

    public fragmentShowMessages() {
    }

    /**
     * Read from the activity intent's "typeMessages" extra, defaulting to "" when the key is
     * absent; it stays null if the intent has no extras at all.
     */
    private String typeMessages;
    private RecyclerView rVShowMessage;
    public MessagesAdapter showMessageAdapter;
    SwipeController swipeController = null;
    public ArrayList<Message> dicasArrayList;
    private RealmResults<MessagesRealm> messagesRealmRealmResults;
    /** Backs the change listener's results; closed in onDestroy. */
    private Realm listenerRealm;
    /**
     * A no-argument Handler is tied to the looper of the thread that creates the fragment. Each
     * Realm task below is posted to it, so the work runs on that thread rather than on the
     * short-lived Thread that posts it.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_show_messages, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();

    }

    private void init() {
        Intent intent = Objects.requireNonNull(getActivity()).getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            typeMessages = bundle.getString("typeMessages", "");
        }

        dicasArrayList = new ArrayList<>();
        rVShowMessage = getActivity().findViewById(R.id.rV_ShowMessage);

        // Portrait gets one vertical column; any other orientation gets a two-column staggered
        // grid.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            LinearLayoutManager llManager = new LinearLayoutManager(getContext());
            llManager.setOrientation(LinearLayoutManager.VERTICAL);
            rVShowMessage.setLayoutManager(llManager);
        } else {
            StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            rVShowMessage.setLayoutManager(gaggeredGridLayoutManager);
        }

        showMessageAdapter = new MessagesAdapter(getContext(), dicasArrayList);
        rVShowMessage.setAdapter(showMessageAdapter);

        swipeController = new SwipeController(new SwipeControllerActions() {
            @Override
            public void onLeftClicked(int position) {

            }

            @Override
            public void onRightClicked(int position) {

                // The id is read before showSnackBarOnRemoveItem removes the row, because the
                // Realm delete is only posted and runs later. For the placeholder, id "0" matches
                // nothing, so only the row goes away.
                removeMessageFromRealm(dicasArrayList.get(position).getId());
                showSnackBarOnRemoveItem(position);
            }
        }, getActivity());

        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView(rVShowMessage);

        // The decoration's onDraw runs on each RecyclerView draw pass, so the swipe controller can
        // paint its swipe buttons.
        rVShowMessage.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                swipeController.onDraw(c);
            }
        });
        // Filling runs before the listener is added. The listener then skips ids already in the
        // list, so the initial rows are not duplicated.
        pupulateRecyclerView();
        addRealmChangListnerToMessages();
    }

    private void pupulateRecyclerView() {


        Realm realm = Realm.getDefaultInstance();

        // Messages of this type are sorted by ascending date, so the newest message ends up last,
        // where new arrivals are also appended.
        RealmResults<MessagesRealm> result = realm.where(MessagesRealm.class).equalTo("type", typeMessages).sort("date", Sort.ASCENDING).findAll();
        if (result.size() > 0) {
            for (MessagesRealm list : result) {
                dicasArrayList.add(new Message(list.getId(), list.getType(), list.getTitle(), list.getMesage(), list.getDate()));
            }
        } else {
            // The placeholder uses id "0" and type "fake". The change listener checks that type to
            // drop this row when a real message arrives.
            dicasArrayList.add(new Message(
                    "0",
                    "fake",
                    Objects.requireNonNull(getActivity()).getResources().getString(R.string.no_message_title),
                    getActivity().getResources().getString(R.string.no_message_text),
                    ""));
        }
        // Closing is done after every result is copied into a plain Message, because RealmResults
        // cannot be read once their Realm is closed.
        realm.close();
        showMessageAdapter.notifyDataSetChanged();
    }

    private void showSnackBarOnRemoveItem(int position) {
        // The message is captured before the row is removed, so undo can put the same object back
        // at the same position.
        final Message itemDeleted = dicasArrayList.get(position);
        showMessageAdapter.removeItem(position);
        String OnDelete = String.format(Objects.requireNonNull(getActivity()).getResources().getString(R.string.delete_message_snack_bar), itemDeleted.getDica_Titulo());
        Snackbar snackbar = Snackbar.make(rVShowMessage, OnDelete, Snackbar.LENGTH_LONG);
        snackbar.setAction(getActivity().getResources().getString(R.string.delete_message_snack_bar_back), view -> {
            showMessageAdapter.restoreItem(itemDeleted, position);
            // The restored record gets the same id, so when the change listener fires it finds the
            // id already in the list and adds no duplicate row.
            restoreMessageToRealm(itemDeleted);
        });
        snackbar.setActionTextColor(Color.YELLOW);
        // LENGTH_INDEFINITE replaces the LENGTH_LONG given to make, so the Snackbar stays until
        // undo is tapped or it is dismissed.
        snackbar.setDuration(BaseTransientBottomBar.LENGTH_INDEFINITE);
        snackbar.show();

    }

    private void removeMessageFromRealm(String id) {
        new Thread(() -> handler.post(() -> {
            Realm realm = Realm.getDefaultInstance();
            MessagesRealm messagesRealm = realm.where(MessagesRealm.class).equalTo("id", id).findFirst();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // A missing record, such as one already deleted or the placeholder's id, makes
                    // the transaction a no-op.
                    if (messagesRealm != null) {
                        Objects.requireNonNull(messagesRealm, "Objeto veio nullo Realm não conseguiu deletar").deleteFromRealm();
                    }
                }
            });
            realm.close();
        })).start();
    }

    private void restoreMessageToRealm(Message message) {
        new Thread(() -> handler.post(() -> {
            Realm realm = Realm.getDefaultInstance();
            MessagesRealm messagesRealm = new MessagesRealm();
            messagesRealm.setId(message.getId());
            messagesRealm.setType(message.getType());
            messagesRealm.setTitle(message.getDica_Titulo());
            messagesRealm.setMesage(message.getText_Dicas());
            messagesRealm.setDate(message.getDate());
            // copyToRealmOrUpdate writes the message back under its original id, replacing any
            // record stored with that id.
            realm.executeTransaction(realm1 -> {
                realm1.copyToRealmOrUpdate(messagesRealm);
            });
            realm.close();
        })).start();
    }

    private void addRealmChangListnerToMessages() {

        new Thread(() -> handler.post(() -> {
            listenerRealm = Realm.getDefaultInstance();
            messagesRealmRealmResults = listenerRealm.where(MessagesRealm.class).equalTo("type", typeMessages).sort("date", Sort.ASCENDING).findAll();
            // Each change re-reads the whole live result set and compares ids one by one against
            // every row shown, so the cost grows with both sizes. Records deleted in Realm are not
            // removed here; only new ids are appended.
            messagesRealmRealmResults.addChangeListener(messagesRealms -> {
                // The placeholder of an empty list gives way to the first message that arrives.
                if (!messagesRealms.isEmpty() && !dicasArrayList.isEmpty() && "fake".equals(dicasArrayList.get(0).getType())) {
                    showMessageAdapter.removeItem(0);
                }
                Message m;
                for (MessagesRealm list : messagesRealmRealmResults) {
                    boolean itsON = false;
                    m = new Message(list.getId(), list.getType(), list.getTitle(), list.getMesage(), list.getDate());
                    for (Message msg : dicasArrayList) {
                        if (msg.getId().equals(m.getId())) {
                            itsON = true;
                        }
                    }
                    // For example, with rows A and B shown and results A, B, C, only C is appended
                    // at position 2 and scrolled into view.
                    if (!itsON) {
                        dicasArrayList.add(m);
                        showMessageAdapter.notifyItemInserted(dicasArrayList.size() - 1);
                        rVShowMessage.scrollToPosition(dicasArrayList.size() - 1);
                    }
                }

            });
        })).start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Listeners are removed here and again in onDestroy; removing them twice does no harm, and
        // only onDestroy closes the Realm.
        if (messagesRealmRealmResults != null) {
            messagesRealmRealmResults.removeAllChangeListeners();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messagesRealmRealmResults != null) {
            messagesRealmRealmResults.removeAllChangeListeners();
        }
        if (listenerRealm != null) {
            listenerRealm.close();
        }
    }
}
