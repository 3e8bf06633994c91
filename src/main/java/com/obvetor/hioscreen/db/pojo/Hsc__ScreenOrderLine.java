/*
 * Persists one order line as a Realm object and splits its units across stages. Units in
 * preparation, prepared, served and cancelled are stored, and pending units are whatever remains
 * of the total. Each stage has its own tick timestamp, and getTimeInCurrentState picks the one
 * that matches the line's state. getNextState moves a state forward, skipping stages the screen
 * does not show and enable, while getDoubleUnitsFromState and setUnitsAtState read and write the
 * unit count tied to a state. clone copies a line and its modifiers under new sale and line guids.
 */
package com.obvetor.hioscreen.db.pojo;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.obvetor.hioscreen.R;
import com.obvetor.hioscreen.Utils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Hsc__ScreenOrderLine extends RealmObject {
    /**
     * State codes stored in state and passed to the state-based methods; getNextState relies on
     * PENDING through READY being followed by SERVED.
     */
    public static final int PENDING = 0;
    public static final int TOPREPARE = 1;
    public static final int PREPARING = 2;
    public static final int READY = 3;
    public static final int SERVED = 4;
    public static final int CANCELLED = 5;
    public static final int HIDDEN = 6;

    public String getSaleGuid() {
        return saleGuid;
    }

    public void setSaleGuid(String saleGuid) {
        this.saleGuid = saleGuid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getUnits() {
        return units;
    }

    public void setUnits(double units) {
        this.units = units;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public Double getUnitsInPreparation() {
        return unitsInPreparation;
    }

    /**
     * Negative input is stored as 0; for example -1.5 becomes 0. The other unit setters clamp the
     * same way.
     */
    public void setUnitsInPreparation(double inPreparation) {
        this.unitsInPreparation = (inPreparation < 0) ? 0 : inPreparation;
    }

    public Double getUnitsPrepared() {
        return unitsPrepared;
    }

    public void setUnitsPrepared(double prepared) {
        this.unitsPrepared = (prepared < 0) ? 0 : prepared;
    }

    public Double getUnitsServed() {
        return unitsServed;
    }

    public void setUnitsServed(double served) {
        this.unitsServed = (served < 0) ? 0 : served;
    }

    public long getOrderTicks() {
        return orderTicks;
    }

    public void setOrderTicks(long orderTicks) {
        this.orderTicks = orderTicks;
    }

    public long getToPrepareTicks() {
        return toPrepareTicks;
    }

    public void setToPrepareTicks(long toPrepareTicks) {
        // The first positive to-prepare time also becomes the creation time when none is set yet.
        // For example, setting 5000 with creation time 0 sets both to 5000, while a later call
        // leaves the creation time unchanged.
        if (this.getCreationTimeTicks() == 0 && toPrepareTicks > 0) {
            this.setCreationTimeTicks(toPrepareTicks);
        }
        this.toPrepareTicks = toPrepareTicks;
    }

    public long getStartPrepareTicks() {
        return startPrepareTicks;
    }

    public void setStartPrepareTicks(long inPreparation) {
        this.startPrepareTicks = inPreparation;
    }

    public long getPreparedTicks() {
        return preparedTicks;
    }

    public void setPreparedTicks(long ready) {
        this.preparedTicks = ready;
    }

    public long getServedTicks() {
        return servedTicks;
    }

    public void setServedTicks(long served) {
        this.servedTicks = served;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public boolean isNotifiedByEMail() {
        return notifiedByEMail;
    }

    public void setNotifiedByEMail(boolean notified) {
        this.notifiedByEMail = notified;
    }

    public String getSituations() {
        // Null is returned as an empty string, so situationVisible can take its length without a
        // null check.
        return (situations == null) ? "" : situations;
    }

    public void setSituations(String situations) {
        this.situations = situations;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public RealmList<Hsc__ScreenOrderLineModifier> getModifiers() {
        return modifiers;
    }

    public void setModifiers(RealmList<Hsc__ScreenOrderLineModifier> modifiers) {
        this.modifiers = modifiers;
    }

    public Double getUnitsPending() {
        // Pending units are the remainder after the other four counts, and the result is not
        // clamped. For example, units 5, in preparation 2, prepared 1, served 0 and cancelled 1
        // give 1.
        return this.getUnits() - this.getUnitsInPreparation() - this.getUnitsPrepared() - this.getUnitsServed() - this.getUnitsCancelled();
    }

    public long getNumericLineId() {
        return numericLineId;
    }

    public void setNumericLineId(long numericLineId) {
        this.numericLineId = numericLineId;
    }

    public Double getUnitsCancelled() {
        return unitsCancelled;
    }

    public void setUnitsCancelled(double unitsCancelled) {
        this.unitsCancelled = (unitsCancelled < 0) ? 0 : unitsCancelled;
    }

    public long getCreationTimeTicks() {
        return creationTimeTicks;
    }

    public void setCreationTimeTicks(long creationTimeTicks) {
        this.creationTimeTicks = creationTimeTicks;
    }

    /**
     * Returns the tick at which the line entered its current state. PENDING, SERVED and any other
     * state fall back to the creation time.
     */
    public long getTimeInCurrentState() {
        switch (state) {
            case Hsc__ScreenOrderLine.TOPREPARE:
                return getToPrepareTicks();
            case Hsc__ScreenOrderLine.PREPARING:
                return getStartPrepareTicks();
            case Hsc__ScreenOrderLine.READY:
                return getPreparedTicks();
            default:
                return getCreationTimeTicks();
        }
    }

    /**
     * The colour follows the orderState argument, not the line's own state. A cancelled order, or
     * a line whose units exactly equal its cancelled units, takes the state-4 drawable. A line
     * with modifiers uses the no_round variant, and unknown states use the state-0 drawable.
     */
    public Drawable getStateBackground(Context context, int orderState, boolean canceledOrder) {
        Drawable d;
        if (canceledOrder || this.getUnits() == this.getUnitsCancelled()) {
            d = this.getModifiers().size() > 0 ? ContextCompat.getDrawable(context, R.drawable.line_state_4_no_round) : ContextCompat.getDrawable(context, R.drawable.line_state_4);
        } else {
            switch (orderState) {
                case Hsc__ScreenOrderLine.PENDING:
                    d = this.getModifiers().size() > 0 ? ContextCompat.getDrawable(context, R.drawable.line_state_0_no_round) : ContextCompat.getDrawable(context, R.drawable.line_state_0);
                    break;
                case Hsc__ScreenOrderLine.TOPREPARE:
                    d = this.getModifiers().size() > 0 ? ContextCompat.getDrawable(context, R.drawable.line_state_1_no_round) : ContextCompat.getDrawable(context, R.drawable.line_state_1);
                    break;
                case Hsc__ScreenOrderLine.PREPARING:
                    d = this.getModifiers().size() > 0 ? ContextCompat.getDrawable(context, R.drawable.line_state_2_no_round) : ContextCompat.getDrawable(context, R.drawable.line_state_2);
                    break;
                case Hsc__ScreenOrderLine.READY:
                    d = this.getModifiers().size() > 0 ? ContextCompat.getDrawable(context, R.drawable.line_state_3_no_round) : ContextCompat.getDrawable(context, R.drawable.line_state_3);
                    break;
                case Hsc__ScreenOrderLine.SERVED:
                    d = this.getModifiers().size() > 0 ? ContextCompat.getDrawable(context, R.drawable.line_state_4_no_round) : ContextCompat.getDrawable(context, R.drawable.line_state_4);
                    break;
                default:
                    d = this.getModifiers().size() > 0 ? ContextCompat.getDrawable(context, R.drawable.line_state_0_no_round) : ContextCompat.getDrawable(context, R.drawable.line_state_0);
                    break;
            }
        }
        return d;
    }

    /**
     * A cancelled line reports only its cancelled units. Pending units count under PENDING or
     * TOPREPARE only when that matches the line's own state, so they show in one column. For
     * example, a TOPREPARE line with 3 pending gives 0 for PENDING and 3 for TOPREPARE. Unknown
     * states return the total units.
     */
    public double getDoubleUnitsFromState(int state, boolean isCanceled) {
        if (isCanceled) {
            return this.getUnitsCancelled();
        } else {
            switch (state) {
                case Hsc__ScreenOrderLine.PENDING:
                case Hsc__ScreenOrderLine.TOPREPARE:
                    return this.getState() == state ? this.getUnitsPending() : 0;
                case Hsc__ScreenOrderLine.PREPARING:
                    return this.getUnitsInPreparation();
                case Hsc__ScreenOrderLine.READY:
                    return this.getUnitsPrepared();
                case Hsc__ScreenOrderLine.SERVED:
                    return this.getUnitsServed();
                default:
                    return this.getUnits();
            }
        }
    }

    /**
     * PENDING and TOPREPARE have no stored count because pending is derived in getUnitsPending,
     * and unknown states are ignored. Negative values are clamped by the setters.
     */
    public void setUnitsAtState(int state, double value) {
        switch (state) {
            case Hsc__ScreenOrderLine.PENDING:
            case Hsc__ScreenOrderLine.TOPREPARE:
                break;
            case Hsc__ScreenOrderLine.PREPARING:
                this.setUnitsInPreparation(value);
                break;
            case Hsc__ScreenOrderLine.READY:
                this.setUnitsPrepared(value);
                break;
            case Hsc__ScreenOrderLine.SERVED:
                this.setUnitsServed(value);
                break;
        }
    }

    public String getSaleLineGuid() {
        return saleLineGuid;
    }

    public void setSaleLineGuid(String saleLineGuid) {
        this.saleLineGuid = saleLineGuid;
    }

    /**
     * Uses the screen returned by Utils.screen() to decide which stages are enabled.
     */
    public int getNextState(int state, boolean isCanceled) {
        return getNextState(state, isCanceled, Utils.screen());
    }

    /**
     * Cases fall through on purpose, so each disabled stage is skipped. For example, from PENDING
     * with TOPREPARE disabled and PREPARING enabled the result is PREPARING. With TOPREPARE,
     * PREPARING and READY all disabled the result is SERVED. A cancelled line always goes to
     * HIDDEN.
     */
    public int getNextState(int state, boolean isCanceled, Hsc__Screen screen) {
        int result;
        if (isCanceled) {
            result = Hsc__ScreenOrderLine.HIDDEN;
        } else {
            switch (state) {
                case Hsc__ScreenOrderLine.PENDING:
                    if (screen.isStateVisibleAndEnabled(Hsc__ScreenOrderLine.TOPREPARE)) {
                        result = Hsc__ScreenOrderLine.TOPREPARE;
                        break;
                    } // if it's not enabled change to the next state

                case Hsc__ScreenOrderLine.TOPREPARE:
                    if (screen.isStateVisibleAndEnabled(Hsc__ScreenOrderLine.PREPARING)) {
                        result = Hsc__ScreenOrderLine.PREPARING;
                        break;
                    } // if it's not enabled change to the next state

                case Hsc__ScreenOrderLine.PREPARING /*2*/:
                    if (screen.isStateVisibleAndEnabled(Hsc__ScreenOrderLine.READY)) {
                        result = Hsc__ScreenOrderLine.READY;
                        break;
                    } // if it's not enabled change to the next state

                case Hsc__ScreenOrderLine.READY /*3*/:
                    result = Hsc__ScreenOrderLine.SERVED;
                    break;
                case 99:
                    result = Hsc__ScreenOrderLine.HIDDEN;
                    break;
                // SERVED, HIDDEN and any other unlisted value also resolve to SERVED.
                default:
                    result = Hsc__ScreenOrderLine.SERVED;
            }
        }

        return result;
    }

    /**
     * Compares the two strings position by position, up to the shorter length, and is true when
     * some position holds '1' in both. For example, "0101" and "0011" match at index 3, while "10"
     * and "01" do not. An empty situations string always gives false.
     */
    public boolean situationVisible(String screenSituation) {
        boolean result = false;

        for (int i = 0; (i < screenSituation.length()) && (i < this.getSituations().length()); i++) {
            if (screenSituation.charAt(i) == '1' && this.getSituations().charAt(i) == '1') {
                result = true;
                break;
            }
        }

        return result;
    }

    public int getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(int serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    /**
     * Finds the first stored line with the same numeric id but a different sale line guid, or null
     * when there is none. The field names are passed as strings, so renaming those fields breaks
     * this query.
     */
    public static Hsc__ScreenOrderLine getRelatedLine(Realm realm, long numericLineId, String saleLineGuid) {
        return realm.where(Hsc__ScreenOrderLine.class)
                .equalTo("numericLineId", numericLineId)
                .notEqualTo("saleLineGuid", saleLineGuid)
                .findFirst();
    }

    /**
     * Builds a new unmanaged object; the caller must store it in Realm. The new saleLineGuid must
     * differ from this one, since it is the primary key.
     */
    public Hsc__ScreenOrderLine clone(String saleGuid, String saleLineGuid) {
        Hsc__ScreenOrderLine result = new Hsc__ScreenOrderLine();

        result.setSaleGuid(saleGuid);
        result.setSaleLineGuid(saleLineGuid);
        result.setPosition(this.getPosition());
        result.setProductId(this.getProductId());
        result.setDescription(this.getDescription());
        result.setOrder(this.getOrder());
        result.setState(this.getState());
        result.setUnits(this.getUnits());
        result.setWeight(this.getWeight());
        result.setUnitsInPreparation(this.getUnitsInPreparation());
        result.setUnitsPrepared(this.getUnitsPrepared());
        result.setUnitsServed(this.getUnitsServed());
        result.setOrderTicks(this.getOrderTicks());
        result.setToPrepareTicks(this.getToPrepareTicks());
        result.setStartPrepareTicks(this.getStartPrepareTicks());
        result.setPreparedTicks(this.getPreparedTicks());
        result.setServedTicks(this.getServedTicks());
        // This must stay after setToPrepareTicks, so the copied creation time overwrites any value
        // that setter filled in.
        result.setCreationTimeTicks(this.getCreationTimeTicks());
        result.setCanceled(this.isCanceled());
        result.setNotifiedByEMail(this.isNotifiedByEMail());
        result.setSituations(this.situations);
        result.setVersion(this.getVersion());
        result.setNumericLineId(this.getNumericLineId());
        result.setUnitsCancelled(this.getUnitsCancelled());
        result.setServiceTypeId(this.getServiceTypeId());

        // A fresh list keeps the copy from sharing the source's modifier list. Each modifier is
        // cloned with the new guids, so its key is rebuilt.
        result.setModifiers(new RealmList<Hsc__ScreenOrderLineModifier>());
        for (Hsc__ScreenOrderLineModifier modifier : this.getModifiers()) {
            result.getModifiers().add(modifier.clone(saleGuid, saleLineGuid));
        }

        return result;
    }

    /**
     * Matches on saleLineGuid, the primary key, rather than on object identity.
     */
    public boolean isLineAlreadyAdded(Collection<Hsc__ScreenOrderLine> lines) {
        for (Hsc__ScreenOrderLine l : lines) {
            if (l.getSaleLineGuid().equals(this.getSaleLineGuid())) {
                return true;
            }
        }
        return false;
    }

    private long creationTimeTicks;
    private long numericLineId;
    private String saleGuid;
    /**
     * Primary key of the table; two lines can share numericLineId but never this value.
     */
    @Index
    @PrimaryKey
    private String saleLineGuid;
    private int position;
    private int productId;
    private String description;
    private int order;
    private int state;
    private double units;
    private double unitsInPreparation;
    private double unitsPrepared;
    private double unitsServed;
    private long orderTicks;
    private long toPrepareTicks;
    private long startPrepareTicks;
    private long preparedTicks;
    private long servedTicks;
    private boolean canceled;
    private boolean notifiedByEMail;
    private String situations;
    private int version;
    /**
     * Owned list of modifiers; its size only changes the drawable variant in getStateBackground.
     */
    private RealmList<Hsc__ScreenOrderLineModifier> modifiers;
    private double unitsCancelled;
    private double weight;
    private int serviceTypeId;

    // not mapped in database
    @Ignore
    public List<Integer> visibleStates;

    /**
     * Both lists start empty so new unmanaged lines can be filled and iterated without null
     * checks.
     */
    public Hsc__ScreenOrderLine() {
        this.modifiers = new RealmList<>();
        this.visibleStates = new ArrayList<>();
    }
}
