/*
 * Stores a key-value pair in Realm, one row per id. Each public accessor calls a
 * realmGet$/realmSet$ method. On an unmanaged instance those methods read this object's fields; a
 * Realm proxy subclass overrides them to read and write the stored row.
 */
package br.com.garvolia.layout_b.domain.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.br_com_garvolia_layout_b_domain_realm_ConfigsRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Configs extends RealmObject implements br_com_garvolia_layout_b_domain_realm_ConfigsRealmProxyInterface {

    /**
     * Only one row may hold a given id. copyToRealmOrUpdate overwrites the matching row, and the
     * id cannot be reassigned once the object is managed.
     */
    @PrimaryKey
    private String id;
    private String value;

    public Configs(){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId(){
        return realmGet$id();
    }

    public void setId(String id){
        realmSet$id(id);
    }

    public String getValue(){
        return realmGet$value();
    }

    public void setValue(String value){
        realmSet$value(value);
    }

    @Override
    public String realmGet$id(){
        return id;
    }

    @Override
    public String realmGet$value(){
        return value;
    }

    @Override
    public void realmSet$id(String id){
        this.id = id;
    }

    @Override
    public void realmSet$value(String value){
        this.value = value;
    }
}
