/*
 * Robolectric builds the manifest's Application before every test method, so these tests only read
 * back what its creation left: notification channels in NotificationManager and the default Realm
 * configuration.
 */
package br.com.garvolia.layout_b.tasks;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import br.com.garvolia.layout_b.domain.realm.Configs;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** What the Application sets up when Android creates it. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void createsTheFiveNotificationChannels() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Each row holds a channel id and its expected description; Geral and Termos share one
        // description.
        String[][] channels = {
                {"Vip", "Receba notificações de conteúdos exclusivos"},
                {"Destaques", "Notificações de videos recentes"},
                {"Videos", "Receba notificações de novos videos do canal"},
                {"Geral", "Receba notificações de conteúdos do canal"},
                {"Termos", "Receba notificações de conteúdos do canal"}};
        for (String[] c : channels) {
            // A channel that was never created comes back null, and the next line then fails with
            // a NullPointerException rather than an assertion message.
            NotificationChannel channel = manager.getNotificationChannel(c[0]);
            assertEquals(c[1], channel.getDescription());
            assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        }
    }

    @Test
    public void defaultRealmIsRealmprojectRealm() {
        Realm realm = Realm.getDefaultInstance();
        Configs config = new Configs();
        config.setId("k");
        config.setValue("v");
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(config);
        realm.commitTransaction();

        // Finding, in the file opened by name, the row written through getDefaultInstance shows
        // both point at realmproject.realm.
        Realm named = Realm.getInstance(new RealmConfiguration.Builder().name("realmproject.realm").build());
        assertEquals("v", named.where(Configs.class).equalTo("id", "k").findFirst().getValue());
    }
}
