/*
 * Stores a user record in Realm keyed by id, with String name, email and oneSignalId columns and a
 * boolean isVip. The getters and setters call realmGet$/realmSet$. This class implements those
 * over its own fields, and a Realm proxy subclass overrides them to use the stored row. A plain
 * new User holds its values locally until it is copied into a Realm; after that its setters need a
 * write transaction.
 */
package br.com.garvolia.layout_b.domain.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.br_com_garvolia_layout_b_domain_realm_UserRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class User extends RealmObject implements br_com_garvolia_layout_b_domain_realm_UserRealmProxyInterface {

    /**
     * Only one row may hold a given id. copyToRealmOrUpdate overwrites the matching row, and the
     * proxy rejects a new id once the object is managed.
     */
    @PrimaryKey
    private String id;

    private String name;

    private String email;

    private String oneSignalId;

    /**
     * A primitive boolean defaults to false. The column is named isVip after the field, while the
     * accessors are isVip() and setVip().
     */
    private boolean isVip;

    /**
     * Only a Realm proxy subclass passes this check, and it attaches its Realm context here. A
     * plain new User() stays unmanaged.
     */
    public User() {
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

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getEmail() {
        return realmGet$email();
    }

    public void setEmail(String email) {
        realmSet$email(email);
    }

    public String getOneSignalId() {
        return realmGet$oneSignalId();
    }

    public void setOneSignalId(String oneSignalId) {
        realmSet$oneSignalId(oneSignalId);
    }

    public boolean isVip() {
        return realmGet$isVip();
    }

    /**
     * On a managed user this, like every setter here, must run inside a write transaction.
     */
    public void setVip(boolean vip) {
        realmSet$isVip(vip);
    }

    @Override
    public String realmGet$email() {
        return email;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isVip() {
        return isVip;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$oneSignalId() {
        return oneSignalId;
    }

    @Override
    public void realmSet$email(String email) {
        this.email = email;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$isVip(boolean isVip) {
        this.isVip = isVip;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$oneSignalId(String oneSignalId) {
        this.oneSignalId = oneSignalId;
    }
}
