/*
 * A callback for a press, given the object that was pressed.
 */
package com.obvetor.common.components.forms;

public interface OnPressedListener {

    void onPressed( Object sender );
    
}
