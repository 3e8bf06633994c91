/*
 * Service callback delivering a loaded Pos, with errors reported through OnServiceErrorListener.
 */
package com.obvetor.hiobot.listeners;

import com.obvetor.common.entities.Pos;
import com.obvetor.common.services.listeners.OnServiceErrorListener;

public interface OnConfigServiceListener extends OnServiceErrorListener {
    void onPosLoaded(Pos pos);
}
