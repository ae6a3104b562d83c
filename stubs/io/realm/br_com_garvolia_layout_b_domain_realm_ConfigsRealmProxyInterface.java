// Stand-in for the interface Realm's annotation processor generates for Configs (io.realm), part of
// the in-memory Realm stand-in: one realmGet$/realmSet$ pair per field of Configs.
package io.realm;

public interface br_com_garvolia_layout_b_domain_realm_ConfigsRealmProxyInterface {

    String realmGet$id();

    void realmSet$id(String id);

    String realmGet$value();

    void realmSet$value(String value);
}
