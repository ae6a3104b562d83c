package br.com.garvolia.layout_b.tasks;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.onesignal.OneSignal;

import io.realm.Realm;
import io.realm.RealmConfiguration;


public class MyApplication extends Application {


    private static final String TAG = "MyApplication";
    public static MyApplication instance;
    private static boolean activityVisible;


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Realm must be initialized before any other Realm call, including the one in the
        // notification service.
        Realm.init(this);
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .name("realmproject.realm")
                .build();
        // A schema change wipes the stored messages and unread counts instead of migrating them.
        // Opening the Realm once here creates or validates the file at startup.
        Realm.getInstance(realmConfiguration);
        Realm.setDefaultConfiguration(realmConfiguration);

        // esta função é responsável por lidar com as notificações.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(new HandleNotificationOneSignalOpened(this))
                .init();

        // Starts as visible, so notification taps do not open the launcher until some activity
        // reports a pause.
        activityResumed();

        // These ids must match the "type" values sent in pushes, because the notification builder
        // uses the type as the channel id.
        createNotificationChannel("Vip", "Receba notificações de conteúdos exclusivos");
        createNotificationChannel("Destaques", "Notificações de videos recentes");
        createNotificationChannel("Videos", "Receba notificações de novos videos do canal");
        createNotificationChannel("Geral", "Receba notificações de conteúdos do canal");
        createNotificationChannel("Termos", "Receba notificações de conteúdos do canal");
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }


    /**
     * A criação de {@link NotificationChannel} requer o nível 26 (oreo) da API do Android.
     *
     * Esse método cria o canal de notificação do {@link NotificationChannel}
     *
     * @param channelId Nome do canal
     * @param description Descrição do canal
     */
    private void createNotificationChannel(String channelId, String description) {
        // A criação de NotificationChannels, só está disponível em dispositivos com Android versão 8.0 ou superior.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // The channel id doubles as its visible name. Once a channel exists, Android keeps its
            // importance on later calls, so changing it here only affects channels not yet
            // created.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, importance);
            notificationChannel.setDescription(description);

            // Registrar o canal do sistema
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                //Salva o canal
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }
}
