package com.obvetor.common.entities;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Tax of the shop's tax table. position is the tax's line number on a document line (1, 2...).
 * An accumulated tax is computed on the base plus the taxes before it; minAmount is the base
 * below which the tax does not apply, and incompatibleTaxId names a tax it cannot be applied
 * together with (0 for none).
 */
@Root(strict = false)
public class Tax extends BaseEntity {
	private static final long serialVersionUID = 1L;

	@Element(required = false)
	public int taxId;
	@Element(required = false)
	public String name;
	@Element(required = false)
	public int position;
	@Element(required = false)
	public double percentage;
	@Element(required = false)
	public boolean isAccumulated;
	@Element(required = false)
	public boolean customerTax;
	@Element(required = false)
	public double minAmount;
	@Element(required = false)
	public int incompatibleTaxId;
	@Element(required = false)
	public int taxTypeId;

	public String getName() {
		return name == null ? "" : name;
	}

	@Override
	public String toString() {
		return getName() + " " + percentage + "%";
	}
}
