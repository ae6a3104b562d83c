/*
 * Runs the main screen: a bottom navigation bar built at run time from MenuList rows in Realm,
 * over a container that shows one fragment per item. onCreate reads the launch extras, loads the
 * first User, the menu rows sorted by order and the Configs rows, colors the bars, starts Glide
 * loads for the icons, logo and background, and shows the home playlist. Each item's id and order
 * equal its row's order, and a selection maps order minus one back to a row. About 800 ms after
 * creation, a notification launch is routed to a video, the VIP tab or the terms tab.
 */
package br.com.garvolia.layout_b.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import br.com.garvolia.layout_b.R;
import br.com.garvolia.layout_b.domain.realm.Configs;
import br.com.garvolia.layout_b.domain.realm.MenuList;
import br.com.garvolia.layout_b.domain.realm.User;
import br.com.garvolia.layout_b.fragments.FragmentBuyVip;
import br.com.garvolia.layout_b.fragments.FragmentShowTerms;
import br.com.garvolia.layout_b.fragments.FragmentVideosFree;
import br.com.garvolia.layout_b.tasks.MyApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class Activity_Show_Fragments extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener,
BottomNavigationView.OnNavigationItemReselectedListener {

    private static final String TAG = "Activity_Show_Fragments";
    private FragmentManager fragmentManager;
    private ConstraintLayout container;
    private ImageView iVIcVip;
    private BottomNavigationView navigation;
    private Handler handler;
    /**
     * Set only from the extras; when isNotification is true, type came from getString with an
     * empty default, so the equals checks below never see null.
     */
    private String goToFragment, type;
    /**
     * False unless the launch extras say otherwise, and false switches off all the delayed
     * routing.
     */
    private boolean isNotification;
    /**
     * One Bundle object is shared by every fragment shown: logo and text_color are put once in
     * onCreate, and idPlayList is overwritten on each selection.
     */
    private Bundle args;
    /**
     * The first User row; its VIP flag decides between a VIP playlist and FragmentBuyVip, and
     * whether a VIP video from a notification may open.
     */
    private User user;
    /** Backs the rows and results below for the screen's whole life; closed in onDestroy. */
    private Realm realm;
    /**
     * Sorted by order ascending; the code indexes it with a menu item's order minus one, so orders
     * are expected to run 1, 2, 3 and on without gaps.
     */
    private RealmResults<MenuList> menuListRealmResults;
    /**
     * Key-value rows looked up by id: status_bar, menu_bottom and text_color.
     */
    private RealmResults<Configs> configsRealmResults;
    //Variables icons nav bottom
    private int menuSize;
    //Variable controller sizes Icons
    private int iconWidth = 120, iconHeigth = 120;

    //Variables to get ID Video to lunch video in notifications
    private String videoId;
    /**
     * Read only when the notification type is Videos.
     */
    private boolean isVipVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__show__fragments);

        initMenuBottomNavigation();

    }

    private void initMenuBottomNavigation(){
        // Null when the activity is started without extras; the fields then keep their defaults
        // and no notification routing happens.
        Bundle bundleNotification = getIntent().getExtras();

        if (bundleNotification != null){
            isNotification = bundleNotification.getBoolean("isNotification", false);
            // This default only ever reaches the log output.
            goToFragment = bundleNotification.getString("goToFragment", "Veio nulo");
            type = bundleNotification.getString("type", "");
            videoId = bundleNotification.getString("videoId", "");
            isVipVideo = bundleNotification.getBoolean("isVipVideo", false);
        }

        fragmentManager = getSupportFragmentManager();

        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(this);
        navigation.setOnNavigationItemReselectedListener(this);
        // A null tint list lets the icons keep their own colors; the highlight comes from the
        // color filters set in getIconsNavBottom and setIconsNavColor.
        navigation.setItemIconTintList(null);

        iVIcVip         = findViewById(R.id.iVIcVip);
        container       = findViewById(R.id.container);

        // Opened on the main thread and kept open; the queries below return live results tied to
        // this instance.
        realm = Realm.getDefaultInstance();
        user = realm.where(User.class).findFirst();
        menuListRealmResults = realm.where(MenuList.class).sort("order", Sort.ASCENDING).findAll();
        configsRealmResults = realm.where(Configs.class).findAll();

        // Must run after navigation is found and configsRealmResults is loaded, since it reads
        // both.
        initConfigs();

        // Created in onCreate, so it is bound to the main thread's looper and everything posted to
        // it runs on the UI thread.
        handler = new Handler();

        Runnable runnableInitIconsNavBottom = new Runnable() {
            @Override
            public void run() {
                menuSize = menuListRealmResults.size();
                // Icons load asynchronously and each item is added when its own icon arrives. The
                // order argument passed to Menu.add keeps the items sorted whatever the load
                // order. The home's background is the one of the order-1 row, the first screen.
                for (MenuList menuList:menuListRealmResults){
                        getIconsNavBottom(menuList.getIcon_selected(), menuList.getOrder());
                        if (menuList.getOrder() == 1) getBkgHome(menuList.getBkg_home());
                }
            }
        };
        // Posted rather than run inline, so the icon loads start after onCreate returns.
        handler.post(runnableInitIconsNavBottom);

        // The thread only posts to the main-thread handler, so the routing itself runs on the UI
        // thread about 800 ms later.
        Thread threadToGoToTVC = new Thread(() -> {
            handler.postDelayed(()->{
                if (isNotification){
                    Log.i(TAG, "initMenuBottomNavigation: type = " + type);
                    if (type.equals("Videos")){
                        Log.i(TAG, "initMenuBottomNavigation: isVideoVip = " + isVipVideo);
                        // VIP videos open only for a VIP user; anyone else gets a long toast and
                        // stays on the home tab.
                        if(isVipVideo){
                            if (user.isVip()){
                                Intent intent = new Intent(Activity_Show_Fragments.this, ShowVideoActivity.class);
                                intent.putExtra("videoId", videoId);
                                Log.i(TAG, "initMenuBottomNavigation: VideoId = " + videoId);
                                startActivity(intent);
                            }else {
                                // Inside the lambda, this still refers to the activity, which
                                // serves as the toast's context.
                                Toast.makeText(this, R.string.video_only_for_vip, Toast.LENGTH_LONG).show();
                            }
                        }else {
                            Intent intent = new Intent(Activity_Show_Fragments.this, ShowVideoActivity.class);
                            intent.putExtra("videoId", videoId);
                            Log.i(TAG, "initMenuBottomNavigation: VideoId = " + videoId);
                            startActivity(intent);
                        }

                    }else if (type.equals("Vip")){
                        Log.i(TAG, "run: isNotification = " + isNotification);
                        Log.i(TAG, "run: goToFragment = " + goToFragment);
                        Log.i(TAG, "run: isNotification vip = " + goToFragment);
                        // menu item ids are the menu order values
                        navigation.setSelectedItemId(2);
                    }else if (type.equals("Termos")){
                        // setSelectedItemId goes through onNavigationItemSelected, but it finds
                        // the item only if that row's icon has already loaded and added it to the
                        // menu.
                        navigation.setSelectedItemId(3);
                    }
                }

            }, 800);
        });
        threadToGoToTVC.start();

        args =  new Bundle();

        // The order-1 row is the home entry whose playlist is shown first.
        MenuList playList = menuListRealmResults.where().equalTo("order", 1).findFirst();

        args.putString("idPlayList", playList.getPlay_list_id());
        // Index 0 of the ascending results is the lowest order, the same row as order 1 when
        // orders start at 1.
        args.putString("logo", menuListRealmResults.get(0).getLogo_header());
        args.putString("text_color", configsRealmResults.where().equalTo("id", "text_color").findFirst().getValue());


        getTopLogo(menuListRealmResults.where().equalTo("order", 1).findFirst().getLogo_header());

        FragmentVideosFree f = new FragmentVideosFree();
        f.setArguments(args);
        // The home screen is always FragmentVideosFree, without the VIP check that
        // onNavigationItemSelected applies.
        showFregment(f, fragmentManager);

        // Animates the changes to the container's views that follow with a 600 ms fade.
        TransitionManager.beginDelayedTransition(container, new Fade().setDuration(600));
    }

    private void initConfigs(){
        // Each config value is a color string for Color.parseColor, such as #RRGGBB; a value it
        // cannot parse throws IllegalArgumentException.
        String statusBar = configsRealmResults.where().equalTo("id", "status_bar").findFirst().getValue();
        // set the status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.parseColor(statusBar));
        }

        String menuBottom = configsRealmResults.where().equalTo("id", "menu_bottom").findFirst().getValue();
        navigation.setBackground(new ColorDrawable(Color.parseColor(menuBottom)));

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Recolors every icon first so the tapped one is highlighted before the fragment swap.
        setIconsNavColor(item);
        Fragment f;

        // Maps the item to its row: order 2 gives index 1, the second row in ascending order. A
        // VIP row gives a VIP user the playlist and anyone else FragmentBuyVip.
        if (menuListRealmResults.get(item.getOrder() - 1).isVip()){
            if (user.isVip()){
                f = new FragmentVideosFree();
            }else {
                f = new FragmentBuyVip();
            }
        }else{
            // Among free rows, only the one whose menu name equals this exact string gets the
            // terms fragment; every other row shows its playlist.
            if (menuListRealmResults.get(item.getOrder() - 1).getMenu_name().equals("Termos e condições")){
                f = new FragmentShowTerms();
            }else {
                f = new FragmentVideosFree();
            }
        }

        // Each selection also reloads the header logo from the chosen row.
        getTopLogo(menuListRealmResults.get(item.getOrder() - 1).getLogo_header());

        // Overwrites only the playlist id; the logo and text color put in onCreate stay in the
        // Bundle.
        args.putString("idPlayList", menuListRealmResults.get(item.getOrder() - 1).getPlay_list_id());
        f.setArguments(args);
        showFregment(f, fragmentManager);

        // Returning true makes the bar show this item as selected.
        return true;
    }

    /**
     * Replaces whatever fragment is in fLContainer, with fade animations; commit schedules the
     * transaction on the main thread instead of running it at once.
     */
    private void showFregment(Fragment f, FragmentManager fragmentManager) {
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction()
                .setCustomAnimations(R.animator.fade_in, R.animator.fade_out)
                .replace(R.id.fLContainer, f);
        fragmentTransaction.commit();
    }

    /**
     * Walks the items added so far by position: an item shows once its icon has loaded. The
     * selected item is multiplied with yelow_gray and the others with menu_color.
     */
    private void setIconsNavColor(MenuItem item){
        // Compares item ids, which equal the rows' order values, so only the tapped item gets the
        // highlight color.
        for (int i = 0; i < navigation.getMenu().size(); i++){
            if (navigation.getMenu().getItem(i).getItemId() != item.getItemId()) {
                navigation.getMenu().getItem(i).getIcon()
                        .setColorFilter(new PorterDuffColorFilter(ContextCompat
                                .getColor(this, R.color.menu_color), PorterDuff.Mode.MULTIPLY));
            }else {
                navigation.getMenu().getItem(i).getIcon()
                        .setColorFilter(new PorterDuffColorFilter(ContextCompat
                                .getColor(this, R.color.yelow_gray), PorterDuff.Mode.MULTIPLY));
            }
        }
    }

    /**
     * Because this listener is set, tapping the item already selected lands here and not in
     * onNavigationItemSelected, so nothing is reloaded.
     */
    @Override
    public void onNavigationItemReselected(@NonNull MenuItem item) {
    }

    /**
     * ModelBuyVip starts the purchase from this activity, so its result is handed on to the
     * fragment shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // f is null when nothing has been committed to fLContainer yet, and then the result is
        // dropped.
        Fragment f = fragmentManager.findFragmentById(R.id.fLContainer);
        if (f != null) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the activityPaused calls in onPause and onDestroy.
        MyApplication.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.activityPaused();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.activityPaused();
        // The delayed routing reads the user, so it must not run once the Realm is closed.
        handler.removeCallbacksAndMessages(null);
        realm.close();
    }

    /**
     * Loads one icon into a Target that ignores every callback; the listener does the real work by
     * adding a menu item in group 0 with id and order equal to the row's order and an empty title.
     * A failed load adds nothing, so that row gets no item in the bar. Only the order-1 item is
     * tinted yelow_gray at once, which marks the home tab as selected; the others stay untinted
     * until the first selection.
     */
    private void getIconsNavBottom(String iconSelected, int order){
        Glide.with(this)
                .load(iconSelected)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // For the order-1 row this adds item id 1 at order 1 with the yelow_gray
                        // filter.
                        if (order == 1)
                            navigation.getMenu().add(0, order, order,"")
                                    .setIcon(resource).getIcon()
                                    .setColorFilter(new PorterDuffColorFilter(ContextCompat
                                            .getColor(Activity_Show_Fragments.this, R.color.yelow_gray), PorterDuff.Mode.MULTIPLY));
                        else
                            navigation.getMenu().add(0, order, order,"")
                                    .setIcon(resource).getIcon();
                        // Returning false lets Glide also pass the drawable on to the target,
                        // whose onResourceReady does nothing.
                        return false;
                    }
                })
                .into(new Target<Drawable>() {
                          @Override
                          public void onLoadStarted(@Nullable Drawable placeholder) {

                          }

                          @Override
                          public void onLoadFailed(@Nullable Drawable errorDrawable) {
                          }

                          @Override
                          public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                          }

                          @Override
                          public void onLoadCleared(@Nullable Drawable placeholder) {
                          }

                          @Override
                          public void getSize(@NonNull SizeReadyCallback cb) {
                              // Answers at once with the fixed size, so Glide never waits for a
                              // view to be measured.
                              cb.onSizeReady(iconWidth, iconHeigth);
                          }

                          @Override
                          public void removeCallback(@NonNull SizeReadyCallback cb) {
                              cb.onSizeReady(iconWidth, iconHeigth);
                          }

                          @Override
                          public void setRequest(@Nullable Request request) {

                          }

                          @Nullable
                          @Override
                          public Request getRequest() {
                              return null;
                          }

                          @Override
                          public void onStart() {

                          }

                          @Override
                          public void onStop() {

                          }

                          @Override
                          public void onDestroy() {

                          }
                      }
                );
    }

    /**
     * Same pattern as the icons, with a 240 by 240 size; the listener sets the loaded logo on
     * iVIcVip. Each selection starts a new load, so the header changes only when its image
     * arrives.
     */
    private void getTopLogo(String logo){
        int WIDTH  = 240;
        int HEIGTH = 240;
        Glide
                .with(this)
                .load(logo)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        iVIcVip.setImageDrawable(resource);
                        return false;
                    }
                })
                .into(new Target<Drawable>() {
                          @Override
                          public void onLoadStarted(@Nullable Drawable placeholder) {

                          }

                          @Override
                          public void onLoadFailed(@Nullable Drawable errorDrawable) {
                          }

                          @Override
                          public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                          }

                          @Override
                          public void onLoadCleared(@Nullable Drawable placeholder) {
                          }

                          @Override
                          public void getSize(@NonNull SizeReadyCallback cb) {
                              cb.onSizeReady(WIDTH, HEIGTH);
                          }

                          @Override
                          public void removeCallback(@NonNull SizeReadyCallback cb) {
                              cb.onSizeReady(WIDTH, HEIGTH);
                          }

                          @Override
                          public void setRequest(@Nullable Request request) {

                          }

                          @Nullable
                          @Override
                          public Request getRequest() {
                              return null;
                          }

                          @Override
                          public void onStart() {

                          }

                          @Override
                          public void onStop() {

                          }

                          @Override
                          public void onDestroy() {

                          }
                      }
                );
    }

    /**
     * Called only for the order-1 row; decodes the image at 270 by 482 and sets it as the
     * background of the whole container.
     */
    private void getBkgHome(String bkgHome){

        int WIDTH  = 270;
        int HEIGTH = 482;
        Glide.with(this)
                .load(bkgHome)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        container.setBackground(resource);

                        return false;
                    }
                })
                .into(new Target<Drawable>() {
                          @Override
                          public void onLoadStarted(@Nullable Drawable placeholder) {

                          }

                          @Override
                          public void onLoadFailed(@Nullable Drawable errorDrawable) {
                          }

                          @Override
                          public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                          }

                          @Override
                          public void onLoadCleared(@Nullable Drawable placeholder) {
                          }

                          @Override
                          public void getSize(@NonNull SizeReadyCallback cb) {
                              cb.onSizeReady(WIDTH, HEIGTH);
                          }

                          @Override
                          public void removeCallback(@NonNull SizeReadyCallback cb) {
                              cb.onSizeReady(WIDTH, HEIGTH);
                          }

                          @Override
                          public void setRequest(@Nullable Request request) {

                          }

                          @Nullable
                          @Override
                          public Request getRequest() {
                              return null;
                          }

                          @Override
                          public void onStart() {

                          }

                          @Override
                          public void onStop() {

                          }

                          @Override
                          public void onDestroy() {

                          }
                      }
                );
    }

}
