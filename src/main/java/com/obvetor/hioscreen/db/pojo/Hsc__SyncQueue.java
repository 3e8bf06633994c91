/*
 * Keeps a persisted queue of order GUID strings under an integer primary key. clearQueue empties
 * the record with key 1 inside a write transaction on a Realm it opens and closes itself.
 * getOrders resolves each stored GUID to an order header through a Realm that the caller supplies.
 */
package com.obvetor.hioscreen.db.pojo;

import com.obvetor.hioscreen.db.Database;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

public class Hsc__SyncQueue extends RealmObject {

    @PrimaryKey
    private int key;
    private RealmList<String> orderGuids;

    /**
     * Starts with an empty list, so an instance built in code returns a non-null list before it is
     * saved.
     */
    public Hsc__SyncQueue(){
        orderGuids = new RealmList<>();
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public RealmList<String> getOrderGuids() {
        return orderGuids;
    }

    /**
     * Only the record with key 1 is touched, and if it does not exist nothing is written.
     */
    public static void clearQueue(){

        try(Realm realm = Database.getRealmThread()){
            realm.executeTransaction(r -> {
               Hsc__SyncQueue queue = realm.where(Hsc__SyncQueue.class)
                       .equalTo("key", 1)
                       .findFirst();
               if (queue != null){
                   queue.getOrderGuids().clear();
                   realm.insertOrUpdate(queue);
               }
            });
        }
    }

    public List<Hsc__ScreenOrderHeader> getOrders(Realm realm){
        List<Hsc__ScreenOrderHeader> orders = new ArrayList<>();
        // Matching uses contains, so a header whose saleGuid holds the GUID as a substring
        // qualifies; GUIDs with no match are skipped, so the result follows queue order but may be
        // shorter.
        for (String guid : orderGuids) {
            Hsc__ScreenOrderHeader header = realm.where(Hsc__ScreenOrderHeader.class)
                    .contains("saleGuid", guid)
                    .findFirst();
            if (header != null)
                orders.add(header);
        }
        return orders;
    }
}
