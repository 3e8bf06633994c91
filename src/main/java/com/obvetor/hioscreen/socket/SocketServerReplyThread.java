/*
 * Handles one cash-register connection per thread: it reads a single line, splits it on GS
 * characters and dispatches on the third field to add or update a sale (2), move lines between
 * tables (3) or release a course for preparation (4). Each handler opens a Realm for this thread,
 * does its changes in a transaction, replies through onOperationFinished with a framed JSON result
 * and queues the touched orders for sync. The two sound players are prepared in the constructor
 * and played only on certain outcomes. run's finally closes the asset descriptors and the socket,
 * and releases only the players that were never started.
 */
package com.obvetor.hioscreen.socket;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.obvetor.hioscreen.MainActivity;
import com.obvetor.hioscreen.Utils;
import com.obvetor.hioscreen.db.Database;
import com.obvetor.hioscreen.db.pojo.Hsc__Configuration;
import com.obvetor.hioscreen.db.pojo.Hsc__Screen;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLineModifier;
import com.obvetor.hioscreen.orderSender.SendOrder;
import com.obvetor.hioscreen.services.SetupService;
import com.obvetor.hioscreen.services.xmlClasses.Order;
import com.obvetor.hioscreen.services.xmlClasses.Orders;

import io.realm.Realm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * communication thread with the socket (for orders)
 */
class SocketServerReplyThread extends Thread {
    /**
     * Owned by this thread: read once in run, written by onOperationFinished, and closed in run's
     * finally.
     */
    private final Socket hostThreadSocket;
    /**
     * STX, ETX and GS are the ASCII control characters used to frame the reply and, for GS, to
     * split the incoming message into fields.
     */
    private static final char STX = 2;
    private static final char ETX = 3;
    private static final char GS = 29;
    /**
     * New lines whose course number is above this value, and whose course is not sent
     * automatically, start in state 0 (held) instead of state 1.
     */
    private static final int MINORDERKITCHEN = 1;
    private final MainActivity act;
    /**
     * Used only to write the log entry after each dispatched message.
     */
    private final SetupService setupService = new SetupService();
    private final String terminalId;

    /**
     * A null descriptor marks the sound as unavailable, and addOrder then skips playback.
     */
    private AssetFileDescriptor soundFile;
    /**
     * Released either in run's finally, if never started, or by its own completion listener after
     * playing.
     */
    private final MediaPlayer player;

    private AssetFileDescriptor soundFile2;
    private final MediaPlayer player2;

    /**
     * These flags tell run's finally not to release a player whose completion listener will
     * release it.
     */
    private boolean soundStarted;
    private boolean sound2Started;

    /**
     * Kept so each handler can pass the whole message to onOperationFinished, which echoes its
     * third character.
     */
    private String receivedMessage;

    /**
     * If opening an asset or setting the data source throws, the matching descriptor is set to
     * null so later code treats that sound as missing.
     */
    SocketServerReplyThread(Socket socket, MainActivity act, String terminalId) {
        hostThreadSocket = socket;
        this.act = act;

        player = new MediaPlayer();
        try {
            soundFile = act.getAssets().openFd("orderRecived.mp3");
            player.setDataSource(soundFile.getFileDescriptor(), soundFile.getStartOffset(), soundFile.getLength());
        } catch (IOException e) {
            soundFile = null;
        }

        player2 = new MediaPlayer();
        try {
            soundFile2 = act.getAssets().openFd("sendNextOrder.mp3");
            player2.setDataSource(soundFile2.getFileDescriptor(), soundFile2.getStartOffset(), soundFile2.getLength());
        } catch (IOException e) {
            soundFile2 = null;
        }
        this.terminalId = terminalId;
    }

