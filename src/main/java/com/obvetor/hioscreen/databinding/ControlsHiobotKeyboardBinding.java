/*
 * Binds the controls_hiobot_keyboard layout, a LinearLayout holding ten digit buttons num0 to num9
 * plus accept and delete buttons. inflate builds the view tree and hands it to bind. bind resolves
 * accept, delete and then the digits in ascending order, and reuses the root itself as
 * llCenterContent. Every one of the twelve lookups must succeed before the constructor runs, so
 * every button field of a returned binding is non-null. A layout lacking any of these ids makes
 * bind throw instead of returning a partial binding.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hioscreen.R;

public final class ControlsHiobotKeyboardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button accept;

    @NonNull
    public final Button delete;

    /**
     * Same object as rootView, because bind casts the root into this field instead of searching
     * for a child.
     */
    @NonNull
    public final LinearLayout llCenterContent;

    /**
     * Each digit has its own field, matched to the id of the same name, so numN is the view found
     * by R.id.numN.
     */
    @NonNull
    public final Button num0;

    @NonNull
    public final Button num1;

    @NonNull
    public final Button num2;

    @NonNull
    public final Button num3;

    @NonNull
    public final Button num4;

    @NonNull
    public final Button num5;

    @NonNull
    public final Button num6;

    @NonNull
    public final Button num7;

    @NonNull
    public final Button num8;

    @NonNull
    public final Button num9;

    private ControlsHiobotKeyboardBinding(@NonNull LinearLayout rootView, @NonNull Button accept,
            @NonNull Button delete, @NonNull LinearLayout llCenterContent, @NonNull Button num0,
            @NonNull Button num1, @NonNull Button num2, @NonNull Button num3, @NonNull Button num4,
            @NonNull Button num5, @NonNull Button num6, @NonNull Button num7, @NonNull Button num8,
            @NonNull Button num9) {
        this.rootView = rootView;
        this.accept = accept;
        this.delete = delete;
        this.llCenterContent = llCenterContent;
        this.num0 = num0;
        this.num1 = num1;
        this.num2 = num2;
        this.num3 = num3;
        this.num4 = num4;
        this.num5 = num5;
        this.num6 = num6;
        this.num7 = num7;
        this.num8 = num8;
        this.num9 = num9;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ControlsHiobotKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attaching, so the caller must add getRoot() to a container
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ControlsHiobotKeyboardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent with attach set to false still derives the root's layout params
        // from parent. The addView below then attaches the root once, and only when asked.
        View root = inflater.inflate(R.layout.controls_hiobot_keyboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ControlsHiobotKeyboardBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error below can name the missing view.
        int id;
        // Lookup order is accept, delete, then num0 through num9, and the error reports whichever
        // id fails first. If num3 and num7 are both missing, the message names num3.
        missingId: {
            id = R.id.accept;
            Button accept = ViewBindings.findChildViewById(rootView, id);
            if (accept == null) {
                break missingId;
            }

            id = R.id.delete;
            Button delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            // The cast comes after the accept and delete checks, so a missing accept or delete is
            // reported as a missing view before a wrong root type can raise ClassCastException.
            LinearLayout llCenterContent = (LinearLayout) rootView;

            id = R.id.num0;
            Button num0 = ViewBindings.findChildViewById(rootView, id);
            if (num0 == null) {
                break missingId;
            }

            id = R.id.num1;
            Button num1 = ViewBindings.findChildViewById(rootView, id);
            if (num1 == null) {
                break missingId;
            }

            id = R.id.num2;
            Button num2 = ViewBindings.findChildViewById(rootView, id);
            if (num2 == null) {
                break missingId;
            }

            id = R.id.num3;
            Button num3 = ViewBindings.findChildViewById(rootView, id);
            if (num3 == null) {
                break missingId;
            }

            id = R.id.num4;
            Button num4 = ViewBindings.findChildViewById(rootView, id);
            if (num4 == null) {
                break missingId;
            }

            id = R.id.num5;
            Button num5 = ViewBindings.findChildViewById(rootView, id);
            if (num5 == null) {
                break missingId;
            }

            id = R.id.num6;
            Button num6 = ViewBindings.findChildViewById(rootView, id);
            if (num6 == null) {
                break missingId;
            }

            id = R.id.num7;
            Button num7 = ViewBindings.findChildViewById(rootView, id);
            if (num7 == null) {
                break missingId;
            }

            id = R.id.num8;
            Button num8 = ViewBindings.findChildViewById(rootView, id);
            if (num8 == null) {
                break missingId;
            }

            id = R.id.num9;
            Button num9 = ViewBindings.findChildViewById(rootView, id);
            if (num9 == null) {
                break missingId;
            }

            return new ControlsHiobotKeyboardBinding((LinearLayout) rootView, accept, delete,
                    llCenterContent, num0, num1, num2, num3, num4, num5, num6, num7, num8, num9);
        }
        // getResourceName turns the int id into its readable package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
