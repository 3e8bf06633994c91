/*
 * Exercises Database directly on Robolectric's Realm: the configuration record, an order stored
 * with its lines and modifiers, the two cleanups, and the filters by situation string. open()
 * makes a new Database before each test. order() builds one header with one line and one modifier,
 * all unmanaged until store() inserts them in a transaction on getRealm().
 */
package com.obvetor.hioscreen.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvetor.hioscreen.db.pojo.Hsc__Configuration;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLineModifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmList;

/** The kitchen program's Database, on the records its jobs store and read. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private Database db;

    @Before
    public void open() {
        db = new Database(RuntimeEnvironment.getApplication());
    }

    @Test
    public void configurationIsStoredFoundLiveAndSeenByEveryInstance() {
        // With nothing stored, getConfiguration still returns an object, an unmanaged one.
        assertFalse(db.getConfiguration().isManaged());

        Hsc__Configuration configuration = new Hsc__Configuration();
        configuration.setIdentifier(1);
        configuration.setUser("kitchen");
        db.getRealm().executeTransaction(r -> r.insertOrUpdate(configuration));

        Hsc__Configuration stored = db.getConfiguration();
        assertEquals("kitchen", stored.getUser());
        // The managed result is changed in a transaction, and a separate Realm from getRealmThread
        // must see the 7; try-with-resources closes that Realm.
        db.getRealm().executeTransaction(r -> stored.setScreenId(7));

        try (Realm thread = db.getRealmThread()) {
            assertEquals(7, db.getConfiguration(thread).getScreenId());
        }
    }

    @Test
    public void anOrderIsStoredWithItsLinesAndOnlyOldFinalizedOnesAreDeleted() {
        // 5L * 24 * 3600 * 1000 = 432,000,000 ms, five days back, past the three-day limit; only
        // this order is finalized.
        Date old = new Date(System.currentTimeMillis() - 5L * 24 * 3600 * 1000);
        store(order("old", "Ana", true, old, "l1"));
        store(order("open", "Bea", false, new Date(), "l2"));

        try (Realm thread = db.getRealmThread()) {
            Hsc__ScreenOrderLine line = db.get_ScreenOrderLineAsync("l1", thread);
            assertNotNull(line);
            assertEquals(1, line.getModifiers().size());
            assertEquals(Arrays.asList("l2"), db.getSaleLineGuids("open", thread));

            // The finalized order older than three days loses its line and modifier, while the
            // open one stays.
            db.delete3DaysOldData(thread);
            assertNull(db.get_ScreenOrderLineAsync("l1", thread));
            assertEquals(0, thread.where(Hsc__ScreenOrderLineModifier.class).equalTo("saleLineGuid", "l1").count());
            assertNotNull(Database.get_ScreenOrderHeaderByIdThread("open", thread));
        }
        List<String> sellers = db.getAllSellers("");
        // The first entry of getAllSellers is skipped; of the rest only Bea remains, as the
        // deleted order's seller is gone.
        assertEquals(Arrays.asList("Bea"), sellers.subList(1, sellers.size()));
    }

    @Test
    public void ordersAreVisibleOnlyWithALineInAShownSituation() {
        store(order("a", "Ana", false, new Date(), "la"));
        Hsc__ScreenOrderHeader shown = db.get_ScreenOrderHeader().get(0);

        // The line's situations are "0100", so that filter shows the order while "1000" shows
        // nothing.
        assertEquals(1, db.getVisibleOrders(db.get_ScreenOrderHeader(), "0100").size());
        assertTrue(db.getVisibleOrders(db.get_ScreenOrderHeader(), "1000").isEmpty());
        // The call-screen query with the same filter returns the same stored header.
        assertEquals(shown, db.get_CallScreenOrderHeaders("0100").get(0));
    }

    @Test
    public void deletingOldDataKeepsTheLinesCreationTimes() {
        store(order("a", "Ana", false, new Date(), "la"));

        // Here deleteOldData empties the headers even though the order is open and new.
        db.deleteOldData();

        assertTrue(db.get_ScreenOrderHeader().isEmpty());
        // The creation time 1234 set by order() is kept, keyed by the line's GUID.
        assertEquals(Long.valueOf(1234L), db.getLineCreationTimes().get("la"));
    }

    private void store(Hsc__ScreenOrderHeader header) {
        db.getRealm().executeTransaction(r -> r.insertOrUpdate(header));
    }

    /**
     * The modifier and line are tied to the order by saleLineGuid and saleGuid; orderTicks repeats
     * the date in milliseconds.
     */
    private static Hsc__ScreenOrderHeader order(String saleGuid, String seller, boolean finalized, Date date, String lineGuid) {
        Hsc__ScreenOrderLineModifier modifier = new Hsc__ScreenOrderLineModifier();
        modifier.setSaleLineGuid(lineGuid);
        Hsc__ScreenOrderLine line = new Hsc__ScreenOrderLine();
        line.setSaleGuid(saleGuid);
        line.setSaleLineGuid(lineGuid);
        line.setSituations("0100");
        line.setCreationTimeTicks(1234L);
        line.setModifiers(new RealmList<>());
        line.getModifiers().add(modifier);
        Hsc__ScreenOrderHeader header = new Hsc__ScreenOrderHeader();
        header.setSaleGuid(saleGuid);
        header.setSellerName(seller);
        header.setFinalized(finalized);
        header.setDate(date);
        header.setOrderTicks(date.getTime());
        header.setLines(new RealmList<>());
        header.getLines().add(line);
        return header;
    }
}
