/*
 * Callback reporting a selected item id with sender and child sender.
 */
package com.obvetor.common.start;

public interface OnItemSelectedListener {
    void onItemSelected(Object sender, int id, Object childSender);
}
