/*
 * Binds the paged selection screen layout to typed references for its numeric keyboard, keyboard
 * popup, main menu, message box, pager, summary and title. The RelativeLayout root is exposed both
 * through getRoot() and as layout. The inflate overloads load the layout, optionally add it to a
 * parent and delegate to bind. bind resolves the seven children in a fixed order and stops at the
 * first one that is missing. Callers therefore get either every reference non-null or an exception
 * naming a single missing view.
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

import com.obvetor.common.components.keyboardPopup.KeyboardPopup;
import com.obvetor.common.components.numericKeyboard.NumericKeyboard;
import com.obvetor.common.components.pagedselection.MainMenuPagedSelection;
import com.obvetor.common.components.pagedselection.PagedSelectionSummary;
import com.obvetor.common.components.pager.Pager;
import com.obvetor.common.components.title.TitleView;
import com.obvetor.common.messagebox.MessageBox;
import com.obvetor.hioscreen.R;

public final class PagedselectionBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final NumericKeyboard keyboard;

    @NonNull
    public final KeyboardPopup keyboardPopup;

    /**
     * Same object as rootView, taken from a cast of the root in bind rather than from a child
     * lookup.
     */
    @NonNull
    public final RelativeLayout layout;

    @NonNull
    public final MainMenuPagedSelection mainMenu;

    @NonNull
    public final MessageBox messageBox;

    @NonNull
    public final Pager pager;

    @NonNull
    public final PagedSelectionSummary summary;

    @NonNull
    public final TitleView title;

    private PagedselectionBinding(@NonNull RelativeLayout rootView, @NonNull NumericKeyboard keyboard,
            @NonNull KeyboardPopup keyboardPopup, @NonNull RelativeLayout layout,
            @NonNull MainMenuPagedSelection mainMenu, @NonNull MessageBox messageBox, @NonNull Pager pager,
            @NonNull PagedSelectionSummary summary, @NonNull TitleView title) {
        this.rootView = rootView;
        this.keyboard = keyboard;
        this.keyboardPopup = keyboardPopup;
        this.layout = layout;
        this.mainMenu = mainMenu;
        this.messageBox = messageBox;
        this.pager = pager;
        this.summary = summary;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PagedselectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PagedselectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Kept unattached so the returned view is the screen root and not the parent. A true
        // attachToParent requires a non-null parent, and the root is appended after the parent's
        // existing children.
        View root = inflater.inflate(R.layout.pagedselection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PagedselectionBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            // The lookup order is keyboard, keyboardPopup, mainMenu, messageBox, pager, summary,
            // title. If, say, pager and title are both missing, the block is left at pager, and
            // only pager is named.
            id = R.id.keyboard;
            NumericKeyboard keyboard = ViewBindings.findChildViewById(rootView, id);
            if (keyboard == null) {
                break missingId;
            }

            id = R.id.keyboardPopup;
            KeyboardPopup keyboardPopup = ViewBindings.findChildViewById(rootView, id);
            if (keyboardPopup == null) {
                break missingId;
            }

            // The root cast sits between lookups. If keyboard and keyboardPopup are found but the
            // root is not a RelativeLayout, a ClassCastException is thrown before mainMenu or any
            // later child is checked.
            RelativeLayout layout = (RelativeLayout) rootView;

            id = R.id.mainMenu;
            // findChildViewById searches the root's descendants, so these views may sit at any
            // depth below the root, but never be the root itself.
            MainMenuPagedSelection mainMenu = ViewBindings.findChildViewById(rootView, id);
            if (mainMenu == null) {
                break missingId;
            }

            id = R.id.messageBox;
            MessageBox messageBox = ViewBindings.findChildViewById(rootView, id);
            if (messageBox == null) {
                break missingId;
            }

            id = R.id.pager;
            Pager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.summary;
            PagedSelectionSummary summary = ViewBindings.findChildViewById(rootView, id);
            if (summary == null) {
                break missingId;
            }

            id = R.id.title;
            TitleView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // rootView and layout receive the same object, so the instance holds the root twice,
            // plus the seven child references.
            return new PagedselectionBinding((RelativeLayout) rootView, keyboard, keyboardPopup, layout, mainMenu,
                    messageBox, pager, summary, title);
        }
        // id holds the constant of the first failed lookup. getResourceName turns it into a name
        // of the form "<package>:id/summary" for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
