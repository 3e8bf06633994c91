/*
 * A product line of a booking, mapped from JSON by Jackson, which ignores unknown properties. Ids
 * default to -1 and position and units default to 0 when the JSON leaves them out.
 */
package com.obvetor.common.portalrest;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BookingProduct
{
	public Integer productId      = -1;
	public String  productName;
	public Integer productSizeId  = -1;
	public Integer position       = 0;
	public Integer units          = 0;
}
