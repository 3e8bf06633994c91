/*
 * Draws the current screen's order headers and lines into a horizontally scrolling layout through
 * PaintResults. onCreateView finds the views and loads the screen orders, and onResume loads those
 * orders again and asks the activity to reload the current fragment. reloadTasks clears the
 * layout, builds a visibility string from the screen's situations and fetches the headers that
 * match it. It then draws the non-pending lines (state not 0), followed by the pending ones when
 * state 0 is visible. The situations field is shared state: addPendingToLayout and addOrder read
 * it, so they depend on reloadTasks having filled it first.
 */
package com.obvetor.hioscreen.tasks;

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
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class TasksFragment extends Fragment {

    private MainActivity main;
    private PaintResults paint;
    private HorizontalScrollView scrollView;
    private ImageButton btnReturn;
    private RelativeLayout layBaseTasks;
    private List<Hsc__ScreenOrder> screenOrders;
    private final StringBuilder situations = new StringBuilder();
    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    /**
     * Builds a new one-element list around layBaseTasks on each call; callers take index 0 as the
     * drawing target.
     */
    public List<ViewGroup> getLayout() {
        List<ViewGroup> layParents = new ArrayList<>();
        layParents.add(layBaseTasks);
        return layParents;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_tasks, container, false);
        main = (MainActivity) getActivity();
        paint = new PaintResults(main);
        layBaseTasks = root.findViewById(R.id.layBaseTasks);
        scrollView = root.findViewById(R.id.scrollTasks);
        btnReturn = root.findViewById(R.id.btnReturn);
        ImageView imgBackground = root.findViewById(R.id.tasks_background);

        // Shows the return button only while the view is scrolled right of its start. It is added
        // in onResume and removed in onPause, so it runs only while the fragment is resumed.
        scrollListener = () -> {
            if (scrollView.getScrollX() > 0) {
                btnReturn.setVisibility(View.VISIBLE);
            } else {
                btnReturn.setVisibility(View.GONE);
            }
        };

        // Sizes the background to a quarter of the screen width and half its height, e.g. a
        // 1920x1080 screen gives 480x540.
        imgBackground.getLayoutParams().width = (int) (Utils.screenWidth / 4d);
        imgBackground.getLayoutParams().height = (int) (Utils.screenHeight / 2d);
        btnReturn.getLayoutParams().width = Utils.pxToDp(40);
        btnReturn.getLayoutParams().height = Utils.pxToDp(40);
        // Scrolls back horizontally to x = 0 and keeps the current vertical position.
        btnReturn.setOnClickListener(v -> scrollView.smoothScrollTo(0, scrollView.getScrollY()));
        screenOrders = Utils.getDB().get_Hsc__ScreenOrder(Utils.screen().getScreenId());

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the listener here, paired with its removal in onPause, so resuming never adds
        // it twice.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        // Reloads the orders so any lookups during the reload below see current data.
        screenOrders = Utils.getDB().get_Hsc__ScreenOrder(Utils.screen().getScreenId());
        ItemDrawer.clearPreviousFragmentViews();
        main.reloadCurrentFragment();
    }

    @Override
    public void onPause() {
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onPause();
    }

    public void reloadTasks() {
        layBaseTasks.removeAllViews();
        ItemDrawer.startNewDraw();
        paint.initializeLayout();
        List<Hsc__ScreenSituation> sits = Utils.getDB().get_Hsc__ScreenSituations(Utils.screen().getScreenId());
        // Clears the string, then adds one character per situation whose column number is -2, in
        // the order the database returns them: "1" if visible, "0" if not. For example, visible,
        // hidden, visible gives "101".
        situations.setLength(0);
        for (Hsc__ScreenSituation sit : sits) {
            if (sit.getColNumber() == -2)
                situations.append(sit.isVisible() ? "1" : "0");
        }
        List<Hsc__ScreenOrderHeader> headers = Utils.getDB().get_ScreenOrderHeaderBySit(situations.toString());
        // Clears the activity's timers before anything is drawn in this pass.
        main.getTimers().clear();
        addNonPendingToLayout(headers);
        // Pending lines are drawn after all the others and only when the screen shows state 0.
        if (Utils.screen().isStateVisible(0))
            addPendingToLayout(headers);
        ItemDrawer.endNewDraw();
        main.refreshStatusBar();
        main.populateBtnsFiltre();
    }

    /**
     * Static, so it builds its own situations string instead of using the field. It keeps each
     * line that has a non-zero state, a visible situation and a header that is not finalized, and
     * it keeps any line in state 5 regardless of those. Null headers are skipped.
     */
    public static List<Hsc__ScreenOrderLine> getNonPendingLines(Collection<Hsc__ScreenOrderHeader> headers) {
        List<Hsc__ScreenOrderLine> lines = new ArrayList<>();
        List<Hsc__ScreenSituation> sits = Utils.getDB().get_Hsc__ScreenSituations(Utils.screen().getScreenId());
        StringBuilder situations = new StringBuilder();
        for (Hsc__ScreenSituation sit : sits) {
            if (sit.getColNumber() == -2)
                situations.append(sit.isVisible() ? "1" : "0");
        }
        for (Hsc__ScreenOrderHeader header : headers) {
            if (header != null) {
                for (Hsc__ScreenOrderLine line : header.getLines()) {
                    if ((line.getState() != 0 && line.situationVisible(situations.toString()) && !header.isFinalized())
                            || line.getState() == 5)
                        lines.add(line);
                }
            }
        }
        // Sorts by prepare ticks, earliest first, then by order number. For example, ticks 100
        // comes before 200, and with equal ticks order 1 comes before order 2.
        Collections.sort(lines, (o1, o2) -> {
            int firstCompare = Long.compare(o1.getToPrepareTicks(), o2.getToPrepareTicks());
            if (firstCompare != 0)
                return firstCompare;
            else
                return o1.getOrder() - o2.getOrder();
        });
        return lines;
    }

    /**
     * Walks the sorted lines and tracks the current header and order. A change in either starts a
     * new group, so lines of one sale that are not next to each other after sorting start a new
     * group each time.
     */
    private void addNonPendingToLayout(List<Hsc__ScreenOrderHeader> headers) {
        List<Hsc__ScreenOrderLine> lines = getNonPendingLines(headers);
        // Starts from fresh objects, so the first line is compared against empty values.
        Hsc__ScreenOrderHeader header = new Hsc__ScreenOrderHeader();
        Hsc__ScreenOrder order = new Hsc__ScreenOrder();
        boolean avoidAdd = false;
        for (Hsc__ScreenOrderLine line : lines) {
            boolean changed = false;
            if (!line.getSaleGuid().equals(header.getSaleGuid())) {
                header = getHeaderFromId(headers, line.getSaleGuid());
                changed = true;
                avoidAdd = false;
            }
            if (line.getOrder() != order.getOrderNumber()) {
                order = getOrderFromNumber(line.getOrder());
                changed = true;
                avoidAdd = false;
            }
            // Skips lines of headers hidden by the filter; the change flags have already been
            // updated for them.
            if (!UpdateFilter.showOrder(header))
                continue;
            // On a group change, the header is drawn only if some line in the adjacent run is
            // still visible and not in state 4. Otherwise avoidAdd makes the loop skip every line
            // until the next change.
            if (changed) {
                if (isGroupFinished(lines, lines.indexOf(line), header, order))
                    avoidAdd = true;
                else
                    paint.addHeader(order, header, main.getTasksFragment().getLayout().get(0));
            }
            if (avoidAdd)
                continue;

            // The i-th painting uses the i-th entry of its own visibleStates as its state. It is
            // drawn only if that state is visible, and its modifiers are drawn right after the
            // line.
            List<Hsc__ScreenOrderLine> paintings = PaintResults.getPaintingsFromLine(line);
            for (int i = 0; i < paintings.size(); i++) {
                Hsc__ScreenOrderLine painLine = paintings.get(i);
                int state = painLine.visibleStates.get(i);
                if (Utils.screen().isStateVisible(state)) {
                    paint.addLine(painLine, state, main.getTasksFragment().getLayout().get(0));
                    if (painLine.getModifiers().size() > 0)
                        paint.addModifier(painLine, state, main.getTasksFragment().getLayout().get(0));
                }
            }
        }
    }

    /**
     * Scans forward from startAt while lines share this order number and sale GUID, and stops at
     * the first line that differs. It returns false at the first line whose state is visible and
     * not 4. For example, states 4 and 4 give true, and 4 then a visible 2 gives false. An empty
     * run also gives true.
     */
    private boolean isGroupFinished(List<Hsc__ScreenOrderLine> lines, int startAt, Hsc__ScreenOrderHeader header, Hsc__ScreenOrder order) {
        for (int i = startAt; i < lines.size(); i++) {
            Hsc__ScreenOrderLine line = lines.get(i);
            if (line.getOrder() != order.getOrderNumber() || !line.getSaleGuid().equals(header.getSaleGuid())) {
                break;
            }
            if (line.getState() != 4 && Utils.screen().isStateVisible(line.getState()))
                return false;
        }
        return true;
    }

    /**
     * A linear search by sale GUID. When nothing matches it returns a new empty header, never
     * null.
     */
    public static Hsc__ScreenOrderHeader getHeaderFromId(Collection<Hsc__ScreenOrderHeader> headers, String id) {
        for (Hsc__ScreenOrderHeader header : headers) {
            if (header.getSaleGuid().equals(id))
                return header;
        }
        return new Hsc__ScreenOrderHeader();
    }

    /**
     * Searches the orders loaded in onCreateView or onResume, and returns a new empty order when
     * none matches.
     */
    private Hsc__ScreenOrder getOrderFromNumber(int orderNumber) {
        for (Hsc__ScreenOrder order : screenOrders) {
            if (order.getOrderNumber() == orderNumber)
                return order;
        }
        return new Hsc__ScreenOrder();
    }

    /**
     * For each header shown by the filter, goes through the screen orders in their stored order.
     * It draws the header once for each order that has pending visible lines, and then those
     * lines.
     */
    private void addPendingToLayout(List<Hsc__ScreenOrderHeader> headers) {
        for (Hsc__ScreenOrderHeader header : headers) {
            if (!UpdateFilter.showOrder(header))
                continue;
            for (Hsc__ScreenOrder order : screenOrders) {
                if (addOrder(header, order.getOrderNumber())) {
                    paint.addHeader(order, header, layBaseTasks);
                    List<Hsc__ScreenOrderLine> lines = new ArrayList<>(header.getLines());
                    // Sorts a copy by time in the current state, then by order number, so the
                    // header's own list keeps its order.
                    Collections.sort(lines, (((o1, o2) -> {
                        int firstCompare = Long.compare(o1.getTimeInCurrentState(), o2.getTimeInCurrentState());
                        if (firstCompare != 0)
                            return firstCompare;
                        else
                            return o1.getOrder() - o2.getOrder();
                    })));
                    for (Hsc__ScreenOrderLine line : lines) {
                        if (line.getOrder() == order.getOrderNumber()) {
                            // Repeats the pending and situation check per line, because the header
                            // can also hold lines of the same order that are not pending.
                            if (line.getState() == 0 && line.situationVisible(situations.toString())) {
                                List<Hsc__ScreenOrderLine> paintings = PaintResults.getPaintingsFromLine(line);
                                for (int i = 0; i < paintings.size(); i++) {
                                    Hsc__ScreenOrderLine painLine = paintings.get(i);
                                    int state = painLine.visibleStates.get(i);
                                    paint.addLine(painLine, state, layBaseTasks);
                                    if (painLine.getModifiers().size() > 0)
                                        paint.addModifier(painLine, painLine.visibleStates.get(i), layBaseTasks);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true if the header has at least one line in this order that is in state 0 and has a
     * visible situation. It reads the situations field built in reloadTasks.
     */
    private boolean addOrder(Hsc__ScreenOrderHeader header, int orderNumber) {
        for (Hsc__ScreenOrderLine line : header.getLines()) {
            if (line.getOrder() == orderNumber && line.getState() == 0 && line.situationVisible(situations.toString()))
                return true;
        }
        return false;
    }
}
