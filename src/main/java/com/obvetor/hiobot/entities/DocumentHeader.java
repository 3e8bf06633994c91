/*
 * Holds the header data of a commercial document (identity, numbering, location, customer,
 * currency, totals, dates and split state) and maps it to and from XML with the Simple XML
 * framework. Dates, times and UUIDs live in typed fields that are not annotated, each mirrored by
 * an annotated coded string field. prepare fills the strings before writing, commit decodes them
 * into the typed fields after reading, and release clears them once writing is done. Most getters
 * turn null into "", zero or an empty list. assign and the copy constructor copy a chosen subset
 * of fields, and the formatting helpers render amounts through the attached Currency.
 */
package com.obvetor.hiobot.entities;

import com.obvetor.common.entities.Currency;
import com.obvetor.common.entities.DocumentEntity;
import com.obvetor.common.entities.ServiceCharge;
import com.obvetor.common.entities.Shop;
import com.obvetor.common.services.ESerializationError;
import com.obvetor.common.utils.DateUtils;
import com.obvetor.common.utils.DecimalUtils;
import com.obvetor.common.utils.XmlDataUtils;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Complete;
import org.simpleframework.xml.core.Persist;

/**
 * With strict set to false, unknown XML elements are ignored on read. Because every element is
 * declared with required false, any that are missing leave the field at its Java default.
 */
@Root(strict = false)
public class DocumentHeader extends DocumentEntity {

