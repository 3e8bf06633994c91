package com.obvetor.hioscreen;

import com.obvetor.hioscreen.services.xmlClasses.Orders;

import io.realm.Realm;

/**
 * What the local server hands on to the screen: the orders that other screens change, to be queued for the
 * central server, and the request to repaint.
 */
public interface LocalProxyInterface {

    void queueChanges(Orders orders, Realm realm);

    void reloadFragment();
}
