/*
 * Holds one configurable document type, with its line, customer and amount conditions, amount
 * bounds, numbering range and resolution data, all kept in public fields. The instance methods
 * read those fields to check whether a customer is required and where a document number sits
 * against the numbering range. The static helpers take a numeric type id and turn it into a fixed
 * Spanish name for Colombia or into a message tag that MsgCloud translates. Other static helpers
 * sort ids into the invoice, electronic invoice, void and ticket groups.
 */
package com.obvetor.common.entities;

import com.obvetor.common.i18n.MsgCloud;

import java.util.Date;

public class DocumentType extends BaseEntity {

	private static final long serialVersionUID = 1867850459621517460L;
	
	public static final int ALL_LINES_POSITIVE = 1;   // Las lineas del documento deben afectar el inventario como ingreso.
	public static final int ALL_LINES_NEGATIVE = 2;   // Las lineas del documento deben afectar el inventario como egreso
	
	/**
	 * Each condition field has its own codes. The value 0 means "no condition" in lines, customers
	 * and amounts alike, but 1 and 2 mean different things depending on which field holds them.
	 */
	public static final int NO_LINE_CONDITIONS = 0;
	public static final int NO_CUSTOMER_CONDITIONS = 0;
	public static final int CUSTOMER_NEEDED = 1;  // El documento debe llevar cliente
	public static final int CUSTOMER_FORBIDDEN = 2;  // El documento no debe llevar cliente
	public static final int CUSTOMER_NEEDED_WITH_BILL_REGIME = 3;  // El documento podra llevar cliente si el POS maneja regimen cliente y es obligado en caso contrario
	
	public static final int NO_AMOUNT_CONDITIONS = 0;
	public static final int AMOUNT_POSITIVE = 1;      // El valor del documento debe ser positivo
	public static final int AMOUNT_NEGATIVE = 2;     // El valor del documento debe ser negativo
	public static final int AMOUNT_BOUNDED = 3;     // El valor del documento debe estar acotado a un minimo y un maximo que el usuario especificara
	
	/**
	 * The static helpers below compare their docTypeInt argument against these ids.
	 */
	public static final int ID_TICKET = 1;
	public static final int ID_INVOICE = 2;
	public static final int ID_TICKET_VOID = 3;
	public static final int ID_INVOICE_VOID = 4;
	public static final int ID_PURCHASE = 5;
	public static final int ID_TICKET_NOT_PRINTED = 6;
	public static final int ID_INVITATION = 7;
	public static final int ID_PURCHASE_INVOICE = 8;
	public static final int ID_PURCHASE_INVOICE_CREDIT = 9;
	public static final int ID_SALE_DELIVERY_NOTE = 10;
	public static final int ID_SALE_ORDER = 11;
	public static final int ID_ORDER = 12;
	public static final int ID_MANUFACTURING_ORDER = 13;
	public static final int ID_MANUFACTURING_PREPARATION = 14;
	public static final int ID_MANUFACTURING_DOCUMENT = 15;
	public static final int ID_MANUFACTURED = 16;
	public static final int ID_LOAN = 17;
	public static final int ID_DEPOSIT = 18;
	public static final int ID_TRANSFER = 19;
	public static final int ID_TRANSIT = 20;
	public static final int ID_TRANSFER_RECEPTION = 21;
	public static final int ID_SUBTOTAL = 22;
	public static final int ID_INVENTORY = 23;
	public static final int ID_COST_ADJUSTMENT = 24;
	public static final int ID_DELIVERY_DOCUMENT = 25;
	public static final int ID_ELECTRONIC_INVOICE = 26;
	public static final int ID_CONTINGENCE_INVOICE = 27;
	public static final int ID_ELECTRONIC_VOID_INVOICE = 28;
	public static final int ID_BUDGET = 29;
	public static final int ID_SELFCONSUMPTION = 30;
	public static final int ID_SHRINKAGE = 31;
	public static final int ID_DIFFERENCES = 32;
	public static final int ID_SIMPLIFIED_INVOICE_CREDIT = 33;
	public static final int ID_PROCESSING_ORDER = 34;
	public static final int ID_ELABORATION = 35;
	public static final int ID_DELIVERY_RESERVATION = 36;
	public static final int ID_ORDER_TICKET = 39;
	public static final int ID_PAYMENT_RECEIPT = 40;
	public static final int ID_QUEUED_ORDER = 41;
	
	public int documentTypeId;
	public String name;
	public int kind;
	public int posId;
	public int lineConditions;
	public int customerConditions;
	public int amountConditions;
	public double minAmount;
	public double maxAmount;
	public boolean isSelectable;
	public int orderOfApplication;
	public int returnDocType;
	public int positiveAdjustDocType;
	public int negativeAdjustDocType;
	public String serie;
	/**
	 * A zero minNumber makes numbering start at 1. A zero or negative maxNumber means there is no
	 * upper limit, so both range checks return false.
	 */
	public int minNumber = 0;
	public int maxNumber = 0;
	public boolean useResolutionNumber;
	public String resolutionNumber;
	public Date resolutionDate;
	public Date expirationDate;
	public int billRegimeId;
	
