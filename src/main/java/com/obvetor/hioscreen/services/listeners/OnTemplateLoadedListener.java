/*
 * Callback for receiving a loaded order-state configuration, with error callbacks inherited from
 * the parent listener.
 */
package com.obvetor.hioscreen.services.listeners;

import com.obvetor.hioscreen.db.pojo.Hsc__OrderStateConfiguration;

public interface OnTemplateLoadedListener extends OnServiceErrorListener {
    void onTemplateLoaded(Hsc__OrderStateConfiguration configuration);
}
