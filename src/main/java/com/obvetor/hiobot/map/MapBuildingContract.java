/*
 * Splits the map screen into two interfaces. The Presenter is what the screen calls for map
 * building, points and path drawing. The View is how the presenter reports reload and path-save
 * results back, and HiobotMapActivity implements it.
 */
package com.obvetor.hiobot.map;

import android.content.Context;

/**
 * Map screen: what the screen asks of the presenter, and what the presenter reports back.
 */
public interface MapBuildingContract {

    interface Presenter {
        void changeToConstructMap();

        void changeToNavMode();

        void saveMap();

        void getCurrentPosition();

        void exitWithoutSaving();

        void markPoint(Context context, String[] position, String name);

        void reloadPoints(Context context);

        void startDrawPath(Context context);

        void onPositionLoaded(String[] position);

        void abandonPath();

        void savePath(Context context);
    }

    interface View {
        void onReloadFailed();

        void onReloadSuccess();

        void onPathSaveFailed(String message);

        void onPathSaveSuccess();
    }
}
