package com.obvetor.common.entities;

import com.obvetor.common.services.ESerializationError;
import com.obvetor.common.types.TenderType;
import com.obvetor.common.utils.StringUtils;
import com.obvetor.common.utils.XmlDataUtils;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Complete;
import org.simpleframework.xml.core.Persist;

/**
 * Represents a single payment mean that can be entered in the system. Stored
 * in an XML file.
 *
 */
@Root(strict = false)
public class PaymentMean extends BaseEntity {

	private static final long serialVersionUID = -2649574942217911460L;
	/**
	 * Values for typeOfChargeDiscount. They decide how chargeOrDiscountValue is read.
	 */
	public static final int NO_CHARGE_DISCOUNT_TYPE = 0;
	public static final int CHARGE_DISCOUNT_BY_AMOUNT = 100;
	public static final int CHARGE_DISCOUNT_BY_PERCENTAGE_AFTER_TAXES = 101;
	public static final int CHARGE_DISCOUNT_BY_PERCENTAGE_BEFORE_TAXES = 102;

	/**
	 * Normal cash paymentMean id.
	 */
	public static final int CASH = 1;
	public static final int CREDIT_CARD = 2;
	public static final int PENDING = 3;
	
	/**
	 * Of these ids, only CASHDRO, LOYALTY_CARD, ON_ACCOUNT and VOUCHER are listed as special in
	 * getSpecialPaymentMeanList().
	 */
	public static final int CASHDRO = 1000000;
	public static final int LOYALTY_CARD = 1000001;
	public static final int ON_ACCOUNT = 1000002;
	public static final int VOUCHER = 1000003;
	public static final int CASH_PENDING = 1000006;
	public static final int CARD_PENDING = 1000007;
	public static final int COMPENSATION = 1000008;

	@Element(required=false)
	public int paymentMeanId;
	@Element(required=false)
	private String name;
	@Element(required=false)
	public boolean isVisible;
	@Element(required=false)
	public boolean isCredit;
	@Element(required=false)
	public boolean openCashDrawer;
	@Element(required=false)
	public String isoCode;
	@Element(required=false)
	public boolean isCustomerRequired;
	@Element(required=false)
	public boolean isDiscontinued;
	@Element(required=false)
	private BigDecimal minAmount;
	@Element(required=false)
	public int roundingType; // see roundtypes in constants
	@Element(required=false)
	public boolean supportOverPayment;
	@Element(required=false)
	public int overPaymentType; // see OverPaymentType in constants
	@Element(required=false)
	private String paymentGatewayName;
	@Element(required = false)
	public int expirationDays;
	
	@Element(required=false)
	private boolean isShowOnCustomerScreenTotalization;
	
	@Element(required=false)
	public int aliasId;
	@Element(required=false)
	private String alias;
	
	public byte[] image;
	@Element(required=false)
	private String codedImage;
	public byte[] bigImage;
	@Element(required=false)
	private String codedBigImage;
	@Element(required=false)
	public boolean imageModified;
	
	/**
	 * Sync Enum Type
	 **/
	public TenderType tenderType = TenderType.CREDIT;
	
	/**
	 * Sync paymentGateway when allows to use some payment Tips
	 **/
	@Element(required = false)
	public boolean showSuggestedTips;
	
	/**
	 * Sync paymentGateway when allows to show the 'Tip' input on printing doc
	 **/
	@Element(required = false)
	public boolean showTipInputOnPrint;
	
	/**
	 * Declares whether the PaymentMean is or not a Credit/card, and is suppose to 
	 * list in the Declaration totals
	 */
	@Element(required = false)
	public int zDeclarationType;
	
	/**
	 * Read as an amount or a percentage according to typeOfChargeDiscount.
	 */
	@Element(required = false)
	public double chargeOrDiscountValue;
	@Element(required = false)
	public int typeOfChargeDiscount;
	
	/**
	 * new field to store if is possible to open cash Drawer when using this paymentMean
	 */
	@Element(required = false)
	public boolean isCash = false;
	
	@Element(required = false)
	private boolean showSuggestedTipsOnSelectPaymentMean;
	
	/**
	 * To identify if a Voucher entity is a Vip table voucher type 
	 */
	public boolean isVipTablePaymentVoucher;
	
	
	/**
	 * Values for zDeclarationType.
	 */
	public static class DeclarationType{
		
		/**
		 * User can decide if this PaymentMean is to appear in Declaration totals.
		 */
		public final static int OPTIONAL = 0;
		
		/**
		 * Always appears, user cannot remove it from declaration totals.
		 */
		public final static int MANDATORY = 1;
		
		/**
		 * It never use Declaration totals, and user does not need to use it.
		 */
		public final static int NEVER = 2;
		
	}

	/**
	 * Returns the name of the payment means. This cannot be null
	 *
	 * @return name
	 */
	public String getName() {
		return this.name != null ? this.name : "";
	}

	/**
	 * Sets the name of the paymentMean. Any names longer than 50 characters are trimmed
	 *
	 * @param name
	 */
	public void setName(String name) {
		// Names longer than 50 characters are cut here, so every path through this setter keeps
		// that limit.
		this.name = StringUtils.cutStringIfNeeded(name, 50);
	}

	public BigDecimal getMinAmount() {
		return this.minAmount != null ? this.minAmount : BigDecimal.ZERO;
	}

	public void setMinAmount(BigDecimal minAmount) {
		this.minAmount = minAmount;
	}
	
