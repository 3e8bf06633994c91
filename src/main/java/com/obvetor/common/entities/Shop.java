/*
 * Holds a shop's identity, contact, fiscal, cash box, currency, tax and image data, and maps it to
 * and from XML with the Simple XML framework. Getters turn null strings into empty text and create
 * missing lists on first access, so callers rarely see null. Boolean and amount settings are
 * looked up by configuration id in the attached parameter records. Images live as byte arrays in
 * memory. They travel through XML as coded strings: encoded just before writing, decoded right
 * after reading, and dropped once either step finishes.
 */
package com.obvetor.common.entities;

import com.obvetor.common.services.ESerializationError;
import com.obvetor.common.utils.LanguageUtils;
import com.obvetor.common.utils.XmlDataUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Complete;
import org.simpleframework.xml.core.Persist;

/**
 * With strict set to false, XML elements that have no matching field are skipped instead of
 * failing the read, and every field is declared optional.
 */
@Root(strict = false)
public class Shop extends BaseEntity {

	private static final long serialVersionUID = 5194606623124553552L;

	/**
	 * Simple XML takes the element name from the field name, so this element is written with a
	 * leading capital, unlike its neighbours.
	 */
	@Element(required = false)
	private int MapTypeId;

	@Element(required = false)
	private String name;

	@Element(required = false)
	private String fiscalId;

	@Element(required = false)
	private String tradeName;

	@Element(required = false)
	private String address;

	@Element(required = false)
	private String city;

	@Element(required = false)
	private String state;

	@Element(required = false)
	private String postalCode;

	@Element(required = false)
	private String phone;

	@Element(required = false)
	private String email;

	@Element(required = false)
	public int businessType;

	@Element(required = false)
	private String externalShopId;

	@Element(required = false)
	public int shopId;

	@Element(required = false)
	public int shopGroupId;

	@Element(required = false)
	private String shopGroupName;

	@Element(required = false)
	private String zEmail;

	@Element(required = false)
	public int languageId;

	@Element(required = false)
	public int regionId;

	@Element(required = false)
	public int warehouseId;

	@Element(required = false)
	public int smallCashBoxId;

	@Element(required = false)
	private String smallCashBoxName;

	@Element(required = false)
	public int centralCashBoxId;

	@Element(required = false)
	private String centralCashBoxName;

	@Element(required = false)
	private String languageIsoCode;

	@Element(required = false)
	private String countryIsoCode;

	@Element(required = false)
	private int mainCurrencyId;

	@Element(required = false)
	private String mainCurrencyName;

	@Element(required = false)
	private String timeZone;

	/**
	 * Serialized along with the shop but only changed through its setter. Assign does not copy it.
	 */
	@Element(required = false)
	private boolean timeZoneModified = false;

	@Element(required = false)
	public int id;

	@Element(required = false)
	public boolean printPortalRestQR;

	@Element(required = false)
	public boolean sendZbyEmail;

	@Element(required = false)
	public double latitude = 0d;

	@Element(required = false)
	public double longitude = 0d;

	@Element(required = false)
	private String web;

	@Element(required = false)
	private boolean isLocalHubActive;

	@Element(required = false)
	private int defaultPriceListId;

	@Element(required = false)
	private String defaultPriceListName;

	@Element(required = false)
	private String companyB2BPassword;

	@Element(required = false)
	private boolean customerVisibility;

	/**
	 * Without a Simple XML annotation, the token and its expiry date are not written or read as
	 * XML, and assign does not copy them.
	 */
	public String authorizationToken;

	public Date authorizationTokenExpiringDate;

	/**
	 * The five coded image strings hold data only from prepare until release during a write, or
	 * from the read until commit. The rest of the time they are null.
	 */
	@Element(required = false)
	private String codedImage;

	@Element(required = false)
	private String codedHeaderImage;

	@Element(required = false)
	private String codedFooterImage;

