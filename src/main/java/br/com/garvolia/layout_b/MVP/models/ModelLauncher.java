/*
 * Drives the launch screen. It binds to the Play billing service and checks whether the user owns
 * the VIP subscription. It then downloads the menu items and colour settings from Firestore,
 * stores them with the user record in Realm, and opens the fragment-host activity. Control runs as
 * a chain: startIInAppBilling binds, onServiceConnected checks VIP and calls getMenusOnFirestine,
 * whose completion calls getConfigOnFirestone, whose completion calls saveToRealm, which calls
 * goToHome. The steps share state through fields: isVip, the two RealmLists, the Firestore
 * instance and the intent. setBundle must run before the chain reaches goToHome, because goToHome
 * starts the intent that setBundle creates.
 */
package br.com.garvolia.layout_b.MVP.models;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import br.com.garvolia.layout_b.MVP.MVP;
import br.com.garvolia.layout_b.R;
import br.com.garvolia.layout_b.activitys.Activity_Show_Fragments;
import br.com.garvolia.layout_b.domain.realm.Configs;
import br.com.garvolia.layout_b.domain.realm.MenuList;
import br.com.garvolia.layout_b.domain.realm.User;

import com.android.vending.billing.IInAppBillingService;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.onesignal.OneSignal;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;

public class ModelLauncher implements MVP.ModelLauncher {
    private static final String TAG = "ModelLauncher";
    private ServiceConnection mServiceConn;
    IInAppBillingService mService;
    private Intent intent;
    private String goToFragment;
    private boolean isNotification;
    private RealmList<Configs> configsRealmList;
    private RealmList<MenuList> menuListRealmList;

    private FirebaseFirestore firestoreDb;
    private CollectionReference collection;
    private Realm realm;
    private String idOneSignal;
    private User user;
    boolean isVip;
    private int iconWidth = 90;
    private int iconHigth = 90;
    /**
     * Created in the constructor, so it posts to the Looper of the thread that builds this model;
     * getMenusOnFirestine runs on that thread.
     */
    Handler handler;
    private MVP.PresenterLauncher presenterLauncher;

    public ModelLauncher(MVP.PresenterLauncher presenterLauncher) {
        this.presenterLauncher = presenterLauncher;
        handler = new Handler();
    }

    @Override
    public void getmServiceConn(ServiceConnection mServiceConn) {
        this.mServiceConn = mServiceConn;
    }

    @Override
    public void getmService(IInAppBillingService mService) {
        this.mService = mService;
    }

