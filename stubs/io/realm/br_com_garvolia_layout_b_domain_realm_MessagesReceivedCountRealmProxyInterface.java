// Stand-in for the interface Realm's annotation processor generates for MessagesReceivedCount (io.realm), part of
// the in-memory Realm stand-in: one realmGet$/realmSet$ pair per field of MessagesReceivedCount.
package io.realm;

public interface br_com_garvolia_layout_b_domain_realm_MessagesReceivedCountRealmProxyInterface {

    int realmGet$count();

    void realmSet$count(int count);

    int realmGet$lastCount();

    void realmSet$lastCount(int lastCount);

    String realmGet$type();

    void realmSet$type(String type);
}