	@Element(required = false)
	private String codedHeaderImageInv;

	@Element(required = false)
	private String codedFooterImageInv;

	@ElementList(required = false)
	private List<Pos> posList;

	@ElementList(required = false)
	private List<DefaultShopTax> defaultSaleTaxes;

	@ElementList(required = false)
	private List<DefaultShopTax> defaultPurchaseTaxes;

	@ElementList(required = false)
	private List<DefaultShopTax> defaultTakeAwayTaxes;

	/**
	 * Left null until getParameters or setParameters fills it. The flag lookups below treat null
	 * and empty alike and return their defaults.
	 */
	@ElementList(required = false)
	private List<SystemParameterRecord> parameters = null;

	/**
	 * These arrays carry no annotation, so they reach XML only through the coded fields above.
	 */
	public byte[] image;
	public byte[] headerImage;
	public byte[] footerImage;
	public byte[] headerImageInv;
	public byte[] footerImageInv;

	/**
	 * Not serialized and not set by setCompanyB2BPassword itself. Callers must raise and clear
	 * this flag themselves.
	 */
	private boolean isCompanyB2BPasswordModified = false;

	public Shop() {
	}

	/**
	 * Passing null leaves every field at its default, the same as the no-argument constructor.
	 */
	public Shop(Shop shop) {
		if (shop != null) {
			assign(shop);
		}
	}

	public String getExternalShopId() {
		// Like most string getters here, this returns empty text for null, so callers cannot tell
		// an unset value from an empty one.
		return this.externalShopId == null ? "" : this.externalShopId;
	}

	public void setExternalShopId(final String externalShopId) {
		this.externalShopId = externalShopId;
	}

