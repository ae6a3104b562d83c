/*
 * Keeps two int counters for each type string in Realm, one row per distinct type. The accessors
 * pass through realmGet$/realmSet$, so a managed proxy serves them from the stored row while an
 * unmanaged object uses its fields.
 */
package br.com.garvolia.layout_b.domain.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.br_com_garvolia_layout_b_domain_realm_MessagesReceivedCountRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class MessagesReceivedCount extends RealmObject
        implements br_com_garvolia_layout_b_domain_realm_MessagesReceivedCountRealmProxyInterface {

    /**
     * Because type is the primary key, copyToRealmOrUpdate replaces the counters of an existing
     * row with the same type instead of adding a second row.
     */
    @PrimaryKey
    private String type;

    /**
     * Both counters are primitive ints, so they can never be null, and a new object holds 0 for
     * each until it is set.
     */
    private int count;

    private int lastCount;

    public MessagesReceivedCount(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public int getCount() {
        return realmGet$count();
    }

    /**
     * On a managed object this setter, like setLastCount, needs a write transaction.
     */
    public void setCount(int count) {
        realmSet$count(count);
    }

    public int getLastCount() {
        return realmGet$lastCount();
    }

    public void setLastCount(int lastCount) {
        realmSet$lastCount(lastCount);
    }

    @Override
    public int realmGet$count() {
        return count;
    }

    @Override
    public int realmGet$lastCount() {
        return lastCount;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$count(int count) {
        this.count = count;
    }

    @Override
    public void realmSet$lastCount(int lastCount) {
        this.lastCount = lastCount;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
