/*
 * Holds one screen's configuration as Simple XML reads or writes it. This covers server id,
 * address, port and model, the screen's own shop, name and address, four alarm values, state and
 * visibility strings, printer settings and change flags. It also holds nested lists of order,
 * situation, column-state and send-order settings, plus template ids and names. All elements are
 * optional and unknown ones are ignored, so partial documents still load, with missing scalars
 * left at Java defaults.
 */
package com.obvetor.hioscreen.services.xmlClasses;

import com.obvetor.hioscreen.services.XMLSerializable;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class HioScreenConfig extends XMLSerializable {

    @Element(required = false) public int serverId;
    @Element(required = false) public String serverIp;
    @Element(required = false) public int serverPort;
    @Element(required = false) public int serverModelId;

    @Element(required = false) public int shopId;
    @Element(required = false) public int screenId;
    @Element(required = false) public String name;
    @Element(required = false) public String ip;
    @Element(required = false) public int port;
    @Element(required = false) public int bussinesType;

    @Element(required = false) public int alarm1;
    @Element(required = false) public int alarm2;
    @Element(required = false) public int alarm3;
    @Element(required = false) public int alarm4;

    @Element(required = false) public int minOrderKitchen;
    @Element(required = false) public boolean reducedSizeOrders;

    @Element(required = false) public String states;
    @Element(required = false) public String visibleScreens;
    @Element(required = false) public int defaultVisibleScreen;
    @Element(required = false) public int firstState;
    @Element(required = false) public String visibleServiceTypes;
    @Element(required = false) public int listNumber;

    @Element(required = false) public boolean screenForSituation;

    @Element(required = false) public boolean isHorizontal;

    @Element(required = false) public boolean printerEnabled;

    @Element(required = false) public String printerIp;

    @Element(required = false) public int printerPort;

    @Element(required = false) public String printerModel;
    @Element(required = false) public int printerColumns;

    @Element(required = false) public boolean isModified;
    @Element(required = false) public boolean isNew;
    @Element(required = false) public boolean configurationChanged;

    @SuppressWarnings("WeakerAccess")
    @ElementList(required = false) public ArrayList<OrderConfig> orders;

    @SuppressWarnings("WeakerAccess")
    @ElementList(required = false) public ArrayList<SituationConfig> situations;

    @SuppressWarnings("WeakerAccess")
    @ElementList(required = false) public ArrayList<ColumnStateConfig> columnStates;

    @SuppressWarnings("WeakerAccess")
    @ElementList(required = false) public ArrayList<HioScreenSendOrder> sendOrderConfiguration;

    /**
     * Template ids and names are kept as two separate lists; nothing here ties their sizes or
     * order together.
     */
    @ElementList(required = false) public ArrayList<Integer> templateIds;
    @ElementList(required = false) public ArrayList<String> templateNames;

    /**
     * Five of the six lists start empty, so a document without those elements still yields usable
     * lists rather than null. sendOrderConfiguration is not created here, so it holds a list only
     * when the XML supplies one.
     */
    public HioScreenConfig() {
        orders = new ArrayList<>();
        situations = new ArrayList<>();
        columnStates = new ArrayList<>();

        templateIds = new ArrayList<>();
        templateNames = new ArrayList<>();
    }
}