    @Override
    public void run() {
        try {
            InputStream in = hostThreadSocket.getInputStream();
            InputStreamReader inp = new InputStreamReader(in);
            BufferedReader reader = new BufferedReader(inp);
            // Only one line is read per connection. Appending "" turns a null line, from a stream
            // closed before any data, into the text "null". That text has length 4 and passes the
            // next check, but it splits into one field, so readMessage does nothing.
            String msg = reader.readLine() + "";
            // Messages shorter than 3 characters get no reply at all, since the reply needs the
            // message's third character.
            if (msg.length() >= 3) {
                readMessage(msg);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("SOKET", e.toString() + "\n");
        } finally {
            // The descriptors are closed whether or not a sound was started.
            closeQuietly(soundFile);
            closeQuietly(soundFile2);
            // A started player releases itself in its completion listener, so only unstarted
            // players are released here, which avoids releasing twice.
            if (!soundStarted) {
                player.release();
            }
            if (!sound2Started) {
                player2.release();
            }
            try {
                hostThreadSocket.close();
            } catch (IOException e) {
                Log.e("SOKET", e.toString() + "\n");
            }
        }
    }

    /**
     * Ignores a null descriptor and swallows any close error so cleanup in run always continues.
     */
    private static void closeQuietly(AssetFileDescriptor file) {
        if (file == null) {
            return;
        }
        try {
            file.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * this method sends the response to cash register
     *
     * @param errorMessage error text, empty when the operation succeeded
     * @param msg          received message, its third character is echoed back
     */
    private void onOperationFinished(String errorMessage, String msg) {
        // The reply is STX, GS, the third character of the received message, GS, the JSON result
        // and ETX, followed by println's line terminator.
        try {
            OutputStream out = hostThreadSocket.getOutputStream();
            PrintWriter response = new PrintWriter(out);
            JSONObject obj = new JSONObject();
            // Only an empty error text counts as success (CodError 0); any other text gives
            // CodError -1 with that text as MsgError.
            if (errorMessage.equals("")) {
                obj.put("CodError", 0);
            } else {
                obj.put("CodError", -1);
                obj.put("MsgError", errorMessage);
            }
            response.println(STX + "" + GS + "" + msg.charAt(2) + GS + "" + obj.toString() + ETX);
            response.flush();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SOKET RESPONSE", e.toString() + "\n");
        }
    }

    private void readMessage(String msg) {
        receivedMessage = msg;
        // GS is not a regex metacharacter, so split treats it literally. For example, "a" GS "b"
        // GS "2" GS "{...}" gives four fields, with service "2" and payload "{...}".
        String[] serviceName = msg.split(GS + "");
        // Fewer than four fields means nothing is dispatched, no reply is sent and nothing is
        // logged. An unknown service code gets no reply but is still logged.
        if (serviceName.length >= 4) {
            switch (serviceName[2]) {
                case "2":
                    addOrder(serviceName[3]);
                    break;
                case "3":
                    changeTable(serviceName[3]);
                    break;
                case "4":
                    sendOrder(serviceName[3]);
                    break;
                default:
                    break;
            }
            // The log entry is written after the handler has replied, and it carries the raw
            // payload field.
            setupService.saveLog(terminalId,
                    serviceName[3], 253);
        }
    }

    /**
     * this method adds a new order (sale)
     *
     * @param xmlOrder json order sent by cash register
     */
    private void addOrder(String xmlOrder) {
        // The transaction starts before parsing, so a parse error or any later exception is rolled
        // back in the catch block and reported to the register.
        Realm realm = Utils.getDB().getRealmThread();
        realm.beginTransaction();
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(xmlOrder);
            JSONObject header = jsonObj.getJSONObject("Header");

            // A null result means the sale is new. A header is created below only when the payload
            // has ShopId.
            Hsc__ScreenOrderHeader order = realm.where(Hsc__ScreenOrderHeader.class)
                    .equalTo("saleGuid", header.getString("SaleId")).findFirst();

            // Passed to queueChange. It is set when an existing line is pushed back to state 1 or
            // when a finalized order receives a new active line.
            boolean newElementUpdateCalledScreen = false;
            boolean playSound = false;

            //Getting visible line status for the actual fragment
            String currentFragment = act.getCurrentFragment();
            // The current fragment's visible states and situations decide below whether a new line
            // triggers the arrival sound.
            Hsc__Configuration config = Utils.getDB().getConfigurationBackground(realm);
            Hsc__Screen screen = Utils.getDB().getScreenAsync(config.getScreenId(), realm);
            List<Integer> visibleStates = act.getVisibleStates(currentFragment, screen, realm);

            String visibleSituations = act.getVisibleSituations(currentFragment, screen, realm);

            // A databaseId that differs from the configured customer id aborts the whole message,
            // rolls it back and replies with "Incorrect DB".
            if (header.has("databaseId") && config.getCustomerId() != header.getInt("databaseId")) {
                throw new Exception("Incorrect DB");
            }

            // Without ShopId, neither the header nor any line is touched. The order found by
            // SaleId, if any, is still saved and synced below.
            if (header.has("ShopId")) {
                boolean isNewOrder = false;
                // Descriptive header fields are set only on creation. Later messages change only
                // diners and the take-away flag.
                if (order == null) {
                    order = new Hsc__ScreenOrderHeader();
                    isNewOrder = true;
                    order.setSaleGuid(header.getString("SaleId"));
                    order.setOrderTicks(header.getLong("OrderTicks"));
                    order.setShopId(header.getInt("ShopId"));
                    // OrderTicks is used as milliseconds for the Date, and it is also reused as
                    // the line ticks further down.
                    order.setDate(new Date(order.getOrderTicks()));
                    order.setDescription(header.getString("Description"));
                    order.setSellerName(header.getString("SellerName"));
                    order.setCustomerName(header.getString("CustomerName"));
                }

                order.setDiners(header.getInt("CoverCount"));
                if (header.has("IsTakeAway")) {
                    order.setIsTakeAway(header.getBoolean("IsTakeAway"));
                }

                //rows
                if (jsonObj.has("Lines")) {
                    JSONArray lines = jsonObj.getJSONArray("Lines");
                    for (int i = 0; i < lines.length(); i++) {
                        JSONObject tempLine = lines.getJSONObject(i);
                        double units = tempLine.getDouble("Units");
                        long idLine = tempLine.getLong("NumericLineId");
                        String saleLineGuid = tempLine.getString("SaleLineId");
                        Hsc__ScreenOrderLine line = realm.where(Hsc__ScreenOrderLine.class)
                                .equalTo("saleLineGuid", saleLineGuid).findFirst();
                        // Zero or negative units mean a full cancellation. If no line matches the
                        // guid, getRelatedLine tries the numeric line id, and the JSON line is
                        // skipped if that also finds nothing.
                        if (units <= 0) {
                            if (line == null) {
                                line = Hsc__ScreenOrderLine.getRelatedLine(realm, idLine, saleLineGuid);
                                if (line == null) continue;
                            }
                            units = 0;
                        }
                        if (line != null) {
                            // Fewer units than stored is a partial or full cancellation. The
                            // removal is taken first from units in preparation, then prepared,
                            // then served, and the state follows the bucket that still has units.
                            if (units < line.getUnits()) {
                                if (line.getState() == 4) {
                                    continue; // serveds can't be cancelled
                                }
                                // canceledUnits is the total difference from the stored units, not
                                // an increment. For example, 5 stored and 2 received gives 3. With
                                // 1 pending, 0 cancelled and 2 in preparation, currentUnitToCancel
                                // = 3 - 1 = 2, which empties preparation and leaves the rest
                                // untouched.
                                double canceledUnits = line.getUnits() - units;
                                if (line.getUnits() > canceledUnits && line.getUnitsPending() <= canceledUnits) {
                                    double currentUnitToCancel = canceledUnits - (line.getUnitsPending() + line.getUnitsCancelled());
                                    if (line.getUnitsInPreparation() > currentUnitToCancel && line.getUnitsInPreparation() > 0) {
                                        line.setState(2);
                                        line.setUnitsInPreparation(line.getUnitsInPreparation() - currentUnitToCancel);
                                    } else {
                                        currentUnitToCancel = currentUnitToCancel - line.getUnitsInPreparation();
                                        line.setUnitsInPreparation(0.0);
                                        if (line.getUnitsPrepared() > currentUnitToCancel && line.getUnitsPrepared() > 0) {
                                            line.setState(3);
                                            line.setUnitsPrepared(line.getUnitsPrepared() - currentUnitToCancel);
                                        } else {
                                            if (line.getUnitsServed() > 0) {
                                                currentUnitToCancel = currentUnitToCancel - line.getUnitsPrepared();
                                                line.setUnitsPrepared(0.0);
                                                line.setState(4);
                                                line.setUnitsServed(line.getUnitsServed() - currentUnitToCancel);
                                            }
                                        }
                                    }
                                }
                                // Stored units stay unchanged on cancellation. When the cancelled
                                // amount equals all units, the line goes to state 5 and its
                                // progress counters are zeroed.
                                line.setUnitsCancelled(canceledUnits);
                                if(line.getUnits() == canceledUnits) {
                                    line.setState(5);
                                    line.setUnitsServed(0.0);
                                    line.setUnitsPrepared(0.0);
                                    line.setUnitsInPreparation(0.0);
                                }
                            } else if (units > line.getUnits()) {
                                // Units increased: move the line back to state 1
                                if (line.getState() > 1) {
                                    line.setState(1);
                                    newElementUpdateCalledScreen = true;
                                }
                                // Only the unit count is raised. The progress counters are left as
                                // they were.
                                line.setUnits(tempLine.getDouble("Units"));
                            }
                            realm.copyToRealmOrUpdate(line);

                            // is all order served or canceled yet?
                            boolean isAllOrderProducState = true;
                            boolean cancelledProductInOrder = false;
                            // Stops at the first line not in state 4 or 6. cancelledProductInOrder
                            // becomes true only if that line belongs to a different course than
                            // the changed line. An order with no lines counts as all served.
                            for (Hsc__ScreenOrderLine item : order.getLines()) {
                                if (item.getState() != 4 && item.getState() != 6) {
                                    isAllOrderProducState = false;
                                    if (item.getOrder() != line.getOrder()) {
                                        cancelledProductInOrder = true;
                                    }
                                    break;
                                }
                            }
                            if (isAllOrderProducState) {
                                //Order all serveds => remove from screen
                                order.setFinalized(true);
                                // The finalized order is dropped from the screen filter.
                                act.clearFilter();
                            } else {
                                if (cancelledProductInOrder) {
                                    // A positive result means there is a later course that may
                                    // need to be released now that this one has changed.
                                    int nextOrder = order.getNextOrder(line.getOrder());
                                    //If order 1 is served, should call order 2
                                    if (nextOrder > 0) {
                                        boolean sendNextOrder = true;
                                        // For a fully cancelled line, the next course is released
                                        // only if a later JSON line in the same course still has
                                        // positive units. hasOtherLinesInOrder scans from i + 1.
                                        if (line.getUnits() == line.getUnitsCancelled().doubleValue()) {
                                            sendNextOrder = hasOtherLinesInOrder(lines, i + 1, line.getOrder());
                                        }
                                        if (sendNextOrder) {
                                            SendOrder.sendNextOrderIfNecessary(nextOrder, true, order.getSaleGuid(), act, realm);
                                        }
                                    }

                                }
                            }
                        } else {
                            // New order line comes from cash register
                            line = new Hsc__ScreenOrderLine();
                            line.setCreationTimeTicks((new Date()).getTime());
                            line.setSaleLineGuid(saleLineGuid);
                            line.setSaleGuid(order.getSaleGuid());
                            // A position not beyond the current line count is moved to the end.
                            // For example, with 3 lines an incoming position 2 becomes 4, while
                            // position 7 is kept.
                            line.setPosition(tempLine.getInt("Position"));
                            if (line.getPosition() <= order.getLines().size()) {
                                line.setPosition(order.getLines().size() + 1);
                            }
                            line.setProductId(tempLine.getInt("ProductId"));
                            line.setDescription(tempLine.getString("Description"));
                            line.setOrder(tempLine.getInt("Order"));
                            line.setUnits(units);
                            line.setNumericLineId(idLine);
                            if (tempLine.has("ServiceTypeId")) {
                                line.setServiceTypeId(tempLine.getInt("ServiceTypeId"));
                            }
                            // Course 1 always starts in state 1. Later courses start in state 1
                            // only when SendOrder releases them automatically. Ticks to prepare
                            // are the order's ticks for a new sale and the current time for an
                            // added line.
                            if (MINORDERKITCHEN < line.getOrder() && !SendOrder.sendOrderAutomatically(line.getOrder())) {
                                line.setState(0);
                            } else {
                                line.setState(1);
                                if (!isNewOrder) {
                                    line.setToPrepareTicks((new Date()).getTime());
                                } else {
                                    line.setToPrepareTicks(order.getOrderTicks());
                                }
                            }
                            line.setOrderTicks(order.getOrderTicks());
                            // Spaces in the situations text are stored as '0' characters before
                            // the visibility check.
                            line.setSituations(tempLine.getString("Situations").replace(' ', '0'));

                            //Check if the screen must play the notification sound
                            if (visibleStates.contains(line.getState())
                                    && act.isLineSituationVisible(visibleSituations, line.getSituations())) {
                                playSound = true;
                            }
                            order.getLines().add(line);
                            // An active line reopens a finalized order, and reopening also marks
                            // the called-screen update flag.
                            if (line.getState() != 4 && line.getState() != 6) {
                                if (order.isFinalized()) {
                                    newElementUpdateCalledScreen = true;
                                }
                                order.setFinalized(false);
                            }
                        }

                        if (tempLine.has("Modifiers")) {
                            // Parsing line modifiers
                            JSONArray modifiers = tempLine.getJSONArray("Modifiers");
                            // Looks up the instance held in the order's list by sale line guid, so
                            // the modifiers are replaced on the line the order actually holds.
                            Hsc__ScreenOrderLine lineFromOrder = getLineFromOrder(order, line);

                            lineFromOrder.getModifiers().clear();

                            // modifiers without id get 0, -1, -2, ...
                            int temp = 0;
                            for (int j = 0; j < modifiers.length(); j++) {
                                JSONObject tempModifier = modifiers.getJSONObject(j);
                                Hsc__ScreenOrderLineModifier modifier = new Hsc__ScreenOrderLineModifier();
                                modifier.setSaleGuid(line.getSaleGuid());
                                modifier.setDescrition(tempModifier.getString("Description"));
                                modifier.setSaleLineGuid(line.getSaleLineGuid());
                                int id = tempModifier.getInt("ModifierId");
                                if (id == 0) {
                                    id = temp;
                                    temp--;
                                }
                                modifier.setModifierId(id);
                                lineFromOrder.getModifiers().add(modifier);
                            }
                        } else {
                            // A line sent without a Modifiers key loses any modifiers it had.
                            line.getModifiers().clear();
                        }

                    }
                }
            }

            //Create the data sent to sync
            Orders orders = new Orders();

            // order is null only when the message had no ShopId and no stored sale matched. Then
            // nothing is saved and an empty Orders is still queued for sync.
            if (order != null) {
                realm.copyToRealmOrUpdate(order);
                orders.getList().add(Order.createFromOrderHeader(order));

                //check whether every line is in state 4 or 6
                boolean allServed = true;

                // The sound is suppressed when every line is in state 4 or 6.
                for (Hsc__ScreenOrderLine tmpLine : order.getLines()) {
                    if (tmpLine.getState() != 4 && tmpLine.getState() != 6) {
                        allServed = false;
                        break;
                    }
                }

                // Sound plays only if the order is still active, a visible new line arrived, the
                // asset loaded and the screen's default visible screen is not 4.
                if (!allServed && playSound && soundFile != null
                        && screen.getDefaultVisibleScreen() != 4) {

                    player.prepare();
                    // The listener stops, resets and releases the player. Setting soundStarted
                    // keeps run's finally from releasing it as well.
                    player.setOnCompletionListener(mediaPlayer -> {
                        player.stop();
                        player.reset();
                        player.release();
                    });
                    player.start();
                    soundStarted = true;
                }

                // Starts at index 1, so the first entry of getOrders() is never passed to
                // sendNextOrderIfNecessary here.
                List<Integer> ordersList = order.getOrders();
                for (int i = 1; i < ordersList.size(); i++) {
                    SendOrder.sendNextOrderIfNecessary(ordersList.get(i), false, order.getSaleGuid(), act, realm);
                }
            }

            // The order of steps is commit, success reply, fragment reload, then queueing for sync
            // with the flag gathered above.
            realm.commitTransaction();
            onOperationFinished("", receivedMessage);
            act.reloadCurrentFragment();

            act.getSync().queueChange(orders, newElementUpdateCalledScreen, realm);
        } catch (Exception e) {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            // An exception without a message is reported as "error null", so the register always
            // gets a non-empty MsgError on failure.
            String error = e.getMessage();
            if (error == null) {
                error = "error null";
            }
            onOperationFinished(error, receivedMessage);
        } finally {
            // The thread's Realm is closed on every path, after any commit or rollback.
            realm.close();
        }
    }

    /**
     * this method returns the line of the order with the same sale line guid
     *
     * @param order order
     * @param line  line
     * @return the order's line, or the given line if none matches
     */
    private Hsc__ScreenOrderLine getLineFromOrder(Hsc__ScreenOrderHeader order, Hsc__ScreenOrderLine line) {
        // Matches by sale line guid. If no line matches, the given line itself is returned.
        for (Hsc__ScreenOrderLine aux : order.getLines()) {
            if (aux.getSaleLineGuid().equals(line.getSaleLineGuid())) {
                return aux;
            }
        }
        return line;
    }

    /**
     * this method determines if there are more lines pending to assign to an order number
     *
     * @param lines json array with all lines
     * @param index start index
     * @param order order number
     * @return true if exists at least one line pending
     * @throws JSONException something wrong with the arrayLines
     */
    private boolean hasOtherLinesInOrder(JSONArray lines, int index, int order) throws JSONException {
        // Only lines with the same course number and more than zero units count. Lines before
        // index are ignored.
        for (int i = index; i < lines.length(); i++) {
            JSONObject tempLine = lines.getJSONObject(i);
            if (tempLine.getInt("Order") == order) {
                double units = tempLine.getDouble("Units");
                if (units > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * this methode change the table of a line (origin table and destiny table)
     *
     * @param jsonOrder information about the line to move
     */
    private void changeTable(String jsonOrder) {
        // A transaction is opened only when the origin sale exists and at least one line is sent.
        // Otherwise the register simply receives a success reply with nothing changed.
        Realm realm = Utils.getDB().getRealmThread();
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(jsonOrder);
            Hsc__ScreenOrderHeader orderHeaderOrigin = Database.get_ScreenOrderHeaderByIdThread(jsonObj
                    .getString("OrderIdOrigin"), realm);
            Hsc__ScreenOrderHeader orderHeaderDestination = Database
                    .get_ScreenOrderHeaderByIdThread(jsonObj.getString
                            ("OrderIdDestination"), realm);
            JSONArray lines = jsonObj.getJSONArray("Lines");


            if (orderHeaderOrigin != null && lines.length() > 0) {
                realm.beginTransaction();
                //order not exists => create new order
                if (orderHeaderDestination == null) {
                    orderHeaderDestination = new Hsc__ScreenOrderHeader();
                    orderHeaderDestination.setSaleGuid(jsonObj.getString
                            ("OrderIdDestination"));
                    orderHeaderDestination.setShopId(orderHeaderOrigin.getShopId());
                    orderHeaderDestination.setDate(new Date());
                    orderHeaderDestination.setDescription(jsonObj.getString("Description"));
                    orderHeaderDestination.setSellerName(jsonObj.getString("SellerName"));
                    orderHeaderDestination.setCustomerName(orderHeaderOrigin.getCustomerName());
                    orderHeaderDestination.setFinalized(false);
                    orderHeaderDestination.setOrderTicks((new Date()).getTime());
                    orderHeaderDestination.setDiners(orderHeaderOrigin.getDiners());
                    orderHeaderDestination.setIsTakeAway(false);
                }

                //move lines from origin to destination
                List<Hsc__ScreenOrderLine> linesRemoved = new ArrayList<>();

                //Getting info about the selected screen config
                Hsc__Configuration config = Utils.getDB().getConfigurationBackground(realm);
                Hsc__Screen screen = Utils.getDB().getScreenAsync(config.getScreenId(), realm);

                for (int i = 0; i < lines.length(); i++) {
                    JSONObject tempLine = lines.getJSONObject(i);
                    Hsc__ScreenOrderLine orderLineOrigin = Utils.getDB().get_ScreenOrderLineAsync(tempLine
                            .getString("LineOrderIdOrigin"), realm);
                    double unitsChanged = tempLine.getDouble("UnitsChanged");


                    if (orderLineOrigin != null) {
                        // Each origin line is cloned under the destination sale and the new line
                        // id. Moving all its units schedules the origin line for removal; moving
                        // some of them splits the counters with changeUnitsLine. For example, 4
                        // units with UnitsChanged 1 leaves 3 on the origin line.
                        Hsc__ScreenOrderLine orderLineDestination = orderLineOrigin.clone(orderHeaderDestination.getSaleGuid(),
                                tempLine.getString("LineOrderIdDestination"));
                        if (orderLineOrigin.getUnits() == unitsChanged) {
                            linesRemoved.add(orderLineOrigin);
                        } else {
                            changeUnitsLine(orderLineOrigin, orderLineDestination, unitsChanged, screen);
                        }

                        //Add line destination to order destination
                        if (!orderHeaderDestination.containsLine(orderLineDestination)) {
                            orderLineDestination.setPosition(orderHeaderDestination.getLines().size() + 1);
                            orderHeaderDestination.getLines().add(orderLineDestination);
                        }

                    }
                }

                //remove lines from origin and update destination info
                for (Hsc__ScreenOrderLine hsc__screenOrderLine : linesRemoved) {
                    orderHeaderOrigin.getLines().remove(hsc__screenOrderLine);
                    hsc__screenOrderLine.setSaleGuid(orderHeaderDestination.getSaleGuid());
                }

                // change orderHeader state
                finishOrderIfNecesary(orderHeaderDestination);
                if (orderHeaderOrigin.getLines().size() == 0) {
                    orderHeaderOrigin.setFinalized(true);
                    act.clearFilter();
                }
                realm.copyToRealmOrUpdate(orderHeaderOrigin);
                realm.copyToRealmOrUpdate(orderHeaderDestination);
                realm.commitTransaction();

                //send to servers sync
                Orders orders = new Orders();
                orders.getList().add(Order.createFromOrderHeader(orderHeaderOrigin, true));
                orders.getList().add(Order.createFromOrderHeader(orderHeaderDestination, true));
                // Nothing is queued for sync while the call screen fragment is shown, but the
                // fragment is still reloaded.
                if (!act.isCallScreenFragment()) {
                    act.getSync().queueChange(orders, true, realm);
                }
                act.reloadCurrentFragment();
            }
            onOperationFinished("", receivedMessage);
        } catch (Exception e) {
            String error = e.getMessage();
            if (error == null) {
                error = "error null";
            }
            onOperationFinished(error, receivedMessage);
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        } finally {
            realm.close();
        }
    }

    /**
     * this method change the amount of units from one table to other
     *
     * @param lineOriginal    original line
     * @param lineChanged     destiny line
     * @param units           number of units to move
     * @param screenSelected  info about the selected screen
     */
    private void changeUnitsLine(Hsc__ScreenOrderLine lineOriginal, Hsc__ScreenOrderLine lineChanged, double units, Hsc__Screen screenSelected) {
        // The destination's counters are reset. Units then move from the origin bucket by bucket,
        // in the order cancelled, served, prepared and in preparation, one unit (or a remaining
        // fraction) at a time. For example, moving 3 from a line with cancelled 1, served 1 and in
        // preparation 2 gives the destination cancelled 1, served 1 and in preparation 1. Units
        // left after all buckets stay pending.
        lineChanged.setUnits(units);
        lineOriginal.setUnits(lineOriginal.getUnits() - units);
        lineChanged.setUnitsInPreparation(0.0);
        lineChanged.setUnitsPrepared(0.0);
        lineChanged.setUnitsServed(0.0);
        lineChanged.setUnitsCancelled(0.0);

        double current_units;
        if (lineOriginal.getUnitsCancelled() > 0) {
            current_units = lineOriginal.getUnitsCancelled();
            while (units > 0 && current_units > 0) {
                double unit = getOneOrRemaining(units);
                lineChanged.setUnitsCancelled(lineChanged.getUnitsCancelled() + unit);
                lineOriginal.setUnitsCancelled(lineOriginal.getUnitsCancelled() - unit);
                units -= unit;
                current_units -= unit;
            }
        }

        if (lineOriginal.getUnitsServed() > 0) {
            current_units = lineOriginal.getUnitsServed();
            while (units > 0 && current_units > 0) {
                double unit = getOneOrRemaining(units);
                lineChanged.setUnitsServed(lineChanged.getUnitsServed() + unit);
                lineOriginal.setUnitsServed(lineOriginal.getUnitsServed() - unit);
                units -= unit;
                current_units -= unit;
            }
        }

        if (lineOriginal.getUnitsPrepared() > 0) {
            current_units = lineOriginal.getUnitsPrepared();
            while (units > 0 && current_units > 0) {
                double unit = getOneOrRemaining(units);
                lineChanged.setUnitsPrepared(lineChanged.getUnitsPrepared() + unit);
                lineOriginal.setUnitsPrepared(lineOriginal.getUnitsPrepared() - unit);
                units -= unit;
                current_units -= unit;
            }
        }

        if (lineOriginal.getUnitsInPreparation() > 0) {
            current_units = lineOriginal.getUnitsInPreparation();
            while (units > 0 && current_units > 0) {
                double unit = getOneOrRemaining(units);
                lineChanged.setUnitsInPreparation(lineChanged.getUnitsInPreparation() + unit);
                lineOriginal.setUnitsInPreparation(lineOriginal.getUnitsInPreparation() - unit);
                units -= unit;
                current_units -= unit;
            }
        }

        //cancellations
        if (lineChanged.getUnitsCancelled().doubleValue() == lineChanged.getUnits()) {
            lineChanged.setCanceled(true);
        } else {
            //sendOrdersIfNecessary
            if (lineChanged.getUnitsPending() == 0
                    && (lineChanged.getState() == 0
                    || lineChanged.getState() == 1)) {

                lineChanged.setState(lineChanged.getNextState(lineChanged.getState(), false, screenSelected));
                setLineTicks(lineChanged);
            }

            if (lineChanged.getUnitsInPreparation() == 0
                    && lineChanged.getState() == 2) {

                lineChanged.setState(lineChanged.getNextState(lineChanged.getState(), false, screenSelected));
                setLineTicks(lineChanged);
            }

            if (lineChanged.getUnitsPrepared() == 0
                    && lineChanged.getState() == 3) {

                lineChanged.setState(lineChanged.getNextState(lineChanged.getState(), false, screenSelected));
                setLineTicks(lineChanged);
            }
        }
    }

    /**
     * this method set the correct ticks to a lineOriginal
     *
     * @param lineOriginal line
     */
    private void setLineTicks(Hsc__ScreenOrderLine lineOriginal) {
        // Stamps the current time for the state just reached: 2 sets start-prepare ticks, 3 sets
        // prepared ticks and 4 sets served ticks. Other states get no stamp.
        switch (lineOriginal.getState()) {
            case 2:
                lineOriginal.setStartPrepareTicks((new Date()).getTime());
                break;
            case 3:
                lineOriginal.setPreparedTicks((new Date()).getTime());
                break;
            case 4:
                lineOriginal.setServedTicks((new Date()).getTime());
                break;
            default:
                break;
        }

    }

    /**
     * this method set the state of a order to finished if is necessary
     *
     * @param orderHeaderDestination order to check
     */
    private void finishOrderIfNecesary(Hsc__ScreenOrderHeader orderHeaderDestination) {
        //is all order servedd?
        for (Hsc__ScreenOrderLine hsc__screenOrderLine : orderHeaderDestination.getLines()) {
            // Any line not in state 4 or 6 keeps the order open. An order with no lines is
            // finalized.
            if (hsc__screenOrderLine.getState() != 4 && hsc__screenOrderLine.getState() != 6) {
                return;
            }
        }

        orderHeaderDestination.setFinalized(true);
        act.clearFilter();
    }


    /**
     * this method send a order to prepare
     *
     * @param jsonOrder json with the orderInfo
     */
    private void sendOrder(String jsonOrder) {
        // Moves every line of the requested course from state 0 to state 1 with the current time
        // as its ticks to prepare. The success reply is sent before the commit, and an unknown
        // SaleId still gets a success reply.
        Realm realm = Utils.getDB().getRealmThread();

        try {
            realm.beginTransaction();
            boolean refresh = false;
            JSONObject jsonObj = new JSONObject(jsonOrder);
            Hsc__ScreenOrderHeader orderHeader = Database
                    .get_ScreenOrderHeaderByIdThread(jsonObj.getString
                            ("SaleId"), realm);

            Orders orders = new Orders();
            if (orderHeader != null) {
                for (Hsc__ScreenOrderLine orderLine : orderHeader.getLines()) {
                    // Lines of that course already past state 0 are left as they are. Only a real
                    // change sets refresh, which triggers the reload and the sound.
                    if (orderLine.getOrder() == jsonObj.getInt("Order")) {
                        if (orderLine.getState() == 0) {
                            refresh = true;
                            orderLine.setState(1);
                            orderLine.setToPrepareTicks((new Date()).getTime());
                            realm.copyToRealmOrUpdate(orderLine);
                        }
                    }
                }
                orders.getList().add(Order.createFromOrderHeader(orderHeader));

                onOperationFinished("", receivedMessage);
                if (refresh) {
                    act.reloadCurrentFragment();

                    Hsc__Configuration config = Utils.getDB().getConfigurationBackground(realm);
                    Hsc__Screen screen = Utils.getDB().getScreenAsync(config.getScreenId(), realm);

                    // The release sound needs its asset loaded and a default visible screen other
                    // than 4. sound2Started then keeps run's finally from releasing the player.
                    if (soundFile2 != null
                            && screen.getDefaultVisibleScreen() != 4) {
                        player2.prepare();
                        player2.setOnCompletionListener(mediaPlayer -> {
                            player2.stop();
                            player2.reset();
                            player2.release();
                        });
                        player2.start();
                        sound2Started = true;
                    }
                }
            } else {
                onOperationFinished("", receivedMessage);
            }

            realm.commitTransaction();
            // Orders are queued with the update flag false. When refresh is set, the fragment is
            // reloaded once before the commit and again after it.
            act.getSync().queueChange(orders, false, realm);
            if(refresh) {
                act.reloadCurrentFragment();
            }
        } catch (Exception e) {
            String error = e.getMessage();
            if (error == null) {
                error = "error null";
            }
            onOperationFinished(error, receivedMessage);
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        } finally {
            realm.close();
        }
    }

    /**
     * Returns 1 for amounts of 1 or more, otherwise the fraction itself. Moving 2.5 units
     * therefore steps 1, 1 and then 0.5.
     */
    private double getOneOrRemaining(double units) {
        if (units < 1)
            return units;
        else return 1;
    }
}
