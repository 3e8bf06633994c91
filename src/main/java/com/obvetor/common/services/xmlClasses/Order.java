/*
 * Converts orders between the XML transfer form (a header with inline lines and per-line
 * modifiers) and the Hsc__ objects kept in Realm. createFromOrderHeader copies a stored header
 * field by field into new XML objects. createOrderHeaderFromOrder goes the other way: it merges
 * each incoming line with any stored line of the same saleLineGuid and writes through
 * copyToRealmOrUpdate, so it must run inside an open write transaction on the realm it is given.
 */
package com.obvetor.common.services.xmlClasses;

import com.obvetor.common.Utils;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLineModifier;

import io.realm.Realm;

import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Order {

	@Element(required=false)
	private boolean isNew=false;
	
	@Element(required=false)
	private boolean isModified=false;
	
	@Element(required=false)
	private boolean forceChange=false;

	public int numLines=0;
	
	@Element(required=false)
	private OrderHeader header=new OrderHeader();
	
	/**
	 * inline=true puts each line directly under the order element as a "line" entry, with no
	 * wrapping list element.
	 */
	@ElementList(entry="line", type = OrderLine.class, inline=true, required=false)
	private OrderLines lines=new OrderLines();
	
	/**
	 * Same as the two-argument form with isChangingTable false.
	 */
	public static Order createFromOrderHeader(Hsc__ScreenOrderHeader header) {
		return createFromOrderHeader(header, false);
	}
	
	/**
	 * Every line of the returned Order gets the header's orderTicks and the given isChangingTable.
	 * A stored line without modifiers keeps the empty default list.
	 */
	public static Order createFromOrderHeader(Hsc__ScreenOrderHeader header, boolean isChangingTable) {
		Order order=new Order();
		OrderHeader oh=new OrderHeader();
		OrderLine ol;
		OrderLines ols=new OrderLines();
		OrderLineModifier modifier;
		OrderLineModifiers modifiers;
		
		//copy all header data
		oh.customerName=header.getCustomerName();
		oh.description=header.getDescription();
		oh.finalized=header.isFinalized();
		oh.saleGuid=header.getSaleGuid();
		oh.orderTicks=header.getOrderTicks();
		oh.sellerName=header.getSellerName();
		oh.shopId=header.getShopId();
		oh.coverCount=header.getDiners();
		oh.isTakeAway = header.getIsTakeAway();
		
		// setDate also fills the serialized codedDate; OrderHeader.getDate ignores both and
		// rebuilds the date from orderTicks.
		oh.setDate(header.getDate());
		
		//copy all lines data
		for (Hsc__ScreenOrderLine line : header.getLines()) {
			ol=new OrderLine();
			ol.saleLineGuid=line.getSaleLineGuid();
			ol.position=line.getPosition();
			ol.productId=line.getProductId();
			ol.description=line.getDescription();
			ol.order=line.getOrder();
			ol.state=line.getState();
			ol.units=line.getUnits();
			ol.weight=line.getWeight();
			ol.unitsInPreparation=line.getUnitsInPreparation();
			ol.unitsServed=line.getUnitsServed();
			ol.orderTicks=header.getOrderTicks();
			// The stored creation time travels as pendingTicks; createOrderHeaderFromOrder
			// restores it whenever it is above 0.
			ol.pendingTicks=line.getCreationTimeTicks();
			ol.toPrepareTicks=line.getToPrepareTicks();
			ol.startPrepareTicks=line.getStartPrepareTicks();
			ol.preparedTicks=line.getPreparedTicks();
			ol.servedTicks=line.getServedTicks();
			ol.notifiedByEmail=line.isNotifiedByEMail();
			ol.situations=line.getSituations();
			// A background Realm is opened per line only to read the configured pos id into
			// lastPosIdChanged, and is closed right after the read.
			Realm realmBg= Utils.getDB().getRealmThread();
			ol.lastPosIdChanged = Utils.getDB().getHscConfigurationBackground(realmBg).getPosId();
			realmBg.close();
			ol.unitsPrepared = line.getUnitsPrepared();
			ol.canceled = line.isCanceled();
			ol.numericLineId = line.getNumericLineId(); 
			ol.unitsCanceled = line.getUnitsCancelled(); 
			ol.isChangingTable = isChangingTable;
			ol.serviceTypeId = line.getServiceTypeId();

			modifiers=new OrderLineModifiers();
			for (Hsc__ScreenOrderLineModifier olm : line.getModifiers()) {
				modifier=new OrderLineModifier();
				modifier.modifierId=olm.getModifierId();
				modifier.description=olm.getDescrition();
				modifiers.add(modifier);
			}
			// The default empty list is replaced only when at least one modifier was copied.
			if (modifiers.size()>0)
				ol.setOrderModifiers(modifiers);
			ols.add(ol);
		}
		
		order.setHeader(oh);
		order.setLines(ols);
		
		return order;
	}
	
	/**
	 * Stores the built header and returns the unmanaged object that was built, not the managed
	 * copy. pendingSales lists sale guids whose stored lines may take precedence over incoming
	 * ones.
	 */
	public static Hsc__ScreenOrderHeader createOrderHeaderFromOrder(Order order,Realm realm, List<String> pendingSales) {
		Hsc__ScreenOrderHeader header=new Hsc__ScreenOrderHeader();
		Hsc__ScreenOrderLine hol;
		Hsc__ScreenOrderLineModifier holm;
		OrderHeader oh=order.getHeader();
		Hsc__ScreenOrderLine oldLine;
		
		//copy all header data
		header.setCustomerName(oh.customerName);
		header.setDescription(oh.description);
		header.setFinalized(oh.finalized);
		header.setSaleGuid(oh.saleGuid);
		header.setOrderTicks(oh.orderTicks);
		header.setSellerName(oh.sellerName);
		header.setShopId(oh.shopId);
		header.setDate(oh.getDate());
		header.setDiners(oh.coverCount);
		header.setIsTakeAway(oh.isTakeAway);
		//copy all lines data
		for (OrderLine ol : order.getLines()) {
			// Lines in state 6 or without a guid are neither stored nor added to the header.
			if (ol.state!= 6 && ol.saleLineGuid != null) {
				hol=new Hsc__ScreenOrderLine();

				// Null when no stored line has this guid; that null drives both the sound flag and
				// the creation-time fallback below.
				oldLine = realm.where(Hsc__ScreenOrderLine.class)
						.equalTo(
								"saleLineGuid",
								ol.saleLineGuid).findFirst();
				// This flag is set once any line that reaches this point was not stored yet,
				// and stays set for the remaining lines.
				if (oldLine==null)
					header.reproduceSoundAfterReciving = true;

				
				// The creation time comes from, in order: a positive pendingTicks, the stored
				// line, a cached entry from getLineCreationTimes (removed once used), or the
				// current time in milliseconds. Example: pendingTicks 0, no stored line and no
				// cached entry give new Date().getTime().
				if (ol.pendingTicks>0)
					hol.setCreationTimeTicks(ol.pendingTicks);
				else
					if (oldLine!=null)
						hol.setCreationTimeTicks(oldLine.getCreationTimeTicks());
					else{ 
						if (Utils.getDB().getLineCreationTimes().containsKey(ol.saleLineGuid)){
							hol.setCreationTimeTicks(Utils.getDB().getLineCreationTimes().get(ol.saleLineGuid));
							Utils.getDB().getLineCreationTimes().remove(ol.saleLineGuid);
						}
						
						else
							hol.setCreationTimeTicks(new Date().getTime());

					}
				
				// for pending sales, keep a stored line whose state is already further along
				if (pendingSales.contains(header.getSaleGuid())) {
					if (oldLine!=null) {
						// Both conditions must hold. A stored line with a later state but the same
						// orderTicks is still overwritten. Skipped lines keep their stored data
						// and are still added to the header.
						if (oldLine.getState() > ol.state && oldLine.getOrderTicks() != oh.orderTicks) {
							// Example: a stored line with state 3 and orderTicks 100, against
							// incoming state 2 under header orderTicks 200, keeps the stored line;
							// with header orderTicks 100 the incoming data is written.
							header.getLines().add(oldLine);
							continue;
						}
					}
				}
					
				
				// Every field below comes from the incoming line, except orderTicks, which comes
				// from the header.
				hol.setSaleLineGuid(ol.saleLineGuid);
				hol.setSaleGuid(header.getSaleGuid());
				hol.setPosition(ol.position);
				hol.setProductId(ol.productId);
				hol.setDescription(ol.description);
				hol.setOrder(ol.order);
				hol.setState(ol.state);
				hol.setUnits(ol.units);
				hol.setWeight(ol.weight);
				hol.setUnitsInPreparation(ol.unitsInPreparation);
				hol.setUnitsServed(ol.unitsServed);
				hol.setOrderTicks(oh.orderTicks);
				if (ol.pendingTicks>0)
					hol.setCreationTimeTicks(ol.pendingTicks);
				hol.setToPrepareTicks(ol.toPrepareTicks);
				hol.setStartPrepareTicks(ol.startPrepareTicks);
				hol.setPreparedTicks(ol.preparedTicks);
				hol.setServedTicks(ol.servedTicks);
				hol.setNotifiedByEMail(ol.notifiedByEmail);
				hol.setSituations(ol.situations);
				hol.setCanceled(ol.canceled);
				hol.setUnitsPrepared(ol.unitsPrepared);
				hol.setNumericLineId(ol.numericLineId);
				hol.setUnitsCancelled(ol.unitsCanceled);
				hol.setServiceTypeId(ol.serviceTypeId);

				// Modifiers with a null or empty description are dropped; each kept one is tied to
				// the sale and line guids and stored before its line.
				for (OrderLineModifier olm : ol.getOrderLineModifiers()) {
					if (olm.description!=null && !olm.description.equals("")) {
						holm=new Hsc__ScreenOrderLineModifier();
						holm.setSaleGuid(header.getSaleGuid());
						holm.setSaleLineGuid(hol.getSaleLineGuid());
						holm.setModifierId(olm.modifierId);
						holm.setDescrition(olm.description);
						hol.getModifiers().add(holm);
						realm.copyToRealmOrUpdate(holm);
					}
				}
				header.getLines().add(hol);
				realm.copyToRealmOrUpdate(hol);
			}
		}
		realm.copyToRealmOrUpdate(header);
		
		return header;
	}
	
	/**
	 * @return the header
	 */
	public OrderHeader getHeader() {
		return header;
	}

	/**
	 * @param header the header to set
	 */
	public void setHeader(OrderHeader header) {
		this.header = header;
	}

	/**
	 * @return the lines
	 */
	public OrderLines getLines() {
		return lines;
	}

	/**
	 * @param lines the lines to set
	 */
	public void setLines(OrderLines lines) {
		this.lines = lines;
	}
	
	/**
	 * @return the forceChange
	 */
	public boolean getForceChange() {
		return forceChange;
	}
	
	public void setForceChange(boolean fChange) {
		this.forceChange=fChange;
	}
}
