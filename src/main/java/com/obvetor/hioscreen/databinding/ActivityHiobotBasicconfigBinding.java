/*
 * Holds typed references to the views of the basic configuration layout: a configuration frame, a
 * main menu control and the root container. The inflate overloads create the layout and pass its
 * root to bind, which finds the frame and the menu by id and builds the holder. If either of them
 * is missing, bind throws a NullPointerException naming its resource.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hiobot.controls.menus.HioBotBasicConfigMainMenu;
import com.obvetor.hiobot.frames.HiobotBasicConfigFrame;
import com.obvetor.hioscreen.R;

/**
 * Classe de vinculação de dados para o layout de configuração básica do Hiobot.
 */
public final class ActivityHiobotBasicconfigBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final HiobotBasicConfigFrame frameConfig;

    /**
     * This is the root itself, so it and rootView are one RelativeLayout.
     */
    @NonNull
    public final RelativeLayout layContainer;

    @NonNull
    public final HioBotBasicConfigMainMenu layoutOptionsConfig;

    private ActivityHiobotBasicconfigBinding(@NonNull RelativeLayout rootView,
            @NonNull HiobotBasicConfigFrame frameConfig, @NonNull RelativeLayout layContainer,
            @NonNull HioBotBasicConfigMainMenu layoutOptionsConfig) {
        this.rootView = rootView;
        this.frameConfig = frameConfig;
        this.layContainer = layContainer;
        this.layoutOptionsConfig = layoutOptionsConfig;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHiobotBasicconfigBinding inflate(@NonNull LayoutInflater inflater) {

        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHiobotBasicconfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching and adds the root to the parent only if asked, so the
        // returned root is always the layout's own view; parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_hiobot_basicconfig, parent, false);
        if (attachToParent) {

            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static ActivityHiobotBasicconfigBinding bind(@NonNull View rootView) {

        int id;
        missingId: {
            // The frame is looked up first, so if both it and the menu are missing, the message
            // names frame_config.
            id = R.id.frame_config;
            HiobotBasicConfigFrame frameConfig = ViewBindings.findChildViewById(rootView, id);
            if (frameConfig == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a RelativeLayout.
            RelativeLayout layContainer = (RelativeLayout) rootView;

            id = R.id.layoutOptionsConfig;
            // The found view is cast to HioBotBasicConfigMainMenu on assignment, so a view with
            // this id of another class fails with ClassCastException.
            HioBotBasicConfigMainMenu layoutOptionsConfig = ViewBindings.findChildViewById(rootView, id);
            if (layoutOptionsConfig == null) {
                break missingId;
            }

            return new ActivityHiobotBasicconfigBinding((RelativeLayout) rootView, frameConfig, layContainer,
                    layoutOptionsConfig);
        }
        // Reached only through a break, when id holds the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