	private static final long serialVersionUID = -7832440050904507559L;
	@Element(required = false)
	public int documentKind = 0;
	@Element(required = false)
	public int documentTypeId;
	@Element(required = false)
	public String alias;
	@Element(required = false)
	public int areaId;
	@Element(required = false)
	public int shopId;
	@Element(required = false)
	public int posId;
	@Element(required = false)
	public int originPosId;
	@Element(required = false)
	public int posNumber;
	@Element(required = false)
	private String serie;
	@Element(required = false)
	public int number;
	@Element(required = false)
	public int serviceNumber;
	@Element(required = false)
	public String controlCode;
	@Element(required = false)
	public String blockToPrint;
	@Element(required = false)
	public byte[] ticketToPrint;
	@Element(required = false)
	public String isoDocumentId;
	/**
	 * This field has no annotation, so it is never written to or read from XML; it is set only
	 * through setSourceISODocumentId.
	 */
	private String sourceISODocumentId;
	@Element(required = false)
	public int z;
	/**
	 * This is the XML form of startDate. prepare encodes it, commit decodes it back and then nulls
	 * it, and release nulls it after writing. Every other coded field below follows the same
	 * cycle, so a new typed date field needs changes to all three methods.
	 */
	@Element(required = false)
	private String codedStartDate = null;
	private Timestamp startDate;
	@Element(required = false)
	private String codedDate = null;
	private Date date;
	@Element(required = false)
	private String codedTime = null;
	private Time time;
	public String posAlias;
	public int priceListId;
	public String priceListName = "";
	@Element(required = false)
	public Integer customerId;
	@Element(required = false)
	public int cashierId;
	@Element(required = false)
	public int currencyId;
	@Element(required = false)
	public int transferWarehouseId;
   @Element(required = false)
	public String transferWarehouseName;
	@Element(required = false)
	public int wareHouseId;
   @Element(required = false)
	public String wareHouseName;
   @Element(required = false)
	public int destinationWarehouseId;
   @Element(required = false)
	public String destinationWarehouseName;
   @Element(required = false)
	public double exchangeRate;
	@Element(required = false)
	public boolean isTaxIncluded;
	@Element(required = false)
	public boolean isSubTotalized;
	@Element(required = false)
	public long numericId;
	@Element(required = false)
	public long version;
	@Element(required = false)
	public int printCount;
	@Element(required = false)
	private BigDecimal discountPercentage;
	@Element(required = false)
	private BigDecimal discountByAmount;
	@Element(required = false)
	private BigDecimal serviceChargePercentage;
	@Element(required = false)
	public boolean serviceChargeBeforeDiscounts;
	/**
	 * This field is not annotated, so it is not part of the XML. It is set by checkServiceCharge,
	 * and assign copies it deeply.
	 */
	public ServiceCharge serviceCharge;
	@Element(required = false)
	private BigDecimal taxesAmount;
	@Element(required = false)
	private BigDecimal netAmount;
	/**
	 * This field is not annotated, so it is not carried through XML. getTotalRounding reads it as
	 * zero when it is null.
	 */
	private BigDecimal totalRounding;
	@Element(required = false)
	public BigDecimal totalLinesDiscount;
	@Element(required = false)
	public BigDecimal totalLinesDiscountWithTaxes;
	@Element(required = false)
	public BigDecimal totalHeaderDiscount;
	@Element(required = false)
	public BigDecimal totalHeaderDiscountWithTaxes;
	@Element(required = false)
	public boolean isClosed;
	@Element(required = false)
	public boolean canModify = false;
	@Element(required = false)
	public int roomId;
	@Element(required = false)
	public String tableName;
	@Element(required = false)
	public int tableId;
	@Element(required = false)
	public int serviceTypeId;
	public boolean isBar = false;
	public UUID splitId = null;
	@Element(required = false)
	public int splitNumber;
	@Element(required = false)
	private String codedSplitId = null;
	@Element(required = false)
	private String codedSourceSaleId = null;
	public UUID sourceSaleId = null;
	@Element(required = false)
	public int cashType;
	@Element(required = false)
	private String resolutionNumber;
	@Element(required = false)
	private String codedResolutionDate = null;
	private Timestamp resolutionDate;
	@Element(required = false)
	public int serieResolutionStateId;
	@Element(required = false)
	public String channelLocation;
	@Element(required = false)
	public boolean isSynchronized = false;
	@Element(required = false)
	public boolean modifyAfterImport = false;
	@Element(required = false)
	public int channelId;
	@Element(required = false)
	public String channelName;
	@Element(required = false)
	public boolean locked = false;
	public boolean isPriceListFixed = false;
	public boolean isPriceListFixesByAPI = false;
	@Element(required = false)
	public boolean isDuplicated = false;
	public boolean isHiddenCost = false;
	@Element(required = false)
	public String contactName;
	@Element(required = false)
	public Integer contactId;
	@Element(required = false)
	public int sourceCashBoxId;
	@Element(required = false)
	public int targetCashBoxId;
	@Element(required = false)
	public boolean isRoomCharge = false;
	@Element(required = false)
	private String calculateOptions;
	@Element(required = false)
	public boolean applyDiscountAfterTaxes = false;
	@Element(required = false)
	public BigDecimal taxExemption;
	@Element(required = false)
	public boolean customerPayDiscountTaxes = false;
	public boolean billWithoutTaxes;
	@Element(required = false)
	public boolean isModifiedOffLine;
	@Element(required = false)
	private String codedOffLineEditTime = null;
	private Timestamp offLineEditTime;
	@Element(required = false)
	private String codedOffLineExitTime = null;
	private Timestamp offLineExitTime;
	@Element(required = false)
	public int offLineEditPosId;
	@Element(required = false)
	public int offLineEditSellerId;
	@Element(required = false)
	public int ownerPosId;
	@Element(required = false)
	public int deliveryAddressId;
	@Element(required = false)
	public int deliveryStateId;
	@Element(required = false)
	private String codedDeliveryDate = null;
	private Timestamp deliveryDate;
	@Element(required = false)
	public String observations;
	@Element(required = false)
	public String offerCoupon;
	private BigDecimal totalSavings;
	@Element(required = false)
	public BigDecimal minAmount;
	@Element(required = false)
	public BigDecimal maxAmount;
	@Element(required = false)
	public boolean isDelivered;
	@Element(required = false)
	private String hubSaleLocator;
	@Element(required = false)
	public int hubSaleStateId;
	@Element(required = false)
	public boolean isDocumentPending;
	@Element(required = false)
	public boolean isLocked;
	@Element(required = false)
	public long documentCloudId;
	@Element(required = false)
	private String codedDocumentDate = null;
	private Date documentDate;
	@Element(required = false)
	public Integer providerId;
	@Element(required = false)
	public String referenceDoc;
	@Element(required = false)
	public String resolutionNumberOfReturn;
	@Element(required = false)
	public String serieNumberOfReturn;
	@Element(required = false)
	public String cashOutReason;
	@Element(required = false)
	public int cashOutReasonId;
	@Element(required = false)
	public String serieNumberOfInvoicedDoc;
	public String barNumber;
	@Element(required = false)
	public int confirmationTimeOut;
	@Element(required = false)
	public boolean isPortalRestSale = false;
	
	@Element(required = false)
	public String orderTicketNumbers; //Números de tickets maestros que se generaron para transmitir la orden, Ejemplo: 1-4-23-24 
	@Element(required = false)
	private String sentOrders;
	/**
	 * Nested headers are serialized recursively as full DocumentHeader elements. The list stays
	 * null until getParents, getChildren or deserialization creates it.
	 */
	@ElementList(required = false)
	private List<DocumentHeader> parents;
	@ElementList(required = false)
	private List<DocumentHeader> children;
	public String cashBoxMovementDescription;
	@Element(required = false)
	public int coverCount;
	@Element(required = false)
	public String posSerialNumber;
	@Element(required = false)
	public int synchPosId;
	@Element(required = false)
	public int orderNumber; //Número de la orden generada en el aplicativo
	@Element(required = false)
	public int targetNumber; //Número de orden de cambio
	@Element(required = false)
	public String targetSerie; //Serie de orden de cambio
	@Element(required = false)
	public boolean orderPrepared;
	@Element(required = false)
	public String deliveryLocator; //localizador de la venta del delivery
	
