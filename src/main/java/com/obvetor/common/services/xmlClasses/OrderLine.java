/*
 * XML form of one order line: guids, product, quantities as doubles, state, a set of tick
 * timestamps and the line's modifiers. Order builds these from stored lines and turns them back
 * into stored lines.
 */
package com.obvetor.common.services.xmlClasses;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OrderLine {
	@Element(required=false)
	private boolean isNew=false;
	
	@Element(required=false)
	private boolean isModified=false;
	
	@Element(required=false)
	public String saleLineGuid;
	
	@Element(required=false)
	public int position;
	
	@Element(required=false)
	public int productId;
	
	@Element(required=false)
	public String description;
	
	@Element(required=false)
	public int order;
	
	/**
	 * Order.createOrderHeaderFromOrder drops lines whose state is 6, and for pending sales
	 * compares this value numerically with the stored line's state.
	 */
	@Element(required=false)
	public int state;
	
	@Element(required=false)
	public double units;
	
	@Element(required=false)
	public double weight;
	
	@Element(required=false)
	public double unitsInPreparation;
	
	@Element(required=false)
	public double unitsServed;
	
	@Element(required=false)
	public long orderTicks;
	
	/**
	 * Holds the line's creation time; Order treats only a value above 0 as set and otherwise falls
	 * back to a stored, cached or current time.
	 */
	@Element(required=false)
	public long pendingTicks;
	
	@Element(required=false)
	public long toPrepareTicks;
	
	@Element(required=false)
	public long startPrepareTicks;
	
	@Element(required=false)
	public long preparedTicks;
	
	@Element(required=false)
	public long servedTicks;
	
	@Element(required=false)
	public boolean notifiedByEmail;
	
	@Element(required=false)
	public String situations;
	
	@Element(required=false)
	public boolean canceled;
	
	/**
	 * Filled by Order.createFromOrderHeader from the configured pos id; the reverse conversion
	 * does not read it.
	 */
	@Element(required=false)
	public long lastPosIdChanged;
	
	@Element(required=false)
	public double unitsPrepared;
	
	@Element(required=false)
	public long numericLineId;
	
	@Element(required=false)
	public double unitsCanceled;
	
	@Element(required=false)
	public long version;
	
	/**
	 * Written inline as "line" entries inside this line's element; the list starts empty, so
	 * getOrderLineModifiers returns null only after setOrderModifiers(null).
	 */
	@ElementList(entry="line", type = OrderLineModifier.class, inline=true, required=false)
	private OrderLineModifiers orderLineModifiers=new OrderLineModifiers();

	/**
	 * Set from the flag passed to Order.createFromOrderHeader; it is not copied back when a stored
	 * line is built.
	 */
	@Element( required = false)
	public boolean isChangingTable = false;

	@Element( required = false)
	public int serviceTypeId;

	/**
	 * @return the orderLineModifiers
	 */
	public OrderLineModifiers getOrderLineModifiers() {
		return orderLineModifiers;
	}

	/**
	 * @param orderLineModifiers the orderLineModifiers to set
	 */
	public void setOrderModifiers(OrderLineModifiers orderLineModifiers) {
		this.orderLineModifiers = orderLineModifiers;
	}
}
