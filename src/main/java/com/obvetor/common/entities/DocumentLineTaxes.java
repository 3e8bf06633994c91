/*
 * List of the taxes on one document line, built from Tax definitions and remembering removed
 * entries. addTax turns each Tax into a new DocumentLineTax marked as new,
 * setDocumentAndLineNumber later stamps every entry with its document and line, and removeTaxes
 * moves the entries into deletedLines, which getDeletedLines exposes. The clone methods copy each
 * entry into a fresh list.
 */
package com.obvetor.common.entities;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class DocumentLineTaxes extends ArrayList<DocumentLineTax> {
    private static final long serialVersionUID = -2309125010585811776L;

    /**
     * Filled only by removeTaxes and never emptied here, so it grows across repeated calls.
     */
    private List<DocumentLineTax> deletedLines;

    public DocumentLineTaxes() {
        deletedLines = new ArrayList<>();
    }

    /**
     * taxLineNumber starts as the tax's position; documentId and lineNumber stay unset until
     * setDocumentAndLineNumber runs.
     */
    public DocumentLineTax addTax(Tax tax) {
        DocumentLineTax line = new DocumentLineTax();
        line.taxLineNumber         = tax.position;
        line.taxId                 = tax.taxId;
        line.percentage            = tax.percentage;
        line.isAccumulated         = tax.isAccumulated;
        line.isCustomerTax         = tax.customerTax;
        line.minAmount             = tax.minAmount;
        line.incompatibleTaxId     = tax.incompatibleTaxId;
        
        line.setNew(true);
        add(line);

        return line;
    }

    /**
     * The lineNumber argument goes into taxLineNumber, replacing the tax position, not into
     * lineNumber.
     */
    public void addTax(Tax tax, int lineNumber, BigDecimal percentage) {
        DocumentLineTax line = addTax(tax);        
        line.taxLineNumber = lineNumber;
        line.taxWeightPercentage = percentage;
    }
	
	public boolean hasTaxWeightPercentages() {
		boolean result = false;

		for (DocumentLineTax documentLineTax : this)
		    if (documentLineTax.hasWeightPercentage()) {
		    	result = true;
		    	break;
		    }
		
		return result;
	}
	    
	public void addTaxes(List<Tax> taxes) {
    	for(Tax tax: taxes) {
            addTax(tax);
    	}
    }

    /**
     * Each entry is moved to deletedLines before clearing, since clear alone would drop the
     * references.
     */
    public void removeTaxes() {
        for (DocumentLineTax tax: this) {
            deletedLines.add(tax);
        }
        clear();
    }

    public List<DocumentLineTax> getDeletedLines() {
        return deletedLines;
    }

    public void setDocumentAndLineNumber(UUID documentId, int lineNumber) {
        for (DocumentLineTax docLineTax : this) {
            docLineTax.setDocumentId(documentId);
            docLineTax.lineNumber = lineNumber;
        }
    }
    
    public int getTaxesCount() {
        return size();
    }

    /**
     * position is a zero-based index into this list, not the tax position: with two entries,
     * position 1 returns the second percentage and position 2 returns 0.0.
     */
    public double getPercentageByPosition(int position) {
        if (size() > position) {
            return get(position).percentage;
        }
        return 0.0;
    }
    
    public boolean getIsAccumulatedByPosition(int position) {
        if (size() > position) {
        	return get(position).isAccumulated;
        }
        return false;
    }
    
    public boolean existsAccumulatedTax() {
        boolean result = false;

        for (DocumentLineTax documentLineTax : this) {
            if (documentLineTax.isAccumulated) {
                result = true;
                break;
            }
        }

        return result;
    }
    
    /**
     * Each entry is rebuilt through assign, so the copy shares no DocumentLineTax objects with
     * this list, starts with an empty deletedLines and fresh docLineTaxFiscal tables, and its
     * entries are not passed through setNew as addTax entries are.
     */
    public DocumentLineTaxes clone() {
        DocumentLineTaxes list = new DocumentLineTaxes();
        for (DocumentLineTax docLineTax : this) {
        	DocumentLineTax newLineTax = new DocumentLineTax();
        	newLineTax.assign(docLineTax);
        	list.add(newLineTax);
        }
        return list;
    }

    /**
     * Zeroes lineNumber on the copies only; documentId and the original list stay as they were.
     */
    public DocumentLineTaxes cloneWithoutLineNumber() {
        DocumentLineTaxes list = this.clone();
        Iterator<DocumentLineTax> it = list.iterator();
        while (it.hasNext()) {
        	DocumentLineTax docLineTax = it.next();
            docLineTax.lineNumber = 0;
        }
        return list;
    }
}