	@Element(required = false)
	public Integer cardId;
	@Element(required = false)
	public String loyaltyCardNumber; 
	@Element(required = false)
	public String originLabel;
	
   //Pagos fijos
    public String fixedPaymentMean;
    @Element(required = false)
    public BigDecimal fixedPaymentMeanAmount;
    @Element(required = false)
    public int fixedPaymentMeanId;
    
    @Element(required = false)
    public boolean hasOtherSplits;
    
  /**
   * Several constants share values: 1 to 3 with SHOP, PROVIDER and CUSTOMER versus
   * SUBTOTAL_REQUESTED, PAYMENT_REQUESTED and PAYING, and likewise 4, 5 and 6. A raw int therefore
   * cannot tell which constant was meant.
   */
  public static final int SHOP = 1;
  public static final int PROVIDER = 2;
  public static final int CUSTOMER = 3;
  public static final int CUSTOMER_SHOWN = 4;
  public static final int DATE = 4;
  public static final int TAKE_NOTE = 5;
  public static final int SERIE = 5;
  public static final int NUMBER = 6;
  public static final int TQUIOSK_SUBTOTAL = 6;
  public static final int SUBTOTAL_REQUESTED = 1;
  public static final int PAYMENT_REQUESTED = 2;
  public static final int PAYING = 3;

  public DocumentHeader() {
  }

  /**
   * With a null source, the new header keeps every field default.
   */
  public DocumentHeader(DocumentHeader aDocumentHeader) {
    if (aDocumentHeader != null)
      assign(aDocumentHeader);
  }
  
  public String getAlias() {
    return (alias == null) ? "" : alias;
  }
  
  /**
   * Unlike getAlias(), a null alias returns null here. Longer aliases are cut to aLength
   * characters, so "Terrace" with 3 gives "Ter". A negative aLength makes substring throw whenever
   * the alias is not null.
   */
  public String getAlias(int aLength) {
    
    if (alias == null)
      return null;
    else if (alias.length() <= aLength)
      return alias;
    else
      return alias.substring(0, aLength);
    
  }

  public String getHubSaleLocator() {
    return (hubSaleLocator == null) ? "" : hubSaleLocator;
  }

  public void setHubSaleLocator(String aHubSaleLocator) {
    hubSaleLocator = aHubSaleLocator;
  }

  public String getSerie() {
    return (serie == null) ? "" : serie;
  }

  public void setSerie(String aSerie) {
    serie = aSerie;
  }

  /**
   * The serie is empty when null, so serie "A" with number 15 gives "A-15", and a null serie gives
   * "-15".
   */
  public String getSerieAndNumber() {
	  return getSerie() + "-" + String.valueOf(number);
  }
  
  public String getControlCode() {
    return (controlCode == null) ? "" : controlCode;
  }
  
  /** 
   * Identificador ISO del documento
   */
  public String getIsoDocumentId() {
	  return (isoDocumentId == null) ? "" : isoDocumentId;
  }
  
  /** 
   * Identificador ISO del documento de origen
   */
  public String getSourceISODocumentId() {
	  return (sourceISODocumentId == null) ? "" : sourceISODocumentId;
  }

  public void setSourceISODocumentId(String aSourceISODocumentId) {
	  sourceISODocumentId = aSourceISODocumentId;
  }
  
  public void setBlockToPrint(String aBlockToPrint) {
    // Text is capped at 4000 characters: a 4500-character block keeps only its first 4000. assign
    // copies the field directly and skips this cap.
    if (aBlockToPrint != null && aBlockToPrint.length() > 4000)
      blockToPrint = aBlockToPrint.substring(0, 4000);
    else
      blockToPrint = aBlockToPrint;  
  }
  
  public String getBlockToPrint() {
    return (blockToPrint == null) ? "" : blockToPrint;
  }
  
  /**
   * Indica si el documento tiene un ticket predefinido que se puede imprimir
   */
  public boolean hasTicketToPrint() {
	  // An empty array counts as no ticket, the same as null.
	  return (ticketToPrint != null) && (ticketToPrint.length > 0);
  }
  
  public Timestamp getStartDate() {
    return startDate;
  }
  
