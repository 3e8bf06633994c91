/*
 * Holds the settings of a point-of-sale terminal type, filled in by decodeParameters from a list
 * of system parameter records. Each record is routed by its numeric configuration id into one
 * field, read from the record's booleanValue, decimalValue, intValue or stringValue depending on
 * the id. Some records instead go through a private setter, into the service charge object created
 * on first use, into the per-service-type price list, or through fillAvailableServiceTypes.
 * Readers then use the public fields, the getters that turn null document names into "", the
 * BigDecimal views of the two stored doubles, and getDocumentNameForDoctype.
 */
package com.obvetor.common.entities;

import com.obvetor.common.i18n.MsgCloud;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Any setting whose id is missing from the decoded records keeps the default declared on its field
 * here, for example printComments stays true and roundTotal stays 0.
 */
public class PosTypeConfiguration extends BaseEntity {
	
	/**
	 * Fixed id for Java serialization; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 6681392258245251809L;
	
	/* Tips */
	public boolean		useTip;
	/**
	 * The tip settings on these lines are filled by ids 60 to 68: the flags from booleanValue and
	 * the three suggested percentages and tipPercentage from decimalValue.
	 */
	public boolean		applyAutoTip;
	public double		tipPercentage;
	public double		suggestedTipPercentage1;
	public double		suggestedTipPercentage2;
	public double		suggestedTipPercentage3;
	public boolean		printSuggestedTipsSubtotal;
	public boolean		acceptAdditionalTips;
	public boolean		calculateBeforeTaxes;
	
	/* Service Charge */
	private ServiceCharge	serviceCharge;
	
	/* Room Screen */
	public boolean		useRoomScreen;
	/**
	 * Kept private so that callers read it only through useRoomScreenAsMain(), which also requires
	 * useRoomScreen; id 90 sets this raw value and id 80 sets the other one.
	 */
	private boolean useRoomScreenAsMain;
	
	/* Schedule Screen */
	public boolean		useScheduleScreenAsMain = true;

	/**
	 * Returns true only when both flags hold; for example, id 90 true with id 80 false gives
	 * false, so the room screen is never main unless the room screen is in use.
	 */
	public boolean useRoomScreenAsMain ()
	{
		return this.useRoomScreenAsMain && this.useRoomScreen;
	}

	/**
	 * Changes only the raw flag; the result of useRoomScreenAsMain() still depends on
	 * useRoomScreen.
	 */
	public void setUseRoomScreenAsMain(boolean useRoomScreenAsMain) {
		this.useRoomScreenAsMain = useRoomScreenAsMain;
	}

	public boolean		printComments = true;
	
	public boolean		applyDiscountAfterTaxes = false;
	/* Imprimir lista de revisado para los meseros */
	public boolean		printControlPresenceReceipt = false;
	/* Clientes deben de pagar impuesto en el descuento */
	public boolean		customerPayDiscountTaxes = false; 	

	public boolean		singleSaleBySeller;
	
	public boolean		askForCovers;
	
	public boolean		lockSalesBySeller;
	public boolean		totalizationLocked;
	
	public boolean		pauseAfterProductNotFound;
	/**
	 * Stored as a double from decimalValue of id 135 and only exposed as a BigDecimal through
	 * getMaxTiquetAmount.
	 */
	private double		maxTiquetAmount;

	public boolean		printTotalCash = true;
	
	/** When the Pos Manager use No Print Serie in the total */
	public boolean 		useNoPrintSerie = true;

	public boolean		allowCashCountWithSalesOnHold = true;
	public boolean		showPricesInProductGrid = true;

	/** Dishes and modifiers prices will consider the price list assign to the current service type **/
	public boolean		filterDishesByPriceList = false;
	public boolean		filterModifiersByModifierPrice = false;

	/** If true, the following inactivityDuration field will be used to logout the seller if POS is inactive  */
	public boolean		useInactivityTimeOut = false;

