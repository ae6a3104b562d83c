package br.com.garvolia.layout_b.tasks;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import br.com.garvolia.layout_b.R;
import br.com.garvolia.layout_b.activitys.Activity_Launcher;
import br.com.garvolia.layout_b.domain.realm.MessagesRealm;
import br.com.garvolia.layout_b.domain.realm.MessagesReceivedCount;
import br.com.garvolia.layout_b.utils.StringUtils;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import io.realm.Realm;
import io.realm.exceptions.RealmException;

import org.json.JSONObject;

/**
 * Builds and posts its own notification for every OneSignal push, after first recording the
 * message in Realm.
 */
public class MyCustomOneSignalReceivedMessage extends NotificationExtenderService {

    private static final String TAG = "MyCustomOneSignalReceiv";

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {


        // A push without additional data, or without a "type" key, has an empty type.
        JSONObject data = receivedResult.payload.additionalData;
        String notificationID = receivedResult.payload.notificationID;
        String title = receivedResult.payload.title;
        String body = receivedResult.payload.body;
        String typeChannel = data != null ? data.optString("type") : "";

        // The message is stored before the notification is built, so the message list is already
        // current when the notification is tapped.
        saveMessageOnRealm(notificationID, typeChannel, title, body);

        Log.i(TAG, "NotificationID received: " + notificationID);
        Log.i(TAG, "title: " + title);
        Log.i(TAG, "body: " + body);
        Log.i(TAG, "type " + typeChannel);
        Log.i(TAG, "data " + data);

        /**
         *  Inicialize um Intent para abrir o aplicativo apenas se for clicado na notificação.
         */
        Intent intent = new Intent(getApplicationContext(), Activity_Launcher.class);
        intent.putExtra("type", typeChannel);

        /**
         * Recuperar o ID do vídeo no JSON se o tipo de mensagem for = "Videos".
         */
        if (typeChannel.equals("Videos")) {

            intent.putExtra("videoId", data.optString("videoId"));

            // Only the exact string "true" marks a VIP video. "True", or no isVip key at all,
            // gives false.
            if (data.optString("isVip").matches("true")) {
                intent.putExtra("isVipVideo", true);
            } else {
                intent.putExtra("isVipVideo", false);
            }
        }
        intent.putExtra("isNotification", true);


        // O TaskStack empurra a nova atividade no topo de uma pilha de outras tarefas
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(intent);

        // Cutting the millisecond clock to an int gives each push its own id, so notifications
        // stack instead of replacing each other. It is also the PendingIntent's request code, so
        // each notification keeps its own extras.
        int notificationId = (int) System.currentTimeMillis();

        // Obtendo o PendingIntent que contém toda a pilha de retorno
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.logo_notfy);


        // The type doubles as the channel id and must name a channel created in MyApplication, for
        // example "Videos".
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), typeChannel);

        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE);
        builder.setLargeIcon(icon);
        builder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(title));
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(body).setSummaryText("#" + getString(R.string.app_name)));
        builder.setShowWhen(true);
        builder.setOngoing(false);
        builder.setAutoCancel(true);


        Notification notfy = builder.build();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (manager != null) {
            manager.notify(notificationId, notfy);
        }

        // Returning true tells OneSignal not to display its own notification for this push.
        return true;
    }


    /**
     * try-with-resources closes the Realm. executeTransaction runs on this thread and rolls back
     * if the block throws. Only RealmException is caught, so the notification is still posted
     * afterwards.
     */
    private void saveMessageOnRealm(final String id, final String type, final String title, final String mensagem) {
        try (Realm realm = Realm.getDefaultInstance()) {

            realm.executeTransaction(realm1 -> {

                //Criar objeto a ser salvo em outro Realm para controle de mensagens recebias não lidas
                MessagesRealm messagesRealm = createObjectMessage(id, type, title, mensagem, StringUtils.getDateOnTimeMillisForMessages(System.currentTimeMillis()));
                realm1.copyToRealmOrUpdate(messagesRealm);

                // salvar o objeto com o id do grupo e a quantidade de mensagens não lidas para uma consistencia no sistema de mensagens
                MessagesReceivedCount messagesReceivedCount = saveCountMessageToRealm(realm1, type);


                Log.i(TAG, "execute: Transaction async = " + messagesReceivedCount.getCount());
                realm1.copyToRealmOrUpdate(messagesReceivedCount);
            });
        } catch (RealmException exception) {
            Log.i(TAG, "saveMessageOnRealm: Exception " + exception.getMessage());
        }
    }

    private MessagesRealm createObjectMessage(String id, String type, String title, String mensagem, String data) {
        MessagesRealm messagesRealm = new MessagesRealm();
        messagesRealm.setId(id);
        messagesRealm.setType(type);
        messagesRealm.setTitle(title);
        messagesRealm.setMesage(mensagem);
        messagesRealm.setDate(data);
        return messagesRealm;
    }

    /**
     * Must run inside a transaction. A type seen for the first time starts at count 1 with
     * lastCount 0. Each later push adds one, so 3 becomes 4. If the query fails, a fresh count of
     * 1 is returned.
     */
    private MessagesReceivedCount saveCountMessageToRealm(Realm realm, String type) {
        MessagesReceivedCount messagesReceivedCount = null;
        try {
            messagesReceivedCount = realm.where(MessagesReceivedCount.class).equalTo("type", type).findFirst();
            if (messagesReceivedCount == null) {
                messagesReceivedCount = new MessagesReceivedCount();
                messagesReceivedCount.setType(type);
                messagesReceivedCount.setCount(1);
                messagesReceivedCount.setLastCount(0);
                Log.i(TAG, "saveCountMessageToRealm: Criou objeto if =  count = " + messagesReceivedCount.getCount());


            } else {
                messagesReceivedCount.setCount(messagesReceivedCount.getCount() + 1);
                Log.i(TAG, "saveCountMessageToRealm: saveCountMessageToRealm Else :  cont = " + messagesReceivedCount.getCount());
            }

        } catch (RealmException e) {
            Log.e(TAG, "saveCountMessageToRealm: Realm Exception = ", e);

            messagesReceivedCount = new MessagesReceivedCount();
            messagesReceivedCount.setType(type);
            messagesReceivedCount.setCount(1);
            messagesReceivedCount.setLastCount(0);
        }

        return messagesReceivedCount;
    }
}