  /**
   * A new Timestamp is built from the millisecond value, so the header does not keep the caller's
   * Date object. Passing null clears the field. The other java.util.Date setters follow the same
   * pattern.
   */
  public void setStartDate(java.util.Date aStartDate) {
    startDate = (aStartDate != null) ? new Timestamp(aStartDate.getTime()) : null;
  }
  
  /**
   * This field is declared here rather than with the other coded fields, but it follows the same
   * prepare, commit and release cycle for takeOrderDate.
   */
  @Element(required = false)
  private String codedTakeOrderDate = null;
  private Timestamp takeOrderDate; 
  
  public Timestamp getTakeOrderDate() {
	    return takeOrderDate;
	}
	  
  public void setTakeOrderDate(java.util.Date aTakeOrderDate) {
	  takeOrderDate = (aTakeOrderDate != null) ? new Timestamp(aTakeOrderDate.getTime()) : null;
  }

  public Date getDate() {
    return date;
  }
  
  public void setDate(java.util.Date aDate) {
    date = (aDate != null) ? new java.sql.Date(aDate.getTime()) : null;
  }
  
  public Time getTime() {
    return time;
  }
  
  public void setTime(java.util.Date aTime) {
    time = (aTime != null) ? new java.sql.Time(aTime.getTime()) : null;
  }
  
  public BigDecimal getMinAmount() {
    return (minAmount == null) ? BigDecimal.ZERO : minAmount;
  }
  
  public BigDecimal getMaxAmount() {
    return (maxAmount == null) ? BigDecimal.ZERO : maxAmount;
  }
  
  public Timestamp getDeliveryDate() {
	    return deliveryDate;
	}
	  
  public void setDeliveryDate(java.util.Date aDeliveryDate) {
	  deliveryDate = (aDeliveryDate != null) ? new Timestamp(aDeliveryDate.getTime()) : null;
 }
  
  public int getProviderId() {
      return (providerId == null) ? 0 : providerId.intValue();
  }

  public Date getDocumentDate() {
    return documentDate;
  }
  
  public void setDocumentDate(java.util.Date aDocumentDate) {
	  documentDate =  (aDocumentDate != null) ? new java.sql.Date(aDocumentDate.getTime()) : null;
  }
  
  public BigDecimal getTaxesAmount() {
	    return (taxesAmount == null) ? BigDecimal.ZERO : taxesAmount;
	  }

  public void setTaxesAmount(BigDecimal aTaxesAmount) {
	   taxesAmount = aTaxesAmount;
  }
  
  public BigDecimal getNetAmount() {
	  return (netAmount == null) ? BigDecimal.ZERO : netAmount;
	}

 public void setNetAmount(BigDecimal aNetAmount) {
	    netAmount = aNetAmount;
 }
 
  public BigDecimal getTotalRounding() {
	  return (totalRounding == null) ? BigDecimal.ZERO : totalRounding;
  }

  public void setTotalRounding(BigDecimal aTotalRounding) {
	    totalRounding = aTotalRounding;
  }
  
  public boolean hasTaxExemption() {
	  return (taxExemption != null) && (taxExemption.compareTo(BigDecimal.ZERO) > 0);
  }
  
  public void clearLoyaltyCard() {
	  loyaltyCardNumber = null;
	  cardId = null;
  }
  
  public BigDecimal getDiscountPercentage() {
    return (discountPercentage == null) ? BigDecimal.ZERO : discountPercentage;
  }

  public void setDiscountPercentage(BigDecimal aDiscountPercentage) {
    discountPercentage = aDiscountPercentage;
  }

  public BigDecimal getDiscountByAmount() {
	  return (discountByAmount == null) ? BigDecimal.ZERO : discountByAmount;
  }

  public void setDiscountByAmount(BigDecimal aDiscountByAmount) {
	    discountByAmount = aDiscountByAmount;
  }

  public Integer getHubSaleStateId() {
	  // A value of 0 is reported as null and any other value is boxed. The setter stores the int
	  // as given, so setting 0 later reads back as null.
	  return (hubSaleStateId == 0) ? null : hubSaleStateId;
  }

  public void setHubSaleStateId(int aHubSaleStatusId) {
    hubSaleStateId = aHubSaleStatusId;
  }
  
  public boolean isInvoice() {
	  // Returns true only for type ids 2 and 4.
	  return (documentTypeId == 2) || (documentTypeId == 4);
	 }
  
  public Timestamp getOffLineEditTime() {
	    return offLineEditTime;
	  }

	  public void setOffLineEditTime(java.util.Date aOffLineEditTime) {
		  offLineEditTime =  (aOffLineEditTime != null) ? new Timestamp(aOffLineEditTime.getTime()) : null;
	  }
  
