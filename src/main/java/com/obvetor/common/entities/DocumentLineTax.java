/*
 * One tax applied to one document line, serialized with Simple XML, with an optional weight
 * percentage that scales the base amount the tax is computed on.
 */
package com.obvetor.common.entities;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DocumentLineTax extends DocumentEntity {
	private static final long serialVersionUID = -6476752721730158321L;

	@Element(required = false)
	public int taxLineNumber;
	@Element(required = false)
	public int lineNumber;
	@Element(required = false)
	public int taxId;
	@Element(required = false)
	public double percentage;
	@Element(required = false)
	public boolean isAccumulated;
	@Element(required = false)
	public boolean isCustomerTax;
	@Element(required = false)
	public double minAmount;
	@Element(required = false)
	public int incompatibleTaxId;

	private final BigDecimal HUNDRED = new BigDecimal("100");
	
	@Element (required = false)
	public BigDecimal taxWeightPercentage;
	/**
	 * A missing weight reads as zero, so hasWeightPercentage and getBaseWithWeight need no null
	 * check.
	 */
	public BigDecimal getTaxWeightPercentage() { 
		return taxWeightPercentage == null ? BigDecimal.ZERO : taxWeightPercentage; 
	}
	public boolean hasWeightPercentage() {
		return getTaxWeightPercentage().compareTo(BigDecimal.ZERO) > 0;
	}
	/**
	 * Returns base times weight divided by 100 at four decimals, rounded half up: a base of 33.33
	 * with weight 33.33 gives 1110.8889 / 100 = 11.108889, returned as 11.1089. With no positive
	 * weight it returns zero, not the base.
	 */
	public BigDecimal getBaseWithWeight(BigDecimal baseAmount) {
		BigDecimal percentage = getTaxWeightPercentage();
		if (getTaxWeightPercentage().compareTo(BigDecimal.ZERO) > 0) 
			// return (baseAmount * percentage) / 100
			return baseAmount.multiply(percentage).divide(HUNDRED, 4, RoundingMode.HALF_UP);
		else
			return BigDecimal.ZERO; 
	}
	
	/**
	 * Each instance starts with its own empty table; assign does not copy it.
	 */
	@Element(required = false)
	public DynamicTable docLineTaxFiscal = new DynamicTable();

	public DocumentLineTax() {
	}

	public DocumentLineTax(DocumentLineTax documentLineTax) {
		assign(documentLineTax);
	}

	/**
	 * Copies the document id and every field declared here except docLineTaxFiscal; the weight
	 * BigDecimal is shared as an immutable value.
	 */
	public void assign(DocumentLineTax documentLineTax) {
		setDocumentId(documentLineTax.getDocumentId());

		lineNumber = documentLineTax.lineNumber;
		taxLineNumber = documentLineTax.taxLineNumber;
		taxId = documentLineTax.taxId;
		percentage = documentLineTax.percentage;
		isAccumulated = documentLineTax.isAccumulated;
		isCustomerTax = documentLineTax.isCustomerTax;
		minAmount = documentLineTax.minAmount;
		incompatibleTaxId = documentLineTax.incompatibleTaxId;
		taxWeightPercentage = documentLineTax.taxWeightPercentage;
	}
}
