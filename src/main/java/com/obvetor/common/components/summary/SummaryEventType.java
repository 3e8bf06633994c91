/*
 * Event kinds passed to OnSummaryEventListener.onSummaryEvent by summary controls.
 */
package com.obvetor.common.components.summary;

public enum SummaryEventType {
	textBoxSelected, textBoxButtonClick, textBoxValueConfirmed, checkBoxChanged, buttonSelected, optionSelected, titleClosed, imageSelectionClick, imageToolbarClick, genericMessage;
}