	/**
	 * Only the exact code CUSTOMER_NEEDED returns true here. CUSTOMER_NEEDED_WITH_BILL_REGIME (3)
	 * returns false, so callers must handle that case themselves.
	 */
	public boolean isCustomerNeeded() {
		return customerConditions == CUSTOMER_NEEDED;
	}	
	
	public int getFirstNumber(){
		// For example, minNumber 0 or -5 gives 1, and minNumber 500 gives 500.
		return minNumber <= 0 ? 1 : minNumber;
	}

	public boolean isNumberOutOfUpperRange(int number){
		// The bound itself is still in range. With maxNumber 100, number 100 gives false and
		// number 101 gives true.
		return maxNumber > 0 && maxNumber < number;
	}
	
	public boolean isNumberCloseToUpperRange(int number, int diff){
		// Returns true once number is within diff of the maximum. With maxNumber 100 and diff 10,
		// number 90 gives true (90 + 10 >= 100) and number 89 gives false.
		return maxNumber > 0 && number + diff >= maxNumber;
	}
	
	/**
	 * Returns a non-empty name only when the country code equals Colombia's alpha-3 code; every
	 * other country gets "". Within Colombia, any id not listed falls back to "Tiquet". A null
	 * country code throws NullPointerException, because equals is called on it.
	 */
	public static String getDocumentTypeName(int docTypeInt, String strISOCountryCode){
		String strDocumentTypeName = "";
		if (strISOCountryCode.equals(Country.Colombia.getISOCodeAlpha3())) {
			switch(docTypeInt) {
				case DocumentType.ID_TICKET: {
					strDocumentTypeName = "Tiquet";
					break;
				}
				case DocumentType.ID_INVOICE: {
					strDocumentTypeName = "Factura";
					break;
				}
				case DocumentType.ID_TICKET_VOID: {
					strDocumentTypeName = "Abono Tiquet";
					break;
				}
				case DocumentType.ID_INVOICE_VOID: {
					strDocumentTypeName = "Abono Factura";
					break;
				}
				case DocumentType.ID_INVITATION: {
					strDocumentTypeName = "Invitación";
					break;
				}
				case DocumentType.ID_ELECTRONIC_INVOICE: {
					strDocumentTypeName = "Factura electrónica";
					break;
				}
				case DocumentType.ID_CONTINGENCE_INVOICE: {
					strDocumentTypeName = "Factura contingencia";
					break;
				}
				case DocumentType.ID_ELECTRONIC_VOID_INVOICE: {
					strDocumentTypeName = "Abono Factura electrónica";
					break;
				}
				default: {
					strDocumentTypeName = "Tiquet";
					break;
				}
			}
		}
		return strDocumentTypeName;
	}
	
	/**
	 * The tag from getDocumentTypeTranslationTag is the message key. Ids without a tag pass "" as
	 * the key.
	 */
	public static String getDocumentTypeTranslation(int docTypeInt){
		return MsgCloud.getMessage(getDocumentTypeTranslationTag(docTypeInt));
	}
	