	  public Timestamp getOffLineExitTime() {
		    return offLineExitTime;
		  }

		  public void setOffLineExitTime(java.util.Date aOffLineExitTime) {
			  offLineExitTime =  (aOffLineExitTime != null) ? new Timestamp(aOffLineExitTime.getTime()) : null;
		  }
	
  public BigDecimal getTotalSavings() {
	  return (totalSavings == null) ? BigDecimal.ZERO : totalSavings;
  }

  public void setTotalSavings(BigDecimal aTotalSavings) {
	    totalSavings = aTotalSavings;
  }
  
  public BigDecimal getServiceChargePercentage() {
	    return (serviceChargePercentage == null) ? BigDecimal.ZERO : serviceChargePercentage;
	  }

  public void setServiceChargePercentage(BigDecimal aServiceChargePercentage) {
	    serviceChargePercentage = aServiceChargePercentage;
  }
  
  public BigDecimal getChargeAmount() {
	  // With no service charge attached, this returns zero. Otherwise the amount comes from the
	  // ServiceCharge object.
	  return (serviceCharge == null) ? BigDecimal.ZERO : serviceCharge.getAmount();
  }
  
  public void checkServiceCharge(ServiceCharge aServiceCharge) {

		// compareTo is used rather than equals because BigDecimal.equals depends on scale, so 0.00
		// would not equal ZERO. With a zero or null percentage, the argument is ignored and any
		// existing serviceCharge is kept. With a non-zero percentage, aServiceCharge must not be
		// null, or the next line throws.
		if (getServiceChargePercentage().compareTo(BigDecimal.ZERO) != 0) {
			serviceCharge = aServiceCharge;
			// The argument object itself is adopted and modified, so the caller sees the
			// percentage and ordering flag written into it.
			serviceCharge.percentage = getServiceChargePercentage().doubleValue();
			serviceCharge.applyBeforeDiscount = serviceChargeBeforeDiscounts;
		}
	  
  }
  
  public Shop shop;
  
  public Shop getShop() {
    // The Shop is created lazily, so after the first call hasShop returns true even if no shop was
    // ever assigned.
    if (shop == null) {
     shop = new Shop();
    }
    
    return shop;
  }
  
  public boolean hasShop() {
    return shop != null;
  }
  
  @Element(required = false)
  private Currency currency;

  public Currency getCurrency() {
    return currency;
  }
  
  public void setCurrency(Currency aCurrency) {
    currency = aCurrency;
    // A null currency leaves currencyId and exchangeRate as they were. Otherwise both are taken
    // from the currency, with the rate converted to double.
    if (currency != null) {
      currencyId = currency.currencyId;
      exchangeRate = currency.getExchangeRate().doubleValue();
    }
  }
  
  public List<DocumentHeader> getParents() {
	    // The list is created lazily and returned live, so callers add to and remove from the
	    // header's own list.
	    if (parents == null)
	    	parents = new ArrayList<DocumentHeader>();
	    
	    return parents;
	  }
  
  public List<DocumentHeader> getChildren() {
	    if (children == null)
	    	children = new ArrayList<DocumentHeader>();
	    
	    return children;
	  }

  public String getResolutionNumber() {
	  return (resolutionNumber == null) ? "" : resolutionNumber;
  }

  public void setResolutionNumber(String aResolutionNumber) {
	  resolutionNumber = aResolutionNumber;
  }
  
  public String getCalculateOptions() {
	  return (calculateOptions == null) ? "" : calculateOptions;
  }

  public void setCalculateOptions(String aCalculateOptions) {
	  calculateOptions = aCalculateOptions;
  }
  
  public Timestamp getResolutionDate() {
	    return resolutionDate;
	  }
  
  public void setResolutionDate(java.util.Date aResolutionDate) {
	  resolutionDate = (aResolutionDate != null) ? new Timestamp(aResolutionDate.getTime()) : null;
  }
  
  public String getObservations() {
	  return (observations == null) ? "" : observations;
  }

  public void setObservations(String aObservations) {
	  observations = aObservations;
  }
  
  public String getRoomAndTable() {
	  // The alias is used as the table label when present; otherwise the table id is shown. For
	  // example, room 3 with a null alias and table 12 gives "3 - (Id: 12)".
	  String loTableName = (alias == null) ? "(Id: " + String.valueOf(tableId) + ")" : alias;
	  	return String.valueOf(roomId)+" - "+loTableName;
	  
  }
  
  public String getDateAsString() {
	  if (date != null)
		  return DateUtils.getDateAsString12h(date, null);
	  else
		  return "";
  }
  