    @Override
    public void startIInAppBilling() {
        // Creating ServiceConnection
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Wraps the binder so that checkIfIsVip and destroyService can use it; until this
                // runs, mService stays null unless getmService set it.
                mService = IInAppBillingService.Stub.asInterface(service);
                Log.i(TAG, "onServiceConnected: IInAppBillingService Succsess");

                // The result is kept in isVip, which saveToRealm later writes to the user record.
                isVip = checkIfIsVip();
                if (isVip) {
                    Log.i(TAG, "onCreate: presenterMain.checkIfIsVip() é VIP");
                } else {
                    Log.i(TAG, "onCreate: presenterMain.checkIfIsVip() Não é VIP");
                }

                (new Thread(() -> handler.post(() -> {
                    // The new thread posts straight back to handler, so the Firestore chain starts
                    // on the handler's thread after this callback has returned.
                    getMenusOnFirestine();

                }))).start();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.i(TAG, "onServiceDisconnected: " + name.toString());
            }
        };
        // The action and package address the Play Store's in-app billing service; BIND_AUTO_CREATE
        // starts it if needed, and onServiceConnected runs once the bind succeeds.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");

        presenterLauncher.getContext().bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void hideMenuIfIsVip() {

    }

    @Override
    public boolean checkIfIsVip() {
        boolean result = false;
        try {
            // API version 3 with type subs asks for owned subscriptions, and the null continuation
            // token asks for the first page.
            Bundle ownedItems = mService.getPurchases(3, presenterLauncher.getContext().getPackageName(), "subs", null);

            // A RESPONSE_CODE of 0 means success; any other code leaves result false.
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

                // The three lists are parallel by index, and the loop stops at the first SKU that
                // equals the buy_vip string resource, ignoring case.
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);
                    String signature = signatureList.get(i);
                    String sku = ownedSkus.get(i);

                    if (sku.equalsIgnoreCase(presenterLauncher.getContext().getString(R.string.buy_vip))) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
        return result;
    }

    @Override
    public void destroyService() {
        // mService is set only by onServiceConnected or getmService, so unbinding is skipped while
        // no service has been received.
        if (mService != null) {
            presenterLauncher.getContext().unbindService(mServiceConn);
        }
    }

    @Override
    public void setBundle(Bundle bundle) {

        // Bundle para se o APP for chamado externamente (Notificação)
        String type = "", videoId = "";
        boolean isVipVideo = false;

        // The intent is built on every call, with or without a bundle, so goToHome has a target
        // even on a plain launch.
        intent = new Intent(presenterLauncher.getContext(), Activity_Show_Fragments.class);
        if (bundle != null) {
            type = bundle.getString("type", "");
            videoId = bundle.getString("videoId", "");
            isVipVideo = bundle.getBoolean("isVipVideo", false);
            isNotification = bundle.getBoolean("isNotification", false);
            goToFragment = bundle.getString("abrir", "veio nulo");
        }

        // isNotification keeps its earlier value when bundle is null; it is false on a fresh
        // model, so a plain launch opens the activity without extras.
        if (isNotification) {

            // Only a Videos notification carries the video id and its VIP flag; for type Videos
            // with videoId abc, the extras are videoId, isVipVideo, type, isNotification and
            // goToFragment.
            if (type.equals("Videos")) {
                intent.putExtra("videoId", videoId);
                intent.putExtra("isVipVideo", isVipVideo);
            }
            intent.putExtra("type", type);
            intent.putExtra("isNotification", true);
            intent.putExtra("goToFragment", goToFragment);
        }

    }

    //Firestone
    final void getMenusOnFirestine() {
        // A fresh list on each call, so a repeated launch does not carry entries over from an
        // earlier query.
        menuListRealmList = new RealmList<>();

        firestoreDb = FirebaseFirestore.getInstance();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setTimestampsInSnapshotsEnabled(true)
                .build();
        // The settings are applied to the shared instance before the first query made here.
        firestoreDb.setFirestoreSettings(settings);
        collection = firestoreDb.collection("itensMenu");

        // The query is asynchronous; the listener continues the chain.
        collection.get().addOnCompleteListener(task -> {
            if (task.isSuccessful() && !task.getResult().isEmpty()) {
                for (QueryDocumentSnapshot document : task.getResult()) {
                    MenuList menuList = new MenuList();

                    menuList.setId(document.getId());
                    // Every listed field must exist in the document: get returns null for an
                    // absent one, and toString on null throws.
                    menuList.setBkg_home(document.get("bkg_home").toString());
                    menuList.setIcon_selected(document.get("icon_selected").toString());
                    menuList.setIcon_unselected(document.get("icon_unselected").toString());
                    menuList.setVip(document.getBoolean("isVip"));
                    menuList.setLabel(document.get("label").toString());
                    menuList.setLogo_header(document.get("logo_header").toString());
                    menuList.setMenu_name(document.get("menu_name").toString());
                    // order is read through its text, so a stored number 3 and a stored string "3"
                    // both yield 3.
                    menuList.setOrder(Integer.parseInt(document.get("order").toString()));
                    menuList.setPlay_list_id(document.get("playListId").toString());
                    menuList.setNav_color(document.get("nav_color").toString());
                    // Only the terms menu, recognised by its menu_name, carries url_termos.
                    if (document.get("menu_name").toString().equals("Termos e condições")) {
                        menuList.setUrl_terms(document.get("url_termos").toString());
                    }

                    menuListRealmList.add(menuList);
                }
            }
            // Offline, or no menu came: the home opens with what an earlier launch stored.
            getConfigOnFirestone();
        });
    }

    private void getConfigOnFirestone() {
        configsRealmList = new RealmList<>();
        // Reuses firestoreDb set up in getMenusOnFirestine, so this must run after it; the
        // collection field now points at configs.
        collection = firestoreDb.collection("configs");

        collection.get().addOnCompleteListener(task -> {
            if (task.isSuccessful() && !task.getResult().isEmpty()) {
                for (QueryDocumentSnapshot document : task.getResult()) {
                    // Only the document with id colors is read; its four fields become four
                    // Configs rows with ids status_bar, tool_bar, menu_bottom and text_color.
                    if (document.getId().equals("colors")) {

                        Configs configs = new Configs();
                        // Status Bar
                        configs.setId("status_bar");
                        configs.setValue(document.get("status_bar").toString());
                        configsRealmList.add(configs);

                        configs = new Configs();
                        // Tool Bar
                        configs.setId("tool_bar");
                        configs.setValue(document.get("tool_bar").toString());
                        configsRealmList.add(configs);

                        configs = new Configs();
                        // Menu
                        configs.setId("menu_bottom");
                        configs.setValue(document.get("menu_bottom").toString());
                        configsRealmList.add(configs);

                        configs = new Configs();
                        // Text
                        configs.setId("text_color");
                        configs.setValue(document.get("text_color").toString());
                        configsRealmList.add(configs);
                    }
                }
            }
            // Called after success or failure, so the chain reaches saveToRealm even offline, with
            // an empty list.
            saveToRealm();
        });
    }

    private void saveToRealm() {
        realm = Realm.getDefaultInstance();

        // Each item commits in its own transaction; with empty lists nothing is written, and rows
        // from an earlier launch remain.
        for (MenuList menu : menuListRealmList) {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(menu);
            realm.commitTransaction();
        }
        for (Configs conf : configsRealmList) {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(conf);
            realm.commitTransaction();
        }

        user = realm.where(User.class).findFirst();
        // No stored user means a first launch: a user is created with the placeholder id 1 until
        // OneSignal supplies its own.
        if (user == null) {
            this.idOneSignal = "1";

            OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                @Override
                public void idsAvailable(String userId, String registrationId) {
                    Log.d("ModelLauncher", "User:" + userId);
                    if (registrationId != null)
                        Log.d("ModelLauncher", "registrationId:" + registrationId);
                    Log.d("ModelLauncher", "idsAvailable: userId = " + userId);
                    idOneSignal = userId;
                    // The ids can come after the user below was saved with the placeholder id:
                    // it is then stored again under the real one.
                    if (user != null) {
                        // Opens and closes its own Realm, because the outer instance is closed by
                        // the end of saveToRealm.
                        try (Realm realm = Realm.getDefaultInstance()) {
                            realm.executeTransaction(r -> {
                                User stored = r.where(User.class).findFirst();
                                // The VIP flag is copied from the stored row before that row is
                                // deleted; because the id changes, deleting first leaves a single
                                // User row under the real id.
                                user.setVip(stored.isVip());
                                stored.deleteFromRealm();
                                user.setId(userId);
                                user.setOneSignalId(userId);
                                r.copyToRealmOrUpdate(user);
                            });
                        }
                    }
                }
            });

            realm.beginTransaction();
            // user stays the unmanaged object passed to copyToRealmOrUpdate, so the OneSignal
            // callback can still change it after realm is closed.
            user = new User();
            user.setId(idOneSignal);
            user.setEmail("");
            user.setName("");
            user.setOneSignalId(idOneSignal);
            user.setVip(isVip);
            realm.copyToRealmOrUpdate(user);
            realm.commitTransaction();

        } else {
            // The user from findFirst is managed, so its VIP flag must be set inside a
            // transaction.
            realm.beginTransaction();
            user.setVip(isVip);
            realm.commitTransaction();
        }

        // The home needs a stored menu: without one (a first launch offline) the launcher stays.
        boolean hasMenu = realm.where(MenuList.class).findFirst() != null;
        // Closed before goToHome; hasMenu already holds the query result, including menus stored
        // by earlier launches.
        realm.close();
        if (hasMenu) goToHome();
    }

    private void goToHome() {
        // The context must be an Activity, since it is cast to finish the launcher and set the
        // slide transition, which applies because it follows finish.
        presenterLauncher.getContext().startActivity(intent);
        ((Activity) presenterLauncher.getContext()).finish();
        ((Activity) presenterLauncher.getContext()).
                overridePendingTransition(R.animator.slide_in_rigth, R.animator.slid_out_left);
    }

}
