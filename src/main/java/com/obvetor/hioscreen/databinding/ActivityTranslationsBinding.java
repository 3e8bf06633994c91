/*
 * Wraps the activity_translations layout and exposes its root RelativeLayout, a translation main
 * menu and a translation frame as fields. Both inflate overloads end in bind, and bind can also be
 * called on a tree that is already inflated. bind checks each required child and throws if one is
 * absent, so a returned binding never holds a null view.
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

import com.obvetor.hiobot.language.HioBotTranslationMainMenu;
import com.obvetor.hiobot.language.LanguageTranslationFrame;
import com.obvetor.hioscreen.R;

public final class ActivityTranslationsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * This is the same object as rootView, because bind casts the root itself into this field
     * instead of looking up a child.
     */
    @NonNull
    public final RelativeLayout layout;

    @NonNull
    public final HioBotTranslationMainMenu mainMenu;

    @NonNull
    public final LanguageTranslationFrame translationFrame;

    private ActivityTranslationsBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout layout, @NonNull HioBotTranslationMainMenu mainMenu,
            @NonNull LanguageTranslationFrame translationFrame) {
        this.rootView = rootView;
        this.layout = layout;
        this.mainMenu = mainMenu;
        this.translationFrame = translationFrame;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTranslationsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTranslationsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent lets the inflater build layout params for the root, while false postpones
        // attaching. When attachToParent is true, parent must be non-null because addView is
        // called on it.
        View root = inflater.inflate(R.layout.activity_translations, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTranslationsBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the root of the given tree is not a RelativeLayout, before
        // any child lookup runs.
        RelativeLayout layout = (RelativeLayout) rootView;

        // Each lookup records its id so the error below can name the missing view.
        int id;
        missingId: {
            id = R.id.mainMenu;
            HioBotTranslationMainMenu mainMenu = ViewBindings.findChildViewById(rootView, id);
            if (mainMenu == null) {
                break missingId;
            }

            id = R.id.translationFrame;
            LanguageTranslationFrame translationFrame = ViewBindings.findChildViewById(rootView, id);
            if (translationFrame == null) {
                break missingId;
            }

            return new ActivityTranslationsBinding((RelativeLayout) rootView, layout, mainMenu,
                    translationFrame);
        }
        // This is reached only by a break, and id then holds the first lookup that failed. If
        // mainMenu is missing, the message ends in id/mainMenu even when translationFrame is
        // absent too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