	/**
	 *  Amount of time in minutes. Time that POS will wait after user inactivity to
	 *  logout and return to login screen.
	 */
	public int		inactivityDuration = 0;

	
	/** Default Service Type for new sales */
	public int		defaultServiceType = 0;
	
	/** Allow show price lists of all service types. */
	public List<ServiceTypePriceList> priceListByServiceType = new ArrayList<>();
	
	/** Allow logout when payment is done. */
	public boolean		logoutAfterTotal = false;

	/** Allow send to marches order marks (OnConfirm) to kitchen lines. */
	public boolean    printKitchenLinesOnMarchOrder = false;
	
	/** Allow to send an order that has been previously sent */
	public boolean		allowSendOrderSentYet = false;
	
	/* Total Rounding */
	public int			roundTotal = 0;
	
	
	public boolean     allowWorkWithoutConnection = true; 

	/* If it is true, the total will be sent to the Customer Screen. */
	public boolean 		totalizeOnCustomerScreen = false;
	public boolean		useMixAndMatch = false;
	public boolean		allowFreeProducts = false;
	public boolean		showQRTotalHiOrder = false;

	/* Assign alias to saved sales */
	public boolean		autoAssignAliasSaleOnHold = false;
	
	/* Allow to work in local server with consumptions pending to sale. */
	public boolean		useConsumptionsInLocalServer = false;

	/* Selects by default full or summarized receipt */
	public boolean		showReceiptGridByDefault = false;

	/* Allow to group active sale lines */
	public boolean		groupSaleLines = false;

	/* Allow to sell products without stock */
	public boolean		allowSellWithoutStock = true;
	
	/* Maximum number of lines in a sale */
	public int			maxLinesCount = 0;
	
	/* Allow to work with cloud products */
	public boolean		useCloudProducts = false;

	public boolean		splitPositiveAndNegativeDocs = false;

	/**
	 * Set from decimalValue of id 134 through a private setter; read as a BigDecimal through
	 * getMinAmountToPrint.
	 */
	private double		minAmountToPrint = 0;

	private String		documentName = null;
	
	private boolean printDeliveryQR = true;

	/* Available service types */
	public boolean		selectServiceTypeOnTotal = false;
	/**
	 * Service type numbers 1 to 6, filled from id 192 by fillAvailableServiceTypes; its primary
	 * path appends, its fallback path clears first.
	 */
	public List<Integer> availableServiceTypes = new ArrayList<>();

	/**
	 * Enables the first fast total, whose payment mean comes from id 190; fastTotalTwoEnabled (id
	 * 228) pairs with fastTotalTwoPaymentMean (id 229).
	 */
	public boolean		fastTotalEnabled = true;
	public boolean		fastTotalTwoEnabled = false;
	public boolean		showTenderedAndChange = false;

	public boolean		askForUnitsInInventory = true;
	public boolean		askForUnitsInTransfer = true;
	public boolean		showReadingSalesScreen = false;
	public boolean		selectDocTypeOnTotalize = false;
	
	/**
	 * Builds the BigDecimal from the exact binary value of the double, so a stored 0.1 comes back
	 * as 0.1000000000000000055511151231257827021181583404541015625 rather than 0.1; callers that
	 * compare or print it may need to round.
	 */
	public BigDecimal getMaxTiquetAmount()
	{
		return new BigDecimal(this.maxTiquetAmount);
	}
	
	/**
	 * Private, so only decodeParameters can change this value once the object exists.
	 */
	private void setMaxTiquetAmount(double maxTiquetAmount){
		this.maxTiquetAmount = maxTiquetAmount;
	}

	/**
	 * Null becomes "", so callers can call string methods without a null check;
	 * getDocumentNameForDoctype still treats that "" as unset and falls back to a translation.
	 */
	public String getDocumentNameForReturn() {
		return this.documentNameForReturn == null ? "":this.documentNameForReturn;
	}

	private void setDocumentNameForReturn(String documentNameForReturn) {
		this.documentNameForReturn = documentNameForReturn;
	}

	public String getDocumentNameForSale() {
		return this.documentNameForSale == null? "":this.documentNameForSale;
	}

