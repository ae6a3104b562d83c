// Stand-in for the interface Realm's annotation processor generates for MessagesRealm (io.realm), part of
// the in-memory Realm stand-in: one realmGet$/realmSet$ pair per field of MessagesRealm.
package io.realm;

public interface br_com_garvolia_layout_b_domain_realm_MessagesRealmRealmProxyInterface {

    String realmGet$date();

    void realmSet$date(String date);

    String realmGet$id();

    void realmSet$id(String id);

    String realmGet$mesage();

    void realmSet$mesage(String mesage);

    String realmGet$title();

    void realmSet$title(String title);

    String realmGet$type();

    void realmSet$type(String type);
}
