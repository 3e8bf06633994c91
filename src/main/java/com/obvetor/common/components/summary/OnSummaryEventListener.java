/*
 * Callback receiving an event type plus the source control's id and tag.
 */
package com.obvetor.common.components.summary;

public interface OnSummaryEventListener {
    void onSummaryEvent(SummaryEventType eventType, int sourceControlId, String sourceControlTag);
}
