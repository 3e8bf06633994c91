/*
 * Shows order headers and their lines in a horizontally scrolling layout, grouped by the screen's
 * order numbers. onCreateView inflates the views and sizes the background from the screen
 * dimensions. It also wires a return button, which appears once the view is scrolled right and
 * scrolls back to the start when pressed. onResume reloads the screen's orders and asks the
 * activity to redraw. reloadOrders rebuilds everything between ItemDrawer.startNewDraw and
 * endNewDraw: it turns the screen's situations into a flag string, fetches matching headers, and
 * paints a header for each order number that has unserved lines, then each visible line's
 * paintings and modifiers.
 */
package com.obvetor.hioscreen.orders;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.obvetor.hioscreen.MainActivity;
import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrder;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenSituation;
import com.obvetor.hioscreen.painting.ItemDrawer;
import com.obvetor.hioscreen.painting.PaintResults;
import com.obvetor.hioscreen.painting.UpdateFilter;

import java.util.ArrayList;
import java.util.List;

public class OrdersFragment extends Fragment {
    private RelativeLayout layBaseOrders;
    private List<Hsc__ScreenOrder> ScreenOrders;
    private PaintResults paint;
    private ImageButton btnReturn;
    private HorizontalScrollView scrollView;
    private MainActivity main;
    /**
     * Holds one "1" or "0" for each situation whose column number is -1, in the order the database
     * returns them. It is rebuilt on each reloadOrders call and passed as the situation filter to
     * header and line lookups.
     */
    private final StringBuilder situations = new StringBuilder();
    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    /**
     * Returns a one-element list holding the base layout. reloadOrders paints into element 0,
     * reaching it through the activity's fragment reference.
     */
    public List<ViewGroup> getLayout() {
        List<ViewGroup> lista = new ArrayList<>();
        lista.add(layBaseOrders);
        return lista;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.activity_orders, container, false);
        main = (MainActivity) getActivity();
        paint = new PaintResults(main);
        layBaseOrders = v.findViewById(R.id.layBaseOrders);
        scrollView = v.findViewById(R.id.scrollOrders);
        btnReturn = v.findViewById(R.id.btnReturn);

        ImageView ivOrdersBackground = v.findViewById(R.id.orders_background);
        // The background takes a quarter of the screen width and half its height, e.g. 1920x1080
        // gives 480x540.
        ivOrdersBackground.getLayoutParams().width = (int) (Utils.screenWidth / 4d);
        ivOrdersBackground.getLayoutParams().height = (int) (Utils.screenHeight / 2d);

        // Shows the return button only while the view is scrolled right of its start. The listener
        // is registered in onResume and removed in onPause.
        scrollListener = () -> {
                if (scrollView.getScrollX() > 0) {
                    btnReturn.setVisibility(View.VISIBLE);
                } else {
                    btnReturn.setVisibility(View.GONE);
                }
        };

        // Scrolls back to the left edge and keeps the current vertical position; the scroll
        // listener then hides the button.
        btnReturn.setOnClickListener(view -> scrollView.smoothScrollTo(0, scrollView.getScrollY()));

        // Loads the order numbers configured for this screen; onResume loads the list again before
        // each redraw.
        ScreenOrders = Utils.getDB().get_Hsc__ScreenOrder(Utils.screen().getScreenId());

        btnReturn.getLayoutParams().width = Utils.pxToDp(40);
        btnReturn.getLayoutParams().height = Utils.pxToDp(40);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        ScreenOrders = Utils.getDB().get_Hsc__ScreenOrder(Utils.screen().getScreenId());
        ItemDrawer.clearPreviousFragmentViews();
        // The previous views are cleared first, so the redraw the activity triggers starts without
        // them.
        main.reloadCurrentFragment();
    }

    @Override
    public void onPause() {
        // Removed before super.onPause, so the listener added in onResume is not registered twice
        // on the next resume.
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onPause();
    }

    /**
     * Redraws the whole layout from the database. It depends on the layout, the paint helper and
     * the activity that onCreateView sets.
     */
    public void reloadOrders() {
        ItemDrawer.startNewDraw();
        layBaseOrders.removeAllViews();
        paint.initializeLayout();
        int primera = 0;
        List<Hsc__ScreenSituation> ssitList = Utils.getDB().get_Hsc__ScreenSituations(Utils.screen().getScreenId());
        // Reset before each rebuild so flags from earlier passes do not pile up. For example,
        // column -1 situations that are visible, hidden, visible give "101".
        situations.setLength(0);
        for(Hsc__ScreenSituation sit : ssitList){
            if (sit.getColNumber() == -1){
                situations.append(sit.isVisible() ? "1" : "0");
            }
        }
        List<Hsc__ScreenOrderHeader> cabeceras = Utils.getDB().get_ScreenOrderHeaderBySit(situations.toString());

        // The activity's timers are cleared before the headers are painted again.
        main.getTimers().clear();
        for (Hsc__ScreenOrderHeader cabecera : cabeceras) {

            //Se omiten las cabeceras que el filtro no deja mostrar
            if(!UpdateFilter.showOrder(cabecera))
                continue;

            // A header can appear once for each screen order number, but only for numbers where it
            // still has unserved lines in the visible situations.
            for (Hsc__ScreenOrder order : ScreenOrders) {
                if (!cabecera.hasUnservedLinesWithOrderAndSituation(order.getOrderNumber(), situations.toString()))
                    continue;

                View vCabecera = paint.addHeader(order, cabecera, main.getOrdersFragment().getLayout().get(0));
                if (primera == 0)
                    primera = vCabecera.getId();

                for(Hsc__ScreenOrderLine linea: cabecera.getLines()) {
                    // Skips a line that has another order number, sits in a hidden situation, or
                    // is in a state this screen does not show.
                    if (linea.getOrder() != order.getOrderNumber() || !linea.situationVisible(situations.toString()) || !Utils.screen().isStateVisible(linea.getState()))
                        continue;

                    List<Hsc__ScreenOrderLine> paintings = PaintResults.getPaintingsFromLine(linea);

                    // Por cada pintura de la línea se pinta con su estado visible
                    for(int j=0; j<paintings.size(); j++){
                        Hsc__ScreenOrderLine painting = paintings.get(j);
                        // Painting j reads index j of its own visibleStates list, so each
                        // painting's list must hold more than j entries.
                        int state = painting.visibleStates.get(j);
                        paint.addLine(painting, state, main.getOrdersFragment().getLayout().get(0));
                        // Modifiers are painted after their line with the same state, and only
                        // when the painting has any.
                        if (painting.getModifiers().size() > 0){
                            paint.addModifier(painting, state, main.getOrdersFragment().getLayout().get(0));
                        }
                    }

                }
            }
        }
        // Closes the draw opened at the start, then refreshes the activity's status bar and filter
        // buttons.
        ItemDrawer.endNewDraw();
        main.refreshStatusBar();
        main.populateBtnsFiltre();
    }
}
