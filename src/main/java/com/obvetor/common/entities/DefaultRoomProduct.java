package com.obvetor.common.entities;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Product added by default to every sale opened in a room or on one of its elements (for example
 * a cover charge). position orders the products of one room or element, starting at 1.
 */
@Root(strict = false)
public class DefaultRoomProduct extends BaseEntity {
	private static final long serialVersionUID = 1L;

	@Element(required = false)
	public int roomId;
	@Element(required = false)
	public int elementId;
	@Element(required = false)
	public int productId;
	@Element(required = false)
	public int productSizeId;
	@Element(required = false)
	public String productName;
	@Element(required = false)
	public double units = 1;
	@Element(required = false)
	public int position;

	public String getProductName() {
		return productName == null ? "" : productName;
	}
}
