/*
 * Receives a check box's new state. FormCheckBox passes itself as the sender.
 */
package com.obvetor.common.components.forms;

public interface OnCheckChangedListener {

	void onCheckChanged(Object sender, boolean isChecked);
}
