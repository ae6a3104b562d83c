/*
 * Stores one message per id in Realm, with String type, title, mesage and date columns. The
 * accessors go through realmGet$/realmSet$, so a managed proxy reads the database row while an
 * unmanaged object reads its own fields.
 */
package br.com.garvolia.layout_b.domain.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.br_com_garvolia_layout_b_domain_realm_MessagesRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class MessagesRealm extends RealmObject
        implements br_com_garvolia_layout_b_domain_realm_MessagesRealmRealmProxyInterface {

    /**
     * Only one row may hold a given id. copyToRealmOrUpdate with an existing id overwrites the
     * earlier row, and the id cannot change after the object is managed.
     */
    @PrimaryKey
    private String id;
    private String type;
    private String title;
    private String mesage;
    /**
     * date is kept as a String, so ordering a query by it compares text character by character;
     * for example, "10" sorts before "9".
     */
    private String date;

    /**
     * The instanceof check is true only for a Realm proxy subclass, which attaches its Realm
     * context here. A plain instance stays unmanaged until it is copied in.
     */
    public MessagesRealm(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getMesage() {
        return realmGet$mesage();
    }

    /**
     * On a managed object every setter needs an open write transaction, because the proxy's
     * realmSet$ writes the row directly.
     */
    public void setMesage(String mesage) {
        realmSet$mesage(mesage);
    }

    public String getDate() {
        return realmGet$date();
    }

    public void setDate(String date) {
        realmSet$date(date);
    }

    @Override
    public String realmGet$date() {
        return date;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$mesage() {
        return mesage;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$date(String date) {
        this.date = date;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$mesage(String mesage) {
        this.mesage = mesage;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