  public String getTimeAsString() {
	  	if (time != null) {
		    // A new SimpleDateFormat is built on each call because SimpleDateFormat is not
		    // thread-safe and must not be shared. Without an explicit locale it uses the default
		    // locale, the same as the next method.
		    DateFormat loFormatter = new SimpleDateFormat(DateUtils.get12HTimeMask("HH:mm"));
		    return loFormatter.format(time);
	  	}else
	  		return "";
	  
  }
  
  public String getTimeAsStringWithSeconds() {
	  if (time != null) {
		  DateFormat loFormatter = new SimpleDateFormat(DateUtils.get12HTimeMask("HH:mm:ss"), Locale.getDefault());
		  return loFormatter.format(time);
	  } else
		  return "";
  }

  public String getStartDateAsString() {
	  if (startDate != null)
		  return DateUtils.getDateAsString12h(startDate, null);
	  else
		  return "";
 }
  
  public String getStartTimeAsString() {
	  if (startDate != null) {
		  DateFormat loFormatter = new SimpleDateFormat(DateUtils.get12HTimeMask("HH:mm"));
		  return loFormatter.format(startDate);
	  } else
		  return "";
 }

  public String getAmountAsString(BigDecimal aAmount, boolean aWithInitials) {
    // Without a currency, this falls back to two decimals and no currency initials, whatever
    // aWithInitials says.
    if (currency != null) {
      if (aWithInitials)
          return DecimalUtils.getAmountAsString(aAmount, currency.decimalCount, currency.getInitials(), currency.initialsBefore);
      else
        return DecimalUtils.getAmountAsString(aAmount, currency.decimalCount);
    }else
      return DecimalUtils.getAmountAsString(aAmount, 2);
  }

  /**
   * This does the same as the two-argument form, but with the caller's currency in place of the
   * header's own.
   */
  public String getAmountAsString(BigDecimal aAmount, boolean aWithInitials, Currency aCurrency) {
	if (aCurrency != null) {
	  if (aWithInitials)
	      return DecimalUtils.getAmountAsString(aAmount, aCurrency.decimalCount, aCurrency.getInitials(), aCurrency.initialsBefore);
	  else
	    return DecimalUtils.getAmountAsString(aAmount, aCurrency.decimalCount);
	}else
	  return DecimalUtils.getAmountAsString(aAmount, 2);
  }
  
  public String getBaseAmountPortugal(BigDecimal aAmount) {
	    // This passes a format pattern instead of a decimal count when a currency is set, and
	    // falls back to four decimals without initials when it is not.
	    if (currency != null) 
	          return DecimalUtils.getAmountAsString(aAmount, "#,##0.00##", currency.getInitials(), currency.initialsBefore);
	      else
	        return DecimalUtils.getAmountAsString(aAmount, 4);
  }
  
  public String getAmountAsString(BigDecimal aAmount, int aDecimalCount, boolean aWithInitials) {
    // The caller's decimal count is used in both branches; the currency only supplies the initials
    // and their position.
    if (currency != null) {
      if (aWithInitials)
          return DecimalUtils.getAmountAsString(aAmount, aDecimalCount, currency.getInitials(), currency.initialsBefore);
      else
        return DecimalUtils.getAmountAsString(aAmount, aDecimalCount);
    }else
      return DecimalUtils.getAmountAsString(aAmount, aDecimalCount);
  }

  public String getTaxesAsString(boolean aWithInitials) {
	  return getAmountAsString(getTaxesAmount(), aWithInitials);
  }

  public String getTotalRoundingAsString(boolean aWithInitials) {
	  return getAmountAsString(getTotalRounding(), aWithInitials);
  }

  public String getNetAsString(boolean aWithInitials) {
	  return getAmountAsString(getNetAmount(), aWithInitials);
  }


  private String getPosNumberAsString() {
    String loPosNumber = String.valueOf(posNumber);
    // A single character is padded with a leading zero, so 7 becomes "07" while 12 stays "12". A
    // negative value such as -5 already has two characters and is left unchanged.
    return (loPosNumber.length() == 1) ? "0"+loPosNumber : loPosNumber; 
  }
  