	/**
	 * ID_ORDER_TICKET, ID_PAYMENT_RECEIPT, ID_QUEUED_ORDER and any unknown id reach the default
	 * and return "". Adding a type means adding a case here as well as a constant.
	 */
	public static String getDocumentTypeTranslationTag(int docTypeInt){
		String strDocumentTypeName = "";
		switch(docTypeInt) {
			case DocumentType.ID_TICKET: {
				strDocumentTypeName = "SimplifiedSalesInvoice";
				break;
			}
			case DocumentType.ID_INVOICE: {
				strDocumentTypeName = "SalesInvoice";
				break;
			}
			case DocumentType.ID_INVOICE_VOID: {
				strDocumentTypeName = "SalesInvoiceCredit";
				break;
			}
			case DocumentType.ID_TICKET_VOID: {
				strDocumentTypeName = "SimplifiedSalesInvoiceCredit";
				break;
			}
			case DocumentType.ID_TICKET_NOT_PRINTED: {
				strDocumentTypeName = "SimplifiedUnprintedSalesInvoice";
				break;
			}
			case DocumentType.ID_PURCHASE: {
				strDocumentTypeName = "PurchaseDeliveryNote";
				break;					
			}
			case DocumentType.ID_INVITATION: {
				strDocumentTypeName = "Invitation";
				break;
			}
			case DocumentType.ID_PURCHASE_INVOICE: {
				strDocumentTypeName = "PurchaseInvoice";
				break;
			}
			case DocumentType.ID_PURCHASE_INVOICE_CREDIT: {
				strDocumentTypeName = "PurchaseInvoiceCredit";
				break;
			}
			case DocumentType.ID_SALE_DELIVERY_NOTE: {
				strDocumentTypeName = "SaleDeliveryNote";
				break;					
			}
			case DocumentType.ID_SALE_ORDER: {
				strDocumentTypeName = "SaleOrder";
				break;
			}
			case DocumentType.ID_ORDER: {
				strDocumentTypeName = "PurchaseOrder";
				break;	
			}
			case DocumentType.ID_MANUFACTURING_ORDER: {
				strDocumentTypeName = "ManufacturingOrder";
				break;	
			}
			case DocumentType.ID_MANUFACTURING_PREPARATION: {
				strDocumentTypeName = "ManufacturingPreparation";
				break;	
			}
			case DocumentType.ID_MANUFACTURING_DOCUMENT: {
				strDocumentTypeName = "ManufacturingDocument";
				break;	
			}
			case DocumentType.ID_MANUFACTURED: {
				strDocumentTypeName = "Manufactured";
				break;	
			}
			case DocumentType.ID_LOAN: {
				strDocumentTypeName = "Loan";
				break;	
			}
			case DocumentType.ID_DEPOSIT: {
				strDocumentTypeName = "Deposit";
				break;	
			}
			case DocumentType.ID_TRANSFER: {
				strDocumentTypeName = "Transfer";
				break;	
			}
			case DocumentType.ID_TRANSIT: {
				strDocumentTypeName = "Transit";
				break;	
			}
			case DocumentType.ID_TRANSFER_RECEPTION: {
				strDocumentTypeName = "TransferReception";
				break;	
			}
			case DocumentType.ID_ELECTRONIC_INVOICE: {
				strDocumentTypeName = "ElectronicSalesInvoice";
				break;
			}
			case DocumentType.ID_CONTINGENCE_INVOICE: {
				strDocumentTypeName = "ContingencySaleInvoice";
				break;
			}
			case DocumentType.ID_ELECTRONIC_VOID_INVOICE: {
				strDocumentTypeName = "ElectronicSalesInvoiceCredit";
				break;
			}
			case DocumentType.ID_SUBTOTAL: {
				strDocumentTypeName = "Subtotal";
				break;
			}
			case DocumentType.ID_INVENTORY: {
				strDocumentTypeName = "Inventory";
				break;
			}
			case DocumentType.ID_COST_ADJUSTMENT: {
				strDocumentTypeName = "CostAdjustment";
				break;
			}
			case DocumentType.ID_DELIVERY_DOCUMENT: {
				strDocumentTypeName = "DeliveryDocument";
				break;
			}
			case DocumentType.ID_DELIVERY_RESERVATION: {
				strDocumentTypeName = "DeliveryWithReservation";
				break;
			}
			case DocumentType.ID_BUDGET: {
				strDocumentTypeName = "Budget";
				break;
			}
			case DocumentType.ID_SELFCONSUMPTION: {
				strDocumentTypeName = "InternalConsumption";
				break;
			}
			case DocumentType.ID_SHRINKAGE: {
				strDocumentTypeName = "Shrinkage";
				break;
			}
			case DocumentType.ID_DIFFERENCES: {
				strDocumentTypeName = "Differences";
				break;
			}
			case DocumentType.ID_SIMPLIFIED_INVOICE_CREDIT: {
				strDocumentTypeName = "SimplifiedSalesInvoiceCreditInvoiced";
				break;
			}
			case DocumentType.ID_PROCESSING_ORDER: {
				strDocumentTypeName = "ProcessingOrder";
				break;
			}
			case DocumentType.ID_ELABORATION: {
				strDocumentTypeName = "Elaboration";
				break;
			}
			default: {
				strDocumentTypeName = "";
				break;
			}
		}
		return strDocumentTypeName;		
	}
	
	/**
	 * The electronic invoice is not included here; isElectronicInvoiceType checks it separately.
	 * ID_INVOICE_VOID counts as an invoice, so it is true both here and in isVoid.
	 */
	public static boolean isInvoiceType(int docTypeInt){
		return ((docTypeInt == ID_INVOICE) ||
				(docTypeInt == ID_CONTINGENCE_INVOICE) ||
				(docTypeInt == ID_INVOICE_VOID));
	}
	
	/**
	 * Only the plain electronic invoice matches. ID_ELECTRONIC_VOID_INVOICE returns false here and
	 * true in isVoid.
	 */
	public static boolean isElectronicInvoiceType(int docTypeInt){
		return (docTypeInt == ID_ELECTRONIC_INVOICE);
	}
	
	/**
	 * ID_PURCHASE_INVOICE_CREDIT and ID_SIMPLIFIED_INVOICE_CREDIT are not counted as void here.
	 */
	public static boolean isVoid(int docTypeInt){
		return ((docTypeInt == ID_INVOICE_VOID) ||
				(docTypeInt == ID_ELECTRONIC_VOID_INVOICE) ||
				(docTypeInt == ID_TICKET_VOID));
	}
	
	/**
	 * ID_TICKET_VOID matches both here and in isVoid, so these groups overlap and are not
	 * exclusive.
	 */
	public static boolean isTicketType(int docTypeInt){
		return ((docTypeInt == ID_TICKET) ||
				(docTypeInt == ID_TICKET_NOT_PRINTED) ||
				(docTypeInt == ID_TICKET_VOID));		
	}
}