	public String getName() {
		// Unlike the other getters, a null name comes back as the literal "< >" rather than empty
		// text.
		return this.name == null ? "< >" : this.name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getTradeName() {
		return this.tradeName == null ? "" : this.tradeName;
	}

	public void setTradeName(final String tradeName) {
		this.tradeName = tradeName;
	}

	public String getFiscalId() {
		return this.fiscalId == null ? "" : this.fiscalId;
	}

	public void setFiscalId(final String fiscalId) {
		this.fiscalId = fiscalId;
	}

	public String getAddress() {
		return this.address == null ? "" : this.address;
	}

	public void setAddress(final String address) {
		this.address = address;
	}

	public String getPostalCode() {
		return this.postalCode == null ? "" : this.postalCode;
	}

	public void setPostalCode(final String postalCode) {
		this.postalCode = postalCode;
	}

	public String getCity() {
		return this.city == null ? "" : this.city;
	}

	public void setCity(final String city) {
		this.city = city;
	}

	public String getState() {
		return this.state == null ? "" : this.state;
	}

	public void setState(final String state) {
		this.state = state;
	}

	public String getPhone() {
		return this.phone == null ? "" : this.phone;
	}

	public void setPhone(final String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return this.email == null ? "" : this.email;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public String getCompanyB2BPassword() {
		return this.companyB2BPassword == null ? "" : this.companyB2BPassword;
	}

	public void setCompanyB2BPassword(String p) {
		this.companyB2BPassword = p;
	}

	public boolean isCompanyB2BPasswordModified() {
		return isCompanyB2BPasswordModified;
	}

	public void setCompanyB2BPasswordModified(boolean isCompanyB2BPasswordModified) {
		this.isCompanyB2BPasswordModified = isCompanyB2BPasswordModified;
	}

	public int getMapTypeId() {
		return MapTypeId;
	}

	public void setMapTypeId(int mapTypeId) {
		MapTypeId = mapTypeId;
	}

	public boolean hasCustomerVisibility() {
		return customerVisibility;
	}

	public void setCustomerVisibility(boolean customerVisibility) {
		this.customerVisibility = customerVisibility;
	}

	public boolean isLocalHubActive() {
		return isLocalHubActive;
	}

	public void setLocalHubActive(boolean isLocalHubActive) {
		this.isLocalHubActive = isLocalHubActive;
		// Also marks the entity modified through BaseEntity, so assign marks the target modified
		// too.
		this.setModified(true);
	}

	public int getDefaultPriceListId() {
		return defaultPriceListId;
	}

	public void setDefaultPriceListId(int defaultPriceListId) {
		this.defaultPriceListId = defaultPriceListId;
		this.setModified(true);
	}

	public String getDefaultPriceListName() {
		return this.defaultPriceListName == null ? "" : this.defaultPriceListName;
	}

	public void setDefaultPriceListName(final String name) {
		this.defaultPriceListName = name;
	}

	public int getMainCurrencyId() {
		return this.mainCurrencyId;
	}

	public void setMainCurrencyId(final int mainCurrencyId) {
		this.mainCurrencyId = mainCurrencyId;
		this.setModified(true);
	}

	public String getMainCurrencyName() {
		return this.mainCurrencyName == null ? "" : this.mainCurrencyName;
	}

	public void setMainCurrencyName(final String mainCurrencyName) {
		this.mainCurrencyName = mainCurrencyName;
	}

	public String getLanguageIsoCode() {
		// With no stored code, this falls back to a LanguageUtils lookup by languageId.
		return this.languageIsoCode == null ? LanguageUtils.getLanguageIsoCode(this.languageId) : this.languageIsoCode;
	}

	public void setLanguageIsoCode(final String languageIsoCode) {
		this.languageIsoCode = languageIsoCode;
	}

	public String getCountryIsoCode() {
		return this.countryIsoCode == null ? "" : this.countryIsoCode;
	}

	public void setCountryIsoCode(final String countryIsoCode) {
		this.countryIsoCode = countryIsoCode;
	}

	public String getShopGroupName() {
		return this.shopGroupName == null ? "" : this.shopGroupName;
	}

	public void setShopGroupName(final String shopGroupName) {
		this.shopGroupName = shopGroupName;
	}

	public String getZEmail() {
		return this.zEmail == null ? "" : this.zEmail;
	}

	public void setZEmail(final String zEmail) {
		this.zEmail = zEmail;
	}

	public boolean isZDiscrepancyWarningEnabled() {
		// The first record whose configurationId is 105 decides the result. With no such record,
		// or no parameters at all, the result is false.
		if (this.parameters != null && !this.parameters.isEmpty()) {
			for (final SystemParameterRecord systemParameterRecord : this.parameters) {
				if (systemParameterRecord.configurationId == 105) {
					return systemParameterRecord.booleanValue;
				}
			}
		}
		return false;
	}

	public boolean isZAutoAfterRupture() {
		// Same scan as above, keyed on configurationId 112. The default is false.
		if (this.parameters != null && !this.parameters.isEmpty()) {
			for (final SystemParameterRecord systemParameterRecord : this.parameters) {
				if (systemParameterRecord.configurationId == 112) {
					return systemParameterRecord.booleanValue;
				}
			}
		}
		return false;
	}

	public boolean isZMandatoryObservations() {
		// Same scan, keyed on configurationId 113. The default is false.
		if (this.parameters != null && !this.parameters.isEmpty()) {
			for (final SystemParameterRecord systemParameterRecord : this.parameters) {
				if (systemParameterRecord.configurationId == 113) {
					return systemParameterRecord.booleanValue;
				}
			}
		}
		return false;
	}

	public boolean isDepositMandatory() {
		// Same scan, keyed on configurationId 114. The default is false.
		if (this.parameters != null && !this.parameters.isEmpty()) {
			for (final SystemParameterRecord systemParameterRecord : this.parameters) {
				if (systemParameterRecord.configurationId == 114) {
					return systemParameterRecord.booleanValue;
				}
			}
		}
		return false;
	}

	public BigDecimal getZDiscrepancyAmount() {
		// Builds a new BigDecimal from decimalValue of the first record with configurationId 106.
		// It returns BigDecimal.ZERO when there is no such record.
		if (this.parameters != null && !this.parameters.isEmpty()) {
			for (final SystemParameterRecord systemParameterRecord : this.parameters) {
				if (systemParameterRecord.configurationId == 106) {
					return new BigDecimal(systemParameterRecord.decimalValue);
				}
			}
		}
		return BigDecimal.ZERO;
	}

	public String getWeb() {
		return this.web == null ? "" : this.web;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	public List<Pos> getPosList() {
		// Returns the live list, created and stored on first call, so additions made by callers
		// stay on the shop. The tax list getters work the same way.
		if (this.posList == null) {
			this.posList = new ArrayList<>();
		}
		return this.posList;
	}

	public List<DefaultShopTax> getDefaultSaleTaxes() {
		if (this.defaultSaleTaxes == null) {
			this.defaultSaleTaxes = new ArrayList<>();
		}
		return this.defaultSaleTaxes;
	}

	public void setDefaultSaleTaxes(List<DefaultShopTax> defaultSaleTaxes) {
		this.defaultSaleTaxes = defaultSaleTaxes;
	}

	public String getDefaultSaleTaxesDescription() {
		// Passes the raw field, not the getter, so a description request never creates the list.
		return getDefaultTaxesDescription(this.defaultSaleTaxes);
	}

	public List<DefaultShopTax> getDefaultPurchaseTaxes() {
		if (this.defaultPurchaseTaxes == null) {
			this.defaultPurchaseTaxes = new ArrayList<>();
		}
		return this.defaultPurchaseTaxes;
	}

	public void setDefaultPurchaseTaxes(List<DefaultShopTax> defaultPurchaseTaxes) {
		this.defaultPurchaseTaxes = defaultPurchaseTaxes;
	}

	public String getDefaultPurchaseTaxesDescription() {
		return getDefaultTaxesDescription(this.defaultPurchaseTaxes);
	}

	public List<DefaultShopTax> getDefaultTakeAwayTaxes() {
		if (this.defaultTakeAwayTaxes == null) {
			this.defaultTakeAwayTaxes = new ArrayList<>();
		}
		return this.defaultTakeAwayTaxes;
	}

	public void setDefaultTakeAwayTaxes(List<DefaultShopTax> defaultTakeAwayTaxes) {
		this.defaultTakeAwayTaxes = defaultTakeAwayTaxes;
	}

	public String getDefaultTakeAwayTaxesDescription() {
		return getDefaultTaxesDescription(this.defaultTakeAwayTaxes);
	}

	public List<SystemParameterRecord> getParameters() {
		// A LinkedList, unlike the ArrayList used by the other lazy lists. Assign fills it through
		// this getter.
		if (this.parameters == null) {
			this.parameters = new LinkedList<>();
		}
		return this.parameters;
	}

	public void setParameters(List<SystemParameterRecord> parameters) {
		this.parameters = parameters;
	}

	/**
	 * Builds the text shown for a group of default taxes, for example sale taxes of 21 and 5.5
	 * percent.
	 */
	private String getDefaultTaxesDescription(List<DefaultShopTax> taxes) {
		String tmpStr = "";
		// A null or empty list gives empty text.
		if (taxes == null || taxes.size() == 0) {
			return tmpStr;
		}

		// A single tax shows its name rather than its percentage.
		if (taxes.size() == 1) {
			return taxes.get(0).name;
		}

		String add = "";
		for (DefaultShopTax defaultShopTax : taxes) {
			// Several taxes are joined as percentages with " + ". The pattern "#.##" drops
			// trailing zeros and keeps at most two decimals, so 21 and 5.5 give "21% + 5.5%". A
			// new DecimalFormat is built for every entry.
			tmpStr += add + new DecimalFormat("#.##").format(defaultShopTax.percentage) + "%";
			add = " + ";
		}
		return tmpStr;
	}

	public String getCityWithPostalCode() {
		// With no postal code only the city is returned. Otherwise a postal code of 28001 and a
		// city of Madrid give "28001 Madrid".
		if (this.postalCode == null || this.postalCode.isEmpty()) {
			return this.city == null ? "" : this.city;
		}
		return this.postalCode + " " + getCity();
	}

	/**
	 * Implement the format for states on USA
	 */
	public String getCityWithPostalCodeUSA() {

		// Builds "City, ST 12345". The ", " is always added, so a missing city gives ", ST 12345"
		// and a missing state and postal code give "Springfield, ".
		StringBuilder sb = new StringBuilder();

		sb.append(getCity());
		sb.append(", ");

		// The empty statement skips the state when it is null or empty. The else branch appends it
		// followed by a space.
		if (state == null || state.isEmpty())
			;

		else {
			sb.append(this.state + " ");
		}

		if (this.postalCode == null || this.postalCode.isEmpty())
			;
		else {
			sb.append(this.postalCode);
		}

		return sb.toString();
	}

	public String getFullAddress(String commaSpace) {

		// No space is added after either comma. Address "Main St 1", postal code 12345, city
		// Springfield and argument " " give "Main St 1,12345 Springfield, ".
		return getAddress() + "," + getCityWithPostalCode() + "," + commaSpace;
	}

	public String getIdAsString() {
		// Left-pads shopId to three digits: 7 gives "007" and 42 gives "042". Ids of three or more
		// digits are returned unchanged.
		String strShopId = String.valueOf(shopId);
		if (strShopId.length() == 1)
			strShopId = "00" + strShopId;
		else if (strShopId.length() == 2)
			strShopId = "0" + strShopId;
		return strShopId;
	}

	public int getPosCount() {
		return getPosList().size();
	}

	/**
	 * Copies most of the given shop into this one. It skips id, externalShopId, businessType,
	 * warehouseId, both cash box ids and names, languageIsoCode, timeZone, customerVisibility,
	 * posList and the authorization fields.
	 */
	public void assign(Shop data) {

		this.shopId = data.shopId;
		// Values pass through the source getters, so null strings arrive here as empty text, and a
		// null name arrives as "< >".
		this.setName(data.getName());
		this.setTradeName(data.getTradeName());
		this.setFiscalId(data.getFiscalId());
		this.setAddress(data.getAddress());
		this.setPostalCode(data.getPostalCode());
		this.setCity(data.getCity());
		this.setState(data.getState());
		this.setPhone(data.getPhone());
		this.setEmail(data.getEmail());
		// This setter, together with setDefaultPriceListId and setMainCurrencyId below, marks this
		// shop modified, even when the values are the same.
		this.setLocalHubActive(data.isLocalHubActive());
		this.shopGroupId = data.shopGroupId;
		this.setShopGroupName(data.getShopGroupName());
		this.printPortalRestQR = data.printPortalRestQR;
		this.sendZbyEmail = data.sendZbyEmail;
		this.setZEmail(data.getZEmail());
		this.latitude = data.latitude;
		this.longitude = data.longitude;
		this.setWeb(data.getWeb());
		this.setCompanyB2BPassword(data.getCompanyB2BPassword());
		this.setMapTypeId(data.getMapTypeId());
		this.setDefaultPriceListId(data.getDefaultPriceListId());
		this.setDefaultPriceListName(data.getDefaultPriceListName());
		this.setMainCurrencyId(data.getMainCurrencyId());
		this.setMainCurrencyName(data.getMainCurrencyName());
		this.regionId = data.regionId;
		this.languageId = data.languageId;
		this.setCountryIsoCode(data.getCountryIsoCode());

		// The image arrays are shared by reference, not copied, so changing bytes in one shop's
		// array changes the other's too.
		this.image = data.image;
		this.headerImage = data.headerImage;
		this.footerImage = data.footerImage;
		this.headerImageInv = data.headerImageInv;
		this.footerImageInv = data.footerImageInv;

		// The current parameters are emptied and then refilled with the source's own record
		// objects, which stay shared between both shops.
		getParameters().clear();

		for (SystemParameterRecord spr : data.getParameters()) {
			getParameters().add(spr);
		}

		// Each tax list is emptied and refilled with clones, so later edits to one shop's taxes do
		// not affect the other.
		getDefaultSaleTaxes().clear();
		for (DefaultShopTax defaultTax : data.getDefaultSaleTaxes()) {
			getDefaultSaleTaxes().add(defaultTax.clone());
		}

		getDefaultTakeAwayTaxes().clear();
		for (DefaultShopTax defaultTax : data.getDefaultTakeAwayTaxes()) {
			getDefaultTakeAwayTaxes().add(defaultTax.clone());
		}

		getDefaultPurchaseTaxes().clear();
		for (DefaultShopTax defaultTax : data.getDefaultPurchaseTaxes()) {
			getDefaultPurchaseTaxes().add(defaultTax.clone());
		}
	}

	/**
	 * Sets only the name, fiscal and contact fields to empty text, not null. Ids, taxes,
	 * parameters and images stay as they were.
	 */
	public void clear() {
		this.name = "";
		this.fiscalId = "";
		this.address = "";
		this.city = "";
		this.state = "";
		this.postalCode = "";
		this.email = "";
		this.phone = "";
	}

	public String getCentralCashBoxName() {
		return this.centralCashBoxName == null ? "" : this.centralCashBoxName;
	}

	public void setCentralCashBoxName(final String centralCashBoxName) {
		this.centralCashBoxName = centralCashBoxName;
	}

	public String getSmallCashBoxName() {
		return this.smallCashBoxName == null ? "" : this.smallCashBoxName;
	}

	public void setSmallCashBoxName(final String smallCashBoxName) {
		this.smallCashBoxName = smallCashBoxName;
	}

	public boolean isTimeZoneModified() {
		return timeZoneModified;
	}

	public void setTimeZoneModified(boolean timeZoneModified) {
		this.timeZoneModified = timeZoneModified;
	}

	public String getTimeZone() {
		return this.timeZone == null ? "" : this.timeZone;
	}

	public void setTimeZone(final String timeZone) {
		this.timeZone = timeZone;
	}

	@Commit
	public void commit() throws ESerializationError {
		this.image = XmlDataUtils.getImage(this.codedImage);
		this.headerImage = XmlDataUtils.getImage(this.codedHeaderImage);
		this.footerImage = XmlDataUtils.getImage(this.codedFooterImage);
		this.headerImageInv = XmlDataUtils.getImage(this.codedHeaderImageInv);
		this.footerImageInv = XmlDataUtils.getImage(this.codedFooterImageInv);
		this.codedImage = null;
		this.codedHeaderImage = null;
		this.codedFooterImage = null;
		this.codedHeaderImageInv = null;
		this.codedFooterImageInv = null;
	}

	@Complete
	public void release() {
		this.codedImage = null;
		this.codedHeaderImage = null;
		this.codedFooterImage = null;
		this.codedHeaderImageInv = null;
		this.codedFooterImageInv = null;
	}

	@Persist
	public void prepare() {
		this.codedImage = XmlDataUtils.getCodedImage(this.image);
		this.codedHeaderImage = XmlDataUtils.getCodedImage(this.headerImage);
		this.codedFooterImage = XmlDataUtils.getCodedImage(this.footerImage);
		this.codedHeaderImageInv = XmlDataUtils.getCodedImage(this.headerImageInv);
		this.codedFooterImageInv = XmlDataUtils.getCodedImage(this.footerImageInv);
	}
}