  /**
   * Runs after the framework has filled the annotated fields from XML. The parent class is
   * committed first. Each coded string is then decoded into its typed field and nulled, so a later
   * prepare starts from the typed values only.
   */
  @Commit
  public void commit() throws ESerializationError {
    super.commit();
    this.splitId = XmlDataUtils.getUUID(codedSplitId);
    this.codedSplitId = null;
    this.sourceSaleId = XmlDataUtils.getUUID(codedSourceSaleId);
    this.codedSourceSaleId = null;
    this.time = XmlDataUtils.getTime(codedTime);
    this.codedTime = null;
    this.date = XmlDataUtils.getDate(codedDate);
    this.codedDate = null;
    this.startDate = XmlDataUtils.getDateTime(codedStartDate);
    this.codedStartDate = null;
    this.deliveryDate = XmlDataUtils.getDateTime(codedDeliveryDate);
    this.codedDeliveryDate = null;
    this.resolutionDate = XmlDataUtils.getDateTime(codedResolutionDate);
    this.codedResolutionDate = null;
    this.offLineEditTime = XmlDataUtils.getDateTime(codedOffLineEditTime);
    this.codedOffLineEditTime = null;
    this.offLineExitTime = XmlDataUtils.getDateTime(codedOffLineExitTime);
    this.codedOffLineExitTime = null;
    this.takeOrderDate = XmlDataUtils.getDateTime(codedTakeOrderDate);
    this.codedTakeOrderDate = null;
    this.documentDate = XmlDataUtils.getDate(codedDocumentDate);
    this.codedDocumentDate = null;
  }

  @Complete
  public void release() {
    // Runs after writing has completed and drops the coded strings that prepare built, leaving the
    // typed fields as the only copy of the values.
    super.release();
    this.codedSplitId = null;
    this.codedSourceSaleId = null;
    this.codedTime = null;
    this.codedDate = null;
    this.codedStartDate = null;
    this.codedDeliveryDate = null;
    this.codedResolutionDate = null;
    this.codedOffLineEditTime = null;
    this.codedOffLineExitTime = null;
    this.codedTakeOrderDate = null;
    this.codedDocumentDate = null;
  }

  /**
   * Runs before writing. Each typed date, time and UUID field is encoded into its coded string,
   * because only the coded strings are annotated for XML.
   */
  @Persist
  public void prepare() {
    super.prepare();
    this.codedSplitId = XmlDataUtils.getCodedUUID(this.splitId);
    this.codedSourceSaleId = XmlDataUtils.getCodedUUID(this.sourceSaleId);
    this.codedTime = XmlDataUtils.getCodedTime(this.time);
    this.codedDate = XmlDataUtils.getCodedDate(this.date);
    this.codedStartDate = XmlDataUtils.getCodedDateTime(this.startDate);
    this.codedDeliveryDate = XmlDataUtils.getCodedDateTime(this.deliveryDate);
    this.codedResolutionDate = XmlDataUtils.getCodedDateTime(this.resolutionDate);
    this.codedOffLineEditTime = XmlDataUtils.getCodedDateTime(this.offLineEditTime);
    this.codedOffLineExitTime = XmlDataUtils.getCodedDateTime(this.offLineExitTime);
    this.codedTakeOrderDate = XmlDataUtils.getCodedDateTime(this.takeOrderDate);
    this.codedDocumentDate = XmlDataUtils.getCodedDate(this.documentDate);
  }
   
