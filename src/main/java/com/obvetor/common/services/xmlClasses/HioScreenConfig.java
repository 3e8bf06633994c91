/*
 * Carries one screen's configuration as XML through Simple XML: scalar settings, server and
 * printer connection fields, and nested lists of send-order, order, situation, column-state and
 * template entries. Every element is optional. A missing element leaves its field at the Java
 * default (0, false or null) or at the initializer shown.
 */
package com.obvetor.common.services.xmlClasses;

import com.obvetor.common.services.XMLSerializable;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false makes the reader skip XML elements that have no matching field instead of
 * failing, so input carrying more elements than this class declares still loads.
 */
@Root(strict = false)
public class HioScreenConfig extends XMLSerializable {


    @Element(required = false)
    public int listNumber;

    @Element(required = false)
    public int screenId;

    @Element(required = false)
    public int shopId;

    @Element(required = false)
    public int firstState;

    @Element(required = false)
    public int defaultVisibleScreen;

    @Element(required = false)
    public String states;

    @Element(required = false)
    public String visibleServiceTypes;

    @Element(required = false)
    public int minOrderKitchen;

    @Element(required = false)
    public int serverId;

    @Element(required = false)
    public int serverModelId;

    @Element(required = false)
    public String ip;

    @Element(required = false)
    public String name;
    
    @Element(required = false)
    public int port;

    @Element(required = false)
    public String printerIp;

    @Element(required = false)
    public String printerModel;
    
    @Element(required = false)
    public int printerPort;

    @Element(required = false)
    public int printerColumns;

    @Element(required = false)
    public boolean printerEnabled;
    
    @Element(required = false)
    public boolean screenForSituation;

    @Element(required = false)
    public String visibleScreens;
    
    /**
     * Unlike the lists below, this one has no initializer, so it stays null when the element is
     * missing; callers must check for null before iterating.
     */
    @ElementList(required = false)
    public ArrayList<HioScreenSendOrder> sendOrderConfiguration;
    
    /**
     * These lists start empty rather than null, so an absent element yields an empty list that can
     * be iterated directly.
     */
    @ElementList(required = false)
    public ArrayList<OrderConfig> orders = new ArrayList<OrderConfig>();
    
    @ElementList(required = false)
    public ArrayList<SituationConfig> situations = new ArrayList<SituationConfig>();
    
    @ElementList(required = false)
    public ArrayList<ColumnStateConfig> columnStates = new ArrayList<ColumnStateConfig>();
    
    @ElementList(required = false)
    public ArrayList<Integer> templateIds = new ArrayList<Integer>();
    
    @ElementList(required = false)
    public ArrayList<String> templateNames = new ArrayList<String>();

    @Element(required = false)
    public int bussinesType;

    @Element(required = false)
    public int alarm1;

    @Element(required = false)
    public int alarm2;
    
    @Element(required = false)
    public int alarm3;
    
    @Element(required = false)
    public int alarm4;
    
    @Element(required = false)
	public String serverIp;
    
    @Element(required = false)
	public int serverPort;

    @Element(required = false)
    public boolean reducedSizeOrders;

    @Element(required = false)
    public boolean isHorizontal;

    @Element(required = false)
    public boolean isNew;

    @Element(required = false)
    public boolean isModified;

    @Element(required = false)
    public boolean configurationChanged;
}
