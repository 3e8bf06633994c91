/*
 * Holds the settings for a service charge: an enabled flag, percentages chosen by cover count, an
 * optional tax and amounts computed elsewhere. Unset amounts read as zero. The string methods
 * format those amounts with a currency, and getTaxes turns the tax into a one-line tax collection.
 */
package com.obvetor.common.entities;

import com.obvetor.common.utils.DecimalUtils;

import java.math.BigDecimal;

public class ServiceCharge {

    public boolean isEnabled = false;
    public double percentage;

    //applies when cover count < coverCountForPercentage2
    public double percentage1;
    //applies when cover count >= coverCountForPercentage2
    public double percentage2;
    /**
     * A value of zero or less turns the threshold off, so percentage1 applies to any cover count.
     */
    public int coverCountForPercentage2;

    public Tax tax;
    public int taxId;
    public boolean applyBeforeDiscount;

    //----------------------------------------------------

    private BigDecimal amount;

    public BigDecimal getAmount() {
        return this.amount == null ? BigDecimal.ZERO : this.amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    private BigDecimal amountWithTaxes;

    public BigDecimal getAmountWithTaxes() {
        return this.amountWithTaxes == null ? BigDecimal.ZERO : this.amountWithTaxes;
    }

    public void setAmountWithTaxes(BigDecimal amountWithTaxes) {
        this.amountWithTaxes = amountWithTaxes;
    }

    //----------------------------------------------------

    public ServiceCharge() {
    }

    /**
     * A null source leaves every default in place; otherwise settings are copied through assign.
     */
    public ServiceCharge(ServiceCharge svch) {
        if (svch != null) {
            this.assign(svch);
        }
    }

    //----------------------------------------------------

    public String getAmountAsString(Currency currency) {
        // Only a positive amount gets an explicit plus sign; zero and negative amounts get no
        // prefix here, and currency must not be null.
        String result = getAmount().compareTo(BigDecimal.ZERO) > 0 ? "+" : "";

        return result + DecimalUtils.getAmountAsString(getAmount(), currency.decimalCount, currency.getInitials(), currency.initialsBefore);
    }

    public String getAmountAsString(Currency currency, boolean applyInitials) {
        String result = getAmount().compareTo(BigDecimal.ZERO) > 0 ? "+" : "";

        if (applyInitials) {
            return result + DecimalUtils.getAmountAsString(getAmount(), currency.decimalCount, currency.getInitials(), currency.initialsBefore);
        }

        return result + DecimalUtils.getAmountAsString(getAmount(), currency.decimalCount);
    }

    public String getAmountWithTaxesAsString(Currency currency) {
        String result = getAmountWithTaxes().compareTo(BigDecimal.ZERO) > 0 ? "+" : "";

        return result + DecimalUtils.getAmountAsString(getAmountWithTaxes(), currency.decimalCount, currency.getInitials(), currency.initialsBefore);
    }

    //----------------------------------------------------

    public DocumentLineTaxes getTaxes() {
        DocumentLineTaxes taxes = new DocumentLineTaxes();

        // Without a tax object the collection is empty; the taxId field is not consulted, only
        // tax.taxId.
        if (this.tax != null) {
            DocumentLineTax tax = new DocumentLineTax();
            tax.taxLineNumber = 1;
            tax.taxId = this.tax.taxId;
            tax.percentage = this.tax.percentage;

            taxes.add(tax);
        }

        return taxes;
    }

    //----------------------------------------------------

    public double getPercentageApplicable(int coverCount) {
        // With coverCountForPercentage2 = 6, six or more covers give percentage2 and five give
        // percentage1; with the threshold at 0, percentage1 always applies.
        if (this.coverCountForPercentage2 > 0) {
            if (coverCount >= this.coverCountForPercentage2) {
                return this.percentage2;
            }
            return this.percentage1;
        }

        return this.percentage1;
    }

    //----------------------------------------------------

    public String getPercentageAsString() {
        // Reads the percentage field, not percentage1 or percentage2, and gives an empty string
        // when it is exactly zero.
        return this.percentage != 0 ? DecimalUtils.getValueAsPercentage(this.percentage) : "";
    }

    //----------------------------------------------------

    public void assign(ServiceCharge svch) {
        if (svch != null) {
            // The amount and amountWithTaxes are not copied, so the target keeps its own amounts;
            // tax is shared by reference.
            this.isEnabled = svch.isEnabled;
            this.percentage = svch.percentage;
            this.percentage1 = svch.percentage1;
            this.percentage2 = svch.percentage2;
            this.tax = svch.tax;
            this.taxId = svch.taxId;
            this.applyBeforeDiscount = svch.applyBeforeDiscount;
            this.coverCountForPercentage2 = svch.coverCountForPercentage2;
        }
    }
}
