package com.obvetor.hiobot.frames;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvetor.hiobot.HioBotActivity;
import com.obvetor.hiobot.MainController;
import com.obvetor.hiobot.models.TargetPoint;
import com.obvetor.hioscreen.R;

/**
 * Grid of target point buttons, built as horizontal rows of at most six.
 */
public class HioBotPointsFrame extends RelativeLayout {

    public HioBotPointsFrame(Context context) {
        super(context);
    }

    public HioBotPointsFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HioBotPointsFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initialize(HioBotActivity activity, MainController controller) {
        final LinearLayout layout = this.findViewById(R.id.target_list_col);
        LinearLayout horizontalLayout = new LinearLayout(activity);
        // Clears earlier rows so calling initialize again rebuilds the list instead of appending
        // to it.
        layout.removeAllViews();

        // Buttons still free in the current row; a full row is added to the column when
        // another point follows, or after the loop if it is the last row.
        int cont = 6;
        for (TargetPoint targetPoint : controller.getTablePoints(controller.getTargetPointList())) {
            // Points named "product_point", in any case, never get a button.
            if (targetPoint.getName().equalsIgnoreCase("product_point"))
                continue;

            if (cont == 0) {
                layout.addView(horizontalLayout);
                horizontalLayout = new LinearLayout(activity);
                cont = 6;
            }

            if (cont > 0) {
                final Button button = new Button(activity);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.weight = 1;
                button.setLayoutParams(lp);
                button.setText(targetPoint.getName());
                horizontalLayout.addView(button);
                cont--;
            }
        }

        // Adds the last row, full or partly filled; e.g. 8 points give a row of 6 then a row of 2.
        if (cont < 6)
            layout.addView(horizontalLayout);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
