package com.obvetor.common.entities;

import java.math.BigDecimal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Currency of the shop: the number of decimals amounts are shown with, its initials (symbol) and
 * whether they go before the amount, and the exchange rate against the main currency.
 */
@Root(strict = false)
public class Currency extends BaseEntity {
	private static final long serialVersionUID = 1L;

	@Element(required = false)
	public int currencyId;
	@Element(required = false)
	public String name;
	@Element(required = false)
	public String initials;
	@Element(required = false)
	public boolean initialsBefore;
	@Element(required = false)
	public int decimalCount = 2;
	@Element(required = false)
	public BigDecimal exchangeRate;

	/**
	 * Never null: a currency without initials gives "".
	 */
	public String getInitials() {
		return initials == null ? "" : initials;
	}

	/**
	 * A currency read without a rate counts as rate 1 (the main currency).
	 */
	public BigDecimal getExchangeRate() {
		return exchangeRate == null ? BigDecimal.ONE : exchangeRate;
	}

	public void setExchangeRate(BigDecimal exchangeRate) {
		this.exchangeRate = exchangeRate;
	}
}
