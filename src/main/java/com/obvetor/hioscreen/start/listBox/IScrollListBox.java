/*
 * Contract a list row uses to read its container's selection mode and to report a selection back
 * up.
 */
package com.obvetor.hioscreen.start.listBox;

public interface IScrollListBox {

    void clearSelection();

    void sendItemSelected(final int hotAreaId, final Object obj);

    boolean isMultiSelection();

    boolean clickOnTouchDown();
}
