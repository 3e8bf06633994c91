/*
 * Wraps the call screen layout in a typed holder that keeps a reference to each of its required
 * views. Callers either inflate the layout through one of the two inflate overloads or pass an
 * already inflated root to bind. Both paths end in bind, which looks up each view by id, then
 * builds the holder through the private constructor. If any of the expected views is absent, bind
 * throws a NullPointerException naming the missing id, so a finished instance always has every
 * field set.
 */
package com.obvetor.hioscreen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvetor.hioscreen.R;

/**
 * Classe de vinculação de dados do layout da tela de chamada.
 */
public final class ActivityCallscreenBinding implements ViewBinding {
    /**
     * The inflated root view that getRoot returns; bind hands in the same object that it also
     * stores as layContainer.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imgLogo;

    @NonNull
    public final ImageView imgSlide1;

    @NonNull
    public final ImageView imgSlide2;

    @NonNull
    public final ImageView imgSlide3;

    /**
     * Not a child lookup: bind stores the root itself here, so this field and rootView point to
     * the same LinearLayout.
     */
    @NonNull
    public final LinearLayout layContainer;

    @NonNull
    public final LinearLayout layHeader;

    @NonNull
    public final LinearLayout layOutOfService;

    @NonNull
    public final LinearLayout layTitle;

    @NonNull
    public final ListView list;

    @NonNull
    public final RelativeLayout table;

    @NonNull
    public final TextView txtOutOfService;

    @NonNull
    public final TextView txtTitle;

    @NonNull
    public final View vwSeparator;

    /**
     * Private, so the only way to get an instance is through bind, which calls this only after
     * every lookup has returned a non-null view.
     */
    private ActivityCallscreenBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgLogo,
            @NonNull ImageView imgSlide1, @NonNull ImageView imgSlide2, @NonNull ImageView imgSlide3,
            @NonNull LinearLayout layContainer, @NonNull LinearLayout layHeader,
            @NonNull LinearLayout layOutOfService, @NonNull LinearLayout layTitle, @NonNull ListView list,
            @NonNull RelativeLayout table, @NonNull TextView txtOutOfService, @NonNull TextView txtTitle,
            @NonNull View vwSeparator) {
        this.rootView = rootView;
        this.imgLogo = imgLogo;
        this.imgSlide1 = imgSlide1;
        this.imgSlide2 = imgSlide2;
        this.imgSlide3 = imgSlide3;
        this.layContainer = layContainer;
        this.layHeader = layHeader;
        this.layOutOfService = layOutOfService;
        this.layTitle = layTitle;
        this.list = list;
        this.table = table;
        this.txtOutOfService = txtOutOfService;
        this.txtTitle = txtTitle;
        this.vwSeparator = vwSeparator;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root's layout attributes are not
     * turned into layout params until some caller adds it to a container.
     */
    @NonNull
    public static ActivityCallscreenBinding inflate(@NonNull LayoutInflater inflater) {

        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCallscreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attach set to false, even when attachToParent is true, so the view
        // returned is the layout's own root rather than the parent; the parent is still passed in
        // so the root receives layout params that match it.
        View root = inflater.inflate(R.layout.activity_callscreen, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it
        // directly.
        if (attachToParent) {

            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static ActivityCallscreenBinding bind(@NonNull View rootView) {

        // Updated just before each lookup, so when a lookup fails, id still holds the id that was
        // not found and the error message below can name it.
        int id;
        // Any failed lookup breaks out of this block to the throw after it; finishing the block
        // normally always returns, so the throw runs only on a missing view.
        missingId: {
            id = R.id.imgLogo;
            // findChildViewById searches the views under rootView and returns null when nothing
            // has the id; the assignment casts the result to ImageView.
            ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
            if (imgLogo == null) {
                break missingId;
            }

            id = R.id.imgSlide1;
            ImageView imgSlide1 = ViewBindings.findChildViewById(rootView, id);
            if (imgSlide1 == null) {
                break missingId;
            }

            id = R.id.imgSlide2;
            ImageView imgSlide2 = ViewBindings.findChildViewById(rootView, id);
            if (imgSlide2 == null) {
                break missingId;
            }

            id = R.id.imgSlide3;
            ImageView imgSlide3 = ViewBindings.findChildViewById(rootView, id);
            if (imgSlide3 == null) {
                break missingId;
            }

            // A cast, not a search, so this throws ClassCastException if the root of the layout is
            // not a LinearLayout.
            LinearLayout layContainer = (LinearLayout) rootView;

            id = R.id.layHeader;
            LinearLayout layHeader = ViewBindings.findChildViewById(rootView, id);
            if (layHeader == null) {
                break missingId;
            }

            id = R.id.layOutOfService;
            LinearLayout layOutOfService = ViewBindings.findChildViewById(rootView, id);
            if (layOutOfService == null) {
                break missingId;
            }

            id = R.id.layTitle;
            LinearLayout layTitle = ViewBindings.findChildViewById(rootView, id);
            if (layTitle == null) {
                break missingId;
            }

            id = R.id.list;
            ListView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.table;
            RelativeLayout table = ViewBindings.findChildViewById(rootView, id);
            if (table == null) {
                break missingId;
            }

            id = R.id.txtOutOfService;
            TextView txtOutOfService = ViewBindings.findChildViewById(rootView, id);
            if (txtOutOfService == null) {
                break missingId;
            }

            id = R.id.txtTitle;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            id = R.id.vwSeparator;
            View vwSeparator = ViewBindings.findChildViewById(rootView, id);
            if (vwSeparator == null) {
                break missingId;
            }

            // The root is cast again here to match the constructor's LinearLayout parameter; it is
            // the same object as layContainer.
            return new ActivityCallscreenBinding((LinearLayout) rootView, imgLogo, imgSlide1, imgSlide2, imgSlide3,
                    layContainer, layHeader, layOutOfService, layTitle, list, table, txtOutOfService, txtTitle,
                    vwSeparator);
        }
        // Turns the numeric id into its full resource name (package, type and entry), so the
        // message identifies the view by name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