  public void assign(DocumentHeader aHeader) {
    // This copies a subset of the header. Amounts and dates mostly go through getters and setters,
    // so nulls in the source arrive as zero or "" here, and dates are copied into new objects.
    setDocumentId(aHeader.getDocumentId());
    numericId = aHeader.numericId;
    documentTypeId = aHeader.documentTypeId;
    documentKind = aHeader.documentKind;
    alias = aHeader.alias;
    shopId = aHeader.shopId;
    posId = aHeader.posId;
    originPosId = aHeader.originPosId;
    posNumber = aHeader.posNumber;
    setSerie(aHeader.getSerie());
    number = aHeader.number;
    serviceNumber = aHeader.serviceNumber;
    controlCode = aHeader.controlCode;
    blockToPrint = aHeader.blockToPrint;
    ticketToPrint = aHeader.ticketToPrint;
    isoDocumentId = aHeader.isoDocumentId;
    z = aHeader.z;
    setStartDate(aHeader.getStartDate());
    setDate(aHeader.getDate());
    setTime(aHeader.getTime());
    setDeliveryDate(aHeader.getDeliveryDate());
    customerId = aHeader.customerId;
    cashierId = aHeader.cashierId;
    currencyId = aHeader.currencyId;
    // The order matters here. setCurrency may overwrite currencyId and exchangeRate from the
    // currency object, and the next line then restores the source's stored exchangeRate, so the
    // copied header keeps the source's rate.
    setCurrency(aHeader.getCurrency());
    exchangeRate = aHeader.exchangeRate;
    isTaxIncluded = aHeader.isTaxIncluded;
    isSubTotalized = aHeader.isSubTotalized;
    printCount = aHeader.printCount;
    setDiscountPercentage(aHeader.getDiscountPercentage());
    setDiscountByAmount(aHeader.getDiscountByAmount());
    setServiceChargePercentage(aHeader.getServiceChargePercentage());
    serviceChargeBeforeDiscounts = aHeader.serviceChargeBeforeDiscounts;
    // A new ServiceCharge is built so the copy does not share the source's object. The amounts are
    // copied explicitly after assign.
    if (aHeader.serviceCharge != null) {
    	serviceCharge = new ServiceCharge();
    	serviceCharge.assign(aHeader.serviceCharge);
    	serviceCharge.setAmount(aHeader.serviceCharge.getAmount());
    	serviceCharge.setAmountWithTaxes(aHeader.serviceCharge.getAmountWithTaxes());
    }
    setTaxesAmount(aHeader.getTaxesAmount());
    setNetAmount(aHeader.getNetAmount());
    isClosed = aHeader.isClosed;
    canModify = aHeader.canModify;
    roomId = aHeader.roomId;
    tableId = aHeader.tableId;
    serviceTypeId = aHeader.serviceTypeId;
    splitId = aHeader.splitId;
    splitNumber = aHeader.splitNumber;
    coverCount = aHeader.coverCount;
    sourceSaleId = aHeader.sourceSaleId;
    cashType = aHeader.cashType;
    setResolutionNumber(aHeader.getResolutionNumber());
    setResolutionDate(aHeader.getResolutionDate());
    setCalculateOptions(aHeader.getCalculateOptions());
    applyDiscountAfterTaxes = aHeader.applyDiscountAfterTaxes;
    customerPayDiscountTaxes = aHeader.customerPayDiscountTaxes;
    isModifiedOffLine = aHeader.isModifiedOffLine;
    offLineEditTime = aHeader.offLineEditTime;
    offLineExitTime = aHeader.offLineExitTime;
    offLineEditPosId = aHeader.offLineEditPosId;
    offLineEditSellerId = aHeader.offLineEditSellerId;
    deliveryAddressId = aHeader.deliveryAddressId;
    deliveryStateId = aHeader.deliveryStateId;
    ownerPosId = aHeader.ownerPosId;
    isSynchronized = aHeader.isSynchronized;
    modifyAfterImport = aHeader.modifyAfterImport;
    orderTicketNumbers = aHeader.orderTicketNumbers;
    takeOrderDate = aHeader.takeOrderDate;
    originLabel = aHeader.originLabel;
    cardId = aHeader.cardId;
    loyaltyCardNumber = aHeader.loyaltyCardNumber;
    setHubSaleLocator(aHeader.getHubSaleLocator());
    isRoomCharge = aHeader.isRoomCharge;
 }

  public boolean initializeSplit() {
    // Starting a split creates a fresh random id and sets the split number to 1. It returns false
    // and changes nothing if a split already exists.
    if (splitId == null) {
      splitId = UUID.randomUUID();
      splitNumber = 1;
      return true;
    }else
      return false;
  }
  
  public boolean removeSplit() {
    // Clearing a split resets both the id and the number to 0. It returns false when there is no
    // split to remove.
    if (splitId != null) {
      splitId = null;
      splitNumber = 0;
      return true;
    }else
      return false;
  }
  
  public boolean changeSplitNumber(int aSplitNumber) {
    // The number changes only while a split exists and the value differs; the return value says
    // whether anything changed. For example, with a split at number 1, passing 2 returns true, and
    // passing 2 again returns false.
    if (splitId != null && splitNumber != aSplitNumber) {
      splitNumber = aSplitNumber;
      return true;
    }else
      return false;
  }

  public boolean hasCustomerId() {
    return customerId != null && customerId > 0;
  }
  
  public boolean hasAlias() {
	    // An empty alias counts as no alias.
	    return alias != null && !alias.isEmpty();
	  }
  
  /**
   * Retorna la parte aIndex del alias, cuyas partes van separadas por el carácter ·
   */
  public String getAliasPart(int aIndex) {
	  // The text is split on the middle dot, and String.split drops trailing empty parts. So
	  // "A·B·C" with index 1 gives "B", while "A·B·" with index 2 gives "". An alias without the
	  // separator is returned whole for index 0, which is null when the alias is null, and "" for
	  // any other index.
	  if (alias != null && alias.contains("·")) {
		  String[] lasParts = alias.split("·");
		  if (lasParts.length > aIndex)
			  return lasParts[aIndex];
		  else
			  return "";
	  } else
	       return (aIndex == 0) ? alias : ""; 
  }
  
  /**
   * Indica si el documento es una venta única del vendedor: la mesa coincide con el vendedor y no tiene sala
   */
  public boolean isSingleSaleBySeller(int aSellerId) {
	  // For example, with seller 7, tableId 7 and roomId 0 gives true, and the same table with
	  // roomId 2 gives false.
	  return (tableId == aSellerId) && (roomId == 0);
  }

}