	public String getAlias() {
		return this.alias != null ? this.alias : "";
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
	
	public String getIsoCode() {
		return this.isoCode != null ? this.isoCode : "";
	}
	
	public boolean hasCashDroPayment(){
		return this.paymentMeanId == CASHDRO;
	}
	
	/**
	 * Returns the name of the paymentGateway. This cannot be null
	 *
	 * @return paymentGatewayName
	 */
	public String getPaymentGatewayName() {
		return this.paymentGatewayName != null ? this.paymentGatewayName : "";
	}

	/**
	 * Sets the name of the paymentGateway.
	 *
	 * @param paymentGatewayName
	 */
	public void setPaymentGatewayName(String paymentGatewayName) {
		this.paymentGatewayName = paymentGatewayName;
	}
	
	public boolean isShowSuggestedTipsOnSelectPaymentMean(){
    	return this.showSuggestedTipsOnSelectPaymentMean;
    }
    
    public void setShowSuggestedTipsOnSelectPaymentMean(boolean showSuggestedTipsOnSelectPaymentMean){
    	this.showSuggestedTipsOnSelectPaymentMean = showSuggestedTipsOnSelectPaymentMean;
    }
	
	public boolean isShowOnCustomerScreenTotalization() {
		return this.isShowOnCustomerScreenTotalization;
	}
	
	public void setShowOnCustomerScreenTotalization(boolean isShowOnCustomerScreenTotalization) {
		this.isShowOnCustomerScreenTotalization = isShowOnCustomerScreenTotalization;
	}

	/**
	 * Assigns the payment mean.
	 */
	public void assign(PaymentMean paymentMean) {
		// Copies settings from another payment mean. alias, aliasId, expirationDays,
		// isShowOnCustomerScreenTotalization, imageModified and isVipTablePaymentVoucher are not
		// copied. The image arrays are shared by reference, not duplicated.
		this.paymentMeanId = paymentMean.paymentMeanId;
		// Goes through setName so the 50-character limit applies to the copy.
		this.setName(paymentMean.getName());
		this.setPaymentGatewayName(paymentMean.getPaymentGatewayName());
		this.isCash = paymentMean.isCash;
		this.isCredit = paymentMean.isCredit;
		this.isCustomerRequired = paymentMean.isCustomerRequired;
		this.openCashDrawer = paymentMean.openCashDrawer;
		this.isVisible = paymentMean.isVisible;
		this.roundingType = paymentMean.roundingType;
		this.supportOverPayment = paymentMean.supportOverPayment;
		this.overPaymentType = paymentMean.overPaymentType;
		this.isDiscontinued = paymentMean.isDiscontinued;
		this.image = paymentMean.image;
		this.bigImage = paymentMean.bigImage;
		this.tenderType = paymentMean.tenderType;
		// A null minAmount on the source becomes BigDecimal.ZERO here.
		this.setMinAmount(paymentMean.getMinAmount());
		this.zDeclarationType = paymentMean.zDeclarationType;
		this.showSuggestedTips = paymentMean.showSuggestedTips;
		this.showTipInputOnPrint = paymentMean.showTipInputOnPrint;
		this.paymentGatewayName = paymentMean.paymentGatewayName;
		this.isoCode = paymentMean.isoCode;
		this.chargeOrDiscountValue = paymentMean.chargeOrDiscountValue;
		this.typeOfChargeDiscount = paymentMean.typeOfChargeDiscount;
		this.showSuggestedTipsOnSelectPaymentMean = paymentMean.showSuggestedTipsOnSelectPaymentMean;
	}
	
	/**
	 * Returns: true | false 
	 * true - if is a Special Payment Mean because there is some specific logic running by the paymentMeanId 
	 * false - is not a Special Payment Mean because no logic is running specifically for this paymentMeanId, and can be changed.
	 */
	public boolean isASpecialPaymentMean(){
		for (Integer paymentMeanId : getSpecialPaymentMeanList()) {
			// The Integer unboxes against the int, so ids compare by value, not by reference.
			if(this.paymentMeanId == paymentMeanId){
				return true;
			}
		}
		return false;
	}

	public static List<Integer> getSpecialPaymentMeanList(){
		// A new list is built on each call, so callers may modify it without affecting other
		// calls.
		List<Integer> paymentMeanIdList = new LinkedList<Integer>();	
		paymentMeanIdList.add(CASH);
		paymentMeanIdList.add(CASHDRO);
		paymentMeanIdList.add(CREDIT_CARD);
		paymentMeanIdList.add(LOYALTY_CARD);
		paymentMeanIdList.add(ON_ACCOUNT);
		paymentMeanIdList.add(VOUCHER);
		return paymentMeanIdList;
	}
	
	@Commit
	public void commit() throws ESerializationError {
		// Runs after reading XML. It decodes both images, then drops the coded strings.
		this.image = XmlDataUtils.getImage(this.codedImage);
		this.bigImage = XmlDataUtils.getImage(this.codedBigImage);
		this.codedImage = null;
		this.codedBigImage = null;
	}

	@Complete
	public void release() {
		// Runs after writing XML and clears the strings filled by prepare().
		this.codedImage = null;
		this.codedBigImage = null;
	}
	
	@Persist
	public void prepare() {
		// Runs before writing XML so the coded strings match the current image bytes.
		this.codedImage = XmlDataUtils.getCodedImage(this.image);
		this.codedBigImage = XmlDataUtils.getCodedImage(this.bigImage);
	}
	
	@Override
	public boolean equals(Object value) {
		boolean result = false;
		// Two payment means are equal only with the same paymentMeanId and the same tenderType.
		// The name and other settings are ignored.
		if (value != null && value instanceof PaymentMean) {
			PaymentMean payMeanObj = (PaymentMean)value;
			result = (this.paymentMeanId == payMeanObj.paymentMeanId);
			if (result) {
				result = this.tenderType == payMeanObj.tenderType;
			}
		}
		return result;
	}
	
	@Override
	public String toString() {
		return "[ " + this.getName() + " : " + this.paymentMeanId + " ]";
	}
}