	private void setDocumentNameForSale(String documentNameForSale) {
		this.documentNameForSale = documentNameForSale;
	}

	public String getDocumentNameForNoPrintedDocuments() {
		return this.documentNameForNoPrintedDocuments == null? "":this.documentNameForNoPrintedDocuments;
	}

	private void setDocumentNameForNoPrintedDocuments(String documentNameForNoPrintedDocuments) {
		this.documentNameForNoPrintedDocuments = documentNameForNoPrintedDocuments;
	}

	/**
	 * Same exact double-to-BigDecimal conversion as getMaxTiquetAmount; with the default of 0 it
	 * returns a BigDecimal equal to zero.
	 */
	public BigDecimal getMinAmountToPrint()
	{
		return new BigDecimal(this.minAmountToPrint);
	}
	
	private void setMinAmountToPrint(double minAmountToPrint){
		this.minAmountToPrint = minAmountToPrint;
	}

	/**
	 * How to refer to names of documents depending on their doctype
	 */
	private String documentNameForSale;
	/**
	 * These names are filled from stringValue by decodeParameters through the private setters, for
	 * example id 145 for returns, 146 for sales and 148 for invoices; a stored null reads back as
	 * "" from each getter.
	 */
	private String documentNameForReturn;
	private String documentNameForNoPrintedDocuments;
	private String documentNameForInvoice;
	private String documentNameForSubtotal;
	private String documentNameForInvitation;
	private String documentNameForPurchases;
	private String documentNameForCashIn;
	private String documentNameForCashOut;
	
	/* Restaurant */
	public boolean		printAmountByCover;
	public boolean		printCoverNumber;
	public boolean		printVoucherAlias;

	/** When the Pos Manager use Left Zeros in the pos total serie */
	public boolean 		useLeftZerosInReceiptNumber = false;	
	/** Number of digits used to print the document number layout */
	public int	digitCountInReceiptNumber = 0;	

	/** When the POS Manager verifies that there are few numbers left to reach the last available fiscal number. */
	public boolean 	showWarningWhenFewNumbersLeft = false;	
	public boolean 	showWarningWhenFewDaysLeft = false;

	/** Amount of dais or number of numbers before the warning show up. Setting used together with the setting  showWarningWhenFewNumbersLeft */
	public int 		daysLeftBeforeWarning = 0;		
	public int 		numbersLeftBeforeWarning = 0;
	public boolean 		useLaBoscanaInvoice = false;
	/** If true, the Invoices will have the same format as Tickets. */
	public boolean 		useTousInvoice = false;

	/** If true, Invoices will have a generic A4 format. */
	public boolean 		useGenericA4Invoice = false;
	/**
	 * Copy counts per document kind, read from intValue of ids 165 (tickets) through 173
	 * (drive-thru), one id per field in the order declared here; they stay 0 when no record is
	 * given.
	 */
	public int copiesForTicket;
	public int copiesForInvoice;
	public int copiesForTicketReturn;
	public int copiesForInvoiceReturn;
	public int copiesForInvitation;
	public int copiesForSubTotal;
	public int copiesForDelivery;
	public int copiesForTakeAway;
	public int copiesForDriveThru;
	
	/* currency */
	public boolean 		printWithOtherCurrency;
	/**
	 * Read from intValue of id 181 and paired with printWithOtherCurrency from id 180.
	 */
	public int 			otherCurrency;
	public int fastTotalPaymentMean;
	public int fastTotalTwoPaymentMean;

	/**
	 * A separate setting from printDeliveryQR: this one comes from id 200 and starts false, while
	 * printDeliveryQR comes from id 208 and starts true.
	 */
	private boolean		printDeliverQR;
	private boolean		printKitchenQR;
	


	/**
	 * Leaves every setting at its declared default and both lists empty; decodeParameters is what
	 * loads real values.
	 */
	public PosTypeConfiguration() {
	}

	
	public String getDocumentNameForInvoice() {
		return this.documentNameForInvoice == null? "":this.documentNameForInvoice;
	}

