/*
 * Builds in code a vertical layout whose bottom "Set as" button shows or hides a bar above it.
 * setButtonsMenu fills that bar with one button per menu item. Each button forwards its click to
 * the single listener kept by setOnClickListener, and reads that field only when clicked, so the
 * listener may be set before or after the menu. The colour setters resolve resource ids through
 * the context.
 */
package com.melrinor.faboptions;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

/**
 * A floating button that opens a bar with one button per item of the menu given to
 * setButtonsMenu. Each button carries its item's id and hands its clicks to the listener given
 * to setOnClickListener.
 */
public class FabOptions extends LinearLayout {
    private final Button fab;
    private final LinearLayout bar;
    private OnClickListener listener;

    public FabOptions(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        bar = new LinearLayout(context);
        bar.setOrientation(VERTICAL);
        bar.setVisibility(GONE);
        fab = new Button(context);
        fab.setText("Set as");
        fab.setTextColor(0xFFFFFFFF);
        fab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bar.setVisibility(bar.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        // Adding the bar first places it above the button in the vertical stack.
        addView(bar);
        addView(fab);
    }

    public void setButtonsMenu(int menuId) {
        // The PopupMenu is never shown; it serves only to hand out an empty Menu for the inflater
        // to fill.
        Menu menu = new PopupMenu(getContext(), this).getMenu();
        new MenuInflater(getContext()).inflate(menuId, menu);
        // Clearing first lets a second call replace the buttons instead of adding to them.
        bar.removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Button button = new Button(getContext());
            // With the item's id on the button, findViewById can reach it and the listener can
            // tell the buttons apart by v.getId().
            button.setId(item.getItemId());
            button.setText(item.getTitle());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
            bar.addView(button);
        }
    }

    /** Takes a colour resource id for the bar of buttons. */
    @Override
    public void setBackgroundColor(int colorResId) {
        bar.setBackgroundColor(ContextCompat.getColor(getContext(), colorResId));
    }

    /** Takes a colour resource id for the floating button. */
    public void setFabColor(int colorResId) {
        fab.setBackgroundColor(ContextCompat.getColor(getContext(), colorResId));
    }

    /** The listener gets the clicks of the menu buttons, not of this view. */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