	private void setDocumentNameForInvoice(String documentNameForInvoice) {
		this.documentNameForInvoice = documentNameForInvoice;
	}

	public String getDocumentNameForSubtotal() {
		return this.documentNameForSubtotal == null? "":this.documentNameForSubtotal;
	}

	private void setDocumentNameForSubtotal(String documentNameForSubtotal) {
		this.documentNameForSubtotal = documentNameForSubtotal;
	}

	public String getDocumentNameForInvitation() {
		return this.documentNameForInvitation == null? "":this.documentNameForInvitation;
	}

	private void setDocumentNameForInvitation(String documentNameForInvitation) {
		this.documentNameForInvitation = documentNameForInvitation;
	}

	public String getDocumentNameForPurchases() {
		return this.documentNameForPurchases == null? "":this.documentNameForPurchases;
	}

	private void setDocumentNameForPurchases(String documentNameForPurchases) {
		this.documentNameForPurchases = documentNameForPurchases;
	}

	public String getDocumentNameForCashIn() {
		return this.documentNameForCashIn == null? "":this.documentNameForCashIn;
	}

	private void setDocumentNameForCashIn(String documentNameForCashIn) {
		this.documentNameForCashIn = documentNameForCashIn;
	}

	public String getDocumentNameForCashOut() {
		return this.documentNameForCashOut == null? "":this.documentNameForCashOut;
	}

	private void setDocumentNameForCashOut(String documentNameForCashOut) {
		this.documentNameForCashOut = documentNameForCashOut;
	}

	/**
	 * Set by id 119 or by the public setter; null reads back as "".
	 */
	public String getDocumentName() {
		return this.documentName == null? "":this.documentName;
	}

	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}

	/**
	 * Maps a document type code to its configured name: 1 is sale, 2 is invoice, 3 and 4 both use
	 * the return name, 5 purchases, 6 non-printed, 7 invitation, and 39 is looked up through
	 * MsgCloud. Any other code starts from "". For example, docType 2 with no invoice name set
	 * gives "" from the getter, so the translation for 2 is returned; docType 8 always takes the
	 * translation path.
	 */
	public String getDocumentNameForDoctype(int docType) {
		String documentName;
		
		switch(docType) {
			case 1:		documentName = getDocumentNameForSale();                break;
			case 2:		documentName = getDocumentNameForInvoice();             break;
			case 3:
			case 4:		documentName = getDocumentNameForReturn();              break;
			case 5:		documentName = getDocumentNameForPurchases();           break;
			case 6:		documentName = getDocumentNameForNoPrintedDocuments();  break;
			case 7:		documentName = getDocumentNameForInvitation();          break;
			case 39:	documentName = MsgCloud.getMessage("OrderAtTable");     break;
			default:	documentName = "";                                      break;
		}
		
		// Trimming means a name made only of spaces also counts as unset; the null check covers
		// the MsgCloud result, because the document-name getters never return null.
		if (documentName == null || documentName.trim().isEmpty()){
			documentName = DocumentType.getDocumentTypeTranslation(docType);
		}
		
		return documentName;
	}
	
	/**
	 * Set from intValue of id 201 or through the public setter.
	 */
	private int			markLinesPendingToDeliver;
 
	public int getMarkLinesPendingToDeliver() {
		return markLinesPendingToDeliver;
	}
 
	public void setMarkLinesPendingToDeliver(int markLinesPendingToDeliver) {
		this.markLinesPendingToDeliver = markLinesPendingToDeliver;
	}

	public boolean isPrintDeliverQR() {
		return printDeliverQR;
	}

	private void setPrintDeliverQR(boolean printDeliverQR) {
		this.printDeliverQR = printDeliverQR;
	}

	public boolean isPrintDeliveryQR() {
		return printDeliveryQR;
	}

	private void setPrintDeliveryQR(boolean printDeliveryQR) {
		this.printDeliveryQR = printDeliveryQR;
	}

	public boolean isPrintKitchenQR() {
		return printKitchenQR;
	}

	private void setPrintKitchenQR(boolean printKitchenQR) {
		this.printKitchenQR = printKitchenQR;
	}
	
	/**
	 * Creates the ServiceCharge on first call and keeps it, so decodeParameters can write ids 70
	 * to 75 through this getter in any order without a null check.
	 */
	public ServiceCharge getServiceCharge()
	{
		if (this.serviceCharge == null)
			this.serviceCharge = new ServiceCharge();
		return this.serviceCharge;
	}
	
	/**
	 * Does not create the object, unlike getServiceCharge; it is false when no service charge
	 * record was decoded and getServiceCharge was never called.
	 */
	public boolean isServiceChargeEnabled()
	{
		return this.serviceCharge != null && this.serviceCharge.isEnabled;
	}

	/**
	 * Applies records in list order; for scalar settings a later record with the same id
	 * overwrites an earlier one, while ids 221 to 226 append to a list. A null or empty list
	 * changes nothing, so the object keeps its current values. Values are only added or
	 * overwritten: settings absent from the list keep whatever they held before the call.
	 */
	public void decodeParameters(List<SystemParameterRecord> parameters)
	{
		if (parameters != null && parameters.size() > 0)
		{
			for (SystemParameterRecord systemParameterRecord : parameters)
			{
				switch (systemParameterRecord.configurationId)
				{
				case 60:
					this.useTip = systemParameterRecord.booleanValue;
					break;
				case 61:
					this.applyAutoTip = systemParameterRecord.booleanValue;
					break;
				case 62:
					this.tipPercentage = systemParameterRecord.decimalValue;
					break;
				case 63:
					this.suggestedTipPercentage1 = systemParameterRecord.decimalValue;
					break;
				case 64:
					this.suggestedTipPercentage2 = systemParameterRecord.decimalValue;
					break;
				case 65:
					this.suggestedTipPercentage3 = systemParameterRecord.decimalValue;
					break;
				case 66:
					this.printSuggestedTipsSubtotal = systemParameterRecord.booleanValue;
					break;
				case 67:
					this.acceptAdditionalTips = systemParameterRecord.booleanValue;
					break;			
				case 68:
					this.calculateBeforeTaxes = systemParameterRecord.booleanValue;
					break;
					
				case 70:
					// The first of ids 70 to 75 creates the ServiceCharge through
					// getServiceCharge, which in turn makes isServiceChargeEnabled look at the
					// isEnabled flag.
					getServiceCharge().isEnabled = systemParameterRecord.booleanValue;
					break;
				case 71:
					getServiceCharge().percentage1 = systemParameterRecord.decimalValue;
					break;
				case 72:
					getServiceCharge().percentage2 = systemParameterRecord.decimalValue;
					break;
				case 73:
					getServiceCharge().coverCountForPercentage2 = systemParameterRecord.intValue;
					break;
				case 74:
					getServiceCharge().applyBeforeDiscount = systemParameterRecord.booleanValue;
					break;
				case 75:
					getServiceCharge().taxId = systemParameterRecord.intValue;
					break;
					
				case 80:
					this.useRoomScreen = systemParameterRecord.booleanValue;
				    break;
				    
				case 90:
					// Stores only the raw flag; useRoomScreenAsMain() combines it with id 80.
					this.useRoomScreenAsMain = systemParameterRecord.booleanValue;
				    break;

					case 91:
						this.useScheduleScreenAsMain = systemParameterRecord.booleanValue;
						break;

				case 92:
					 this.singleSaleBySeller = systemParameterRecord.booleanValue;
						break;
				case 100:
					 this.askForCovers = systemParameterRecord.booleanValue;
						break;
					
				case 110:
					this.lockSalesBySeller = systemParameterRecord.booleanValue;
					break;

				case 111:
					this.totalizationLocked = systemParameterRecord.booleanValue;
					break;

				case 115:
					this.applyDiscountAfterTaxes = systemParameterRecord.booleanValue;
					break;
					
				case 116:
					this.customerPayDiscountTaxes = systemParameterRecord.booleanValue;
					break;
					
				case 117:
					this.useLeftZerosInReceiptNumber = systemParameterRecord.booleanValue;
					break;
				
				case 118:
					this.digitCountInReceiptNumber = systemParameterRecord.intValue;
					break;
				
				case 119:
					this.documentName = systemParameterRecord.stringValue;
					break;
				
				case 120:
					this.showWarningWhenFewNumbersLeft = systemParameterRecord.booleanValue;
					break;
					
				case 121:
					this.numbersLeftBeforeWarning = systemParameterRecord.intValue;
					break;
					
				case 122:
					this.printTotalCash = systemParameterRecord.booleanValue;
					break;	
				
				case 123:
					this.showWarningWhenFewDaysLeft = systemParameterRecord.booleanValue;
					break;
					
				case 124:
					this.daysLeftBeforeWarning = systemParameterRecord.intValue;
					break;
				case 125:
					this.useNoPrintSerie = systemParameterRecord.booleanValue;
					break;
					
				case 126:
					this.allowCashCountWithSalesOnHold = systemParameterRecord.booleanValue;
					break;

				case 127:
					this.printComments = systemParameterRecord.booleanValue;
					break;

				case 128:
					this.printControlPresenceReceipt = systemParameterRecord.booleanValue;
					break;
					
				case 129:
					this.filterDishesByPriceList = systemParameterRecord.booleanValue;
					break;
					
				case 130:
					this.useInactivityTimeOut = systemParameterRecord.booleanValue;
					break;
					
				case 131:
					this.inactivityDuration = systemParameterRecord.intValue;
					break;
	
				case 132:
					this.logoutAfterTotal = systemParameterRecord.booleanValue;
					break;
	
				case 133:
					this.printKitchenLinesOnMarchOrder = systemParameterRecord.booleanValue;
					break;
					
				case 134:
					// Routed through the private setter because the field is private; the
					// decimalValue is kept as a double.
					setMinAmountToPrint(systemParameterRecord.decimalValue);
					break;					
					
				case 135:
					setMaxTiquetAmount(systemParameterRecord.decimalValue);
					break;
					
				case 136:
					this.allowSendOrderSentYet = systemParameterRecord.booleanValue;
					break;	
					
				case 137:
					this.filterModifiersByModifierPrice = systemParameterRecord.booleanValue;
					break;
			
				case 140:
					this.roundTotal = systemParameterRecord.intValue;
					break;
						
				case 142:
					this.allowWorkWithoutConnection = systemParameterRecord.booleanValue;
					break;	
					
				case 143:
					this.totalizeOnCustomerScreen = systemParameterRecord.booleanValue;
					break;	
				case 145:
					// Document names for each doctype go through private setters from stringValue;
					// ids 145 to 153 cover returns, sales, invoices, subtotals, invitations,
					// purchases, cash in and cash out.
					this.setDocumentNameForReturn(systemParameterRecord.stringValue);
					break;
					
				case 146:
					this.setDocumentNameForSale(systemParameterRecord.stringValue);
					break;
				
				case 148:
					this.setDocumentNameForInvoice(systemParameterRecord.stringValue);
					break;
				case 149:
					this.setDocumentNameForSubtotal(systemParameterRecord.stringValue);
					break;
				case 150:
					this.setDocumentNameForInvitation(systemParameterRecord.stringValue);
					break;

				case 151:
					this.setDocumentNameForPurchases(systemParameterRecord.stringValue);
					break;
				case 152:
					this.setDocumentNameForCashIn(systemParameterRecord.stringValue);
					break;
				case 153:
					this.setDocumentNameForCashOut(systemParameterRecord.stringValue);
					break;
				case 160:
					this.maxLinesCount = systemParameterRecord.intValue;
					break;
					
				case 161:
					this.groupSaleLines = systemParameterRecord.booleanValue;
					break;
					
				case 162:
					this.useCloudProducts = systemParameterRecord.booleanValue;
					break;
					
				case 165:
					this.copiesForTicket = systemParameterRecord.intValue;
					break;
				
				case 166:
					this.copiesForInvoice = systemParameterRecord.intValue;
					break;
					
				case 167:
					this.copiesForTicketReturn = systemParameterRecord.intValue;
					break;
				
				case 168:
					this.copiesForInvoiceReturn = systemParameterRecord.intValue;
					break;
					
				case 169:
					this.copiesForInvitation = systemParameterRecord.intValue;
					break;
					
				case 170:
					this.copiesForSubTotal = systemParameterRecord.intValue;
					break;
					
				case 171:
					this.copiesForDelivery = systemParameterRecord.intValue;
					break;
					
				case 172:
					this.copiesForTakeAway = systemParameterRecord.intValue;
					break;
					
				case 173:
					this.copiesForDriveThru = systemParameterRecord.intValue;
					break;
					
				case 180:
					this.printWithOtherCurrency = systemParameterRecord.booleanValue;
					break;
					
				case 181:
					this.otherCurrency = systemParameterRecord.intValue;
					break;
					
				case 190:
					this.fastTotalPaymentMean = systemParameterRecord.intValue;
					break;
					
				case 191:
					this.showTenderedAndChange = systemParameterRecord.booleanValue;
					break;
					
				case 192:
					// The only id whose value is parsed rather than copied; see
					// fillAvailableServiceTypes for how the six flags are read.
					fillAvailableServiceTypes(systemParameterRecord);
					break;
					
				case 193:
					this.selectServiceTypeOnTotal = systemParameterRecord.booleanValue;
					break;
					
				case 194:
					this.fastTotalEnabled = systemParameterRecord.booleanValue;
					break;
					
				case 195:
					this.useMixAndMatch = systemParameterRecord.booleanValue;
					break;
				
				case 196:
					this.allowFreeProducts= systemParameterRecord.booleanValue;
					break;
				
				case 197:
					this.autoAssignAliasSaleOnHold = systemParameterRecord.booleanValue;
					break;

				case 200:
					// Id 200 and id 208 fill two different QR flags (printDeliverQR and
					// printDeliveryQR); they are not aliases.
					setPrintDeliverQR(systemParameterRecord.booleanValue);
					break;

				case 201:
					setMarkLinesPendingToDeliver(systemParameterRecord.intValue);
					break;
					
				case 202:
					this.useLaBoscanaInvoice = systemParameterRecord.booleanValue;
					break;
				
				case 203:
					this.askForUnitsInInventory = systemParameterRecord.booleanValue;
					break;
					
				case 204:
					this.showReadingSalesScreen = systemParameterRecord.booleanValue;
					break;
					
				case 205:
					this.selectDocTypeOnTotalize = systemParameterRecord.booleanValue;
					break;
					
				case 206:
					setPrintKitchenQR(systemParameterRecord.booleanValue);
					break;
					
				case 207:
					this.useTousInvoice = systemParameterRecord.booleanValue;					
					break;
					
				case 208:
					setPrintDeliveryQR(systemParameterRecord.booleanValue);
					break;
				case 209:
					this.useGenericA4Invoice = systemParameterRecord.booleanValue;
					break;
				case 210:
					this.printVoucherAlias = systemParameterRecord.booleanValue;					
					break;
					
				case 211:
					this.printCoverNumber = systemParameterRecord.booleanValue;					
					break;
					
				case 212:
					this.printAmountByCover = systemParameterRecord.booleanValue;					
					break;
					
				case 213:
					this.useConsumptionsInLocalServer = systemParameterRecord.booleanValue;
					break;
					
				case 214:
					this.showQRTotalHiOrder = systemParameterRecord.booleanValue;
					break;
				
				case 215:
					this.showReceiptGridByDefault = systemParameterRecord.booleanValue;
					break;
					
				case 216:
					this.askForUnitsInTransfer = systemParameterRecord.booleanValue;
					break;
				
				case 220:
					this.defaultServiceType = systemParameterRecord.intValue;
					break;
					
				/* Price list per service type (service types 1 to 6) */
				case 221:
					// Each of ids 221 to 226 fixes the service type number (1 to 6) and stores the
					// record's intValue and stringValue with it. Entries are appended, never
					// replaced, so two records for the same id, or a second decodeParameters call,
					// leave two entries for that service type.
					this.priceListByServiceType.add(new ServiceTypePriceList(
							1,
							systemParameterRecord.intValue,
							systemParameterRecord.stringValue));
					break;
					
				case 222:
					this.priceListByServiceType.add(new ServiceTypePriceList(
							2,
							systemParameterRecord.intValue,
							systemParameterRecord.stringValue));
					break;
					
				case 223:
					this.priceListByServiceType.add(new ServiceTypePriceList(
							3,
							systemParameterRecord.intValue,
							systemParameterRecord.stringValue));
					break;
					
				case 224:
					this.priceListByServiceType.add(new ServiceTypePriceList(
							4,
							systemParameterRecord.intValue,
							systemParameterRecord.stringValue));
					break;
					
				case 225:
					this.priceListByServiceType.add(new ServiceTypePriceList(
							5,
							systemParameterRecord.intValue,
							systemParameterRecord.stringValue));
					break;
					
				case 226:
					this.priceListByServiceType.add(new ServiceTypePriceList(
							6,
							systemParameterRecord.intValue,
							systemParameterRecord.stringValue));
					break;
					
				case 227:
					this.allowSellWithoutStock = systemParameterRecord.booleanValue;
					break;
					
				case 228:
					this.fastTotalTwoEnabled = systemParameterRecord.booleanValue;
					break;
					
				case 229:
					this.fastTotalTwoPaymentMean = systemParameterRecord.intValue;
					break;
					
				case 230:
					this.pauseAfterProductNotFound = systemParameterRecord.booleanValue;
					break;
					
				case 231:
					this.splitPositiveAndNegativeDocs = systemParameterRecord.booleanValue;
					break;
					
				case 232:
					this.showPricesInProductGrid = systemParameterRecord.booleanValue;
					break;

				// Ids that are not listed are ignored, so unknown settings leave the object
				// unchanged.
				default:
					break;
				}
			}
		}
	}
	
	
	/**
	 * Reads the six service type flags from the record, first from stringValue and otherwise from
	 * intValue. stringValue must not be null, because its length is taken before anything else.
	 */
	private void fillAvailableServiceTypes(SystemParameterRecord parameter)
	{
		// Primary path: a six-character string that parses as an integer. For example, "101001"
		// adds 1, 3 and 6, and "000000" adds nothing. This path appends without clearing, so
		// earlier entries remain.
		int count = parameter.stringValue.length();
		boolean ok = false;
		
		if(count == 6)
		{
			try
			{
				// Used only as a check; the parsed number is discarded. A NumberFormatException,
				// for example from "10a001", sends control to the fallback path.
				Integer.valueOf(parameter.stringValue);
				
				ok = true;
				for(int i = 0; i < 6; i++)
				{
					if(parameter.stringValue.charAt(i) == '1')
					{
						this.availableServiceTypes.add(Integer.valueOf(i+1));
					}
				}
			}
			catch(NumberFormatException exc)
			{
				ok = false;
			}
		}
		
		if(!ok)
		{
			// Fallback path: the intValue is padded with leading zeros to six characters. For
			// example, 101 becomes "000101" and gives service types 4 and 6. For a value longer
			// than six digits, only its first six characters are examined.
			String param = String.valueOf(parameter.intValue);

			while(param.length() < 6)
			{
				param = "0" + param;
			}
			
			// Unlike the primary path, this path clears the list first, so the result reflects
			// only this record.
			this.availableServiceTypes.clear();
			for(int i = 0; i < 6; i++)
			{
				if(param.charAt(i) == '1')
				{
					this.availableServiceTypes.add(Integer.valueOf(i+1));
				}
			}
		}
	}
}
