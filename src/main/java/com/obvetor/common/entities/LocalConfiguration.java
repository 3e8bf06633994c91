/*
 * Holds the point of sale's connection settings for the platform, its company details and its
 * license and feature flags, and is read from and written to XML by the Simple framework;
 * strict=false lets unknown elements be ignored. Most string getters turn a null field into "" and
 * getCompanySocialCapital turns null into BigDecimal.ZERO, so callers get no nulls from them. The
 * methods marked @Override supply connection values through ICloudAccessParams. The other methods
 * derive answers from the stored fields without changing them.
 */
package com.obvetor.common.entities;

import java.math.BigDecimal;
import java.util.UUID;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class contains configurations used by the connection to the platform
 *
 */
@Root(strict = false)
public class LocalConfiguration extends BaseEntity implements ICloudAccessParams {

	private static final long serialVersionUID = 5007568270267231595L;

	private UUID localConfigurationId;
	private String ipAddress;
	private int port;
	private boolean useSSL;
	private String user;
	private String password;
	/**
	 * Kept apart from password and read through getERestPassword, which also maps null to "".
	 */
	private String eRestPassword;
	private int serverPosId;
	private String distributorUrl;
	/**
	 * The company fields are optional XML elements, so a missing element leaves the field null,
	 * and each getCompany... getter maps that null to "".
	 */
	@Element(required=false)
	public String companyName;
	@Element(required=false)
	public String companyTradeName;
	@Element(required=false)
	public String companyFiscalId;
	@Element(required=false)
	public String companyAddress;
	@Element(required=false)
	public String companyPostalCode;
	@Element(required=false)
	public String companyCity;
	@Element(required=false)
	public String companyEmail;
	@Element(required=false)
	public String companyPhone;
	/**
	 * Private, unlike the other company fields, so reads go through getCompanySocialCapital and
	 * its zero default.
	 */
	@Element(required=false)
	private BigDecimal companySocialCapital;
	
	public int languageId;
	
	/**timestamp when the timezone is obtained from the server, in order to update that offset when changing the time.*/
	@Element(required=false)
	public long serverTimeOffset;
	
	public int customerPosCount;
	public int licenseShopId;
	public int shopId;
	public int posId;
	public int daysLeft;
	public boolean usePortalRest = false;
	public boolean useCustomerCall = false;
	public boolean useReservations = false;
	public boolean useSitting = false;
	public boolean useHioPay = false;
	public boolean useHioBot = false;
	public boolean isClientBooking = false;
	public boolean useOrderChannels = false;
	private String migrationId;
	public String hioscreenSituations;
	/** indicates if current application is a demo application, NOT a demo company. */
	public boolean isDemo;

	public boolean configMode = false;
	public boolean initialized = false;
	public boolean resetPending = false;
	public boolean useAnalytics = false;
	/**
	 * Epoch milliseconds of the last disconnection; the initial 0 puts any current clock far past
	 * the one-hour window of isInNoRefreshDisconnectionInterval.
	 */
	public long timeLastDisconnection = 0;
	public boolean useHiOffice = false;
	
	@Element(required=false)
	public boolean hasMixAndMatch;
	
	@Element(required=false)
	public boolean erpLinkEnabled;
	
	@Element(required=false)
	public int hiOfficeType;

	/**
	 * Each value is a single power of two, so each names one bit of hiOfficeType; for example
	 * LOYALTY 4 is binary 100.
	 */
	public class HiOfficeModule {
		public static final int LOYALTY = 4;
		public static final int SALES = 2;
		public static final int ACCOUNTING = 32;
		public static final int ANALYTICS = 64;
		public static final int BRIDGE = 128;
		public static final int TASKS = 256;
	}

	public boolean isLiteMode;

	/** indicates if current company is sample (warehouse profile) or not. */
	public boolean isSample;

	//Local MailServer Cloud config
	public boolean isMailServiceActive = false;
	public String distributorEmail = null;
	
	/**new company selected after migration*/
	public UUID oldConfigurationId;
	
	/**unsynchronized legal documents exist*/
	public boolean hasLegalDocuments;
	
	/**server has unsynchronized disconnection with platform*/
	public boolean isDisconnectedFromHub;

	/**
	 * This device ID is unique for each Point Of Sale installation.
	 */
	@Override
	public UUID getLocalConfigurationId() {
		return localConfigurationId;
	}

	public void setLocalConfigurationId(UUID localConfigurationId) {
		this.localConfigurationId = localConfigurationId;
	}

	/**
	 * The distributor user name
	 */
	public String getUser() {
		// Returns "" when the user was never set, so string work on the result needs no null
		// check.
		return this.user != null ? this.user : "";
	}

	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * The distributor password used for online authentication
	 */
	public String getPassword() {
		return this.password != null ? this.password : "";
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * The distributor Rest password used for online authentication
	 */
	public String getERestPassword() {
		return this.eRestPassword != null ? this.eRestPassword : "";
	}

	public void setERestPassword(String restPassword) {
		this.eRestPassword = restPassword;
	}
	
	/**
	 * The IP address of the distributor server.
	 */
	@Override
	public String getIPAddress() {
		return this.ipAddress != null ? this.ipAddress : "";
	}

	public void setIPAddress(String address) {
		this.ipAddress = address;
	}

	/**
	 * The port number to use when communicating to the distributor server.
	 */
	@Override
	public int getPort() {
		return this.port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	@Override
	public boolean useSSL() {
		return this.useSSL;
	}

	public void setUseSSL(boolean useSsl) {
		this.useSSL = useSsl;
	}

	@Override
	public int getServerPosId() {
		return this.serverPosId;
	}

	public void setServerPosId(int posId) {
		this.serverPosId = posId;
	}

	/**
	 * True only when useReservations and isClientBooking are both set.
	 */
	public boolean useReservations2_0() {
		return useReservations && isClientBooking;
	}

	/**
	 * The distributor portal url token
	 */
	public String getDistributorUrl() {
		return this.distributorUrl != null ? this.distributorUrl : "";
	}

	public void setDistributorUrl(String distributorUrl) {
		this.distributorUrl = distributorUrl;
	}
	
	public boolean isInNoRefreshDisconnectionInterval() {
		// The comparison is strict: a disconnection 1,800,000 ms ago gives true, while one exactly
		// 3,600,000 ms ago gives false.
		return System.currentTimeMillis() - timeLastDisconnection < 3600_000; //1h
	}

	public String getCompanyName() {
		return this.companyName != null ? this.companyName : "";
	}
	public String getCompanyTradeName() {
		return this.companyTradeName != null ? this.companyTradeName : "";
	}
	public String getCompanyFiscalId() {
		return this.companyFiscalId != null ? this.companyFiscalId : "";
	}
	public String getCompanyAddress() {
		return this.companyAddress != null ? this.companyAddress : "";
	}
	public String getCompanyPostalCode() {
		return this.companyPostalCode != null ? this.companyPostalCode : "";
	}
	public String getCompanyCity() {
		return this.companyCity != null ? this.companyCity : "";
	}
	public String getCompanyEmail() {
		return this.companyEmail != null ? this.companyEmail : "";
	}
	public String getCompanyPhone() {
		return this.companyPhone != null ? this.companyPhone : "";
	}
	public BigDecimal getCompanySocialCapital() {
		return this.companySocialCapital != null ? this.companySocialCapital : BigDecimal.ZERO;
	}
	public void setCompanySocialCapital(BigDecimal socialCapital) {
		this.companySocialCapital = socialCapital;
	}
	/**
	 * A non-empty postal code goes first, followed by a space: "1000" with city "X" gives "1000
	 * X", and with a null city gives "1000 ", keeping the trailing space. A null or empty postal
	 * code gives just the city, or "".
	 */
	public String getCompanyCityWithPostalCode() {
		String cityToRet = "";
		if (companyPostalCode != null && !companyPostalCode.isEmpty()) 
		{			
			 cityToRet = companyPostalCode + " " + (companyCity != null? companyCity :""); 
		} else {			
			 cityToRet = companyCity != null? companyCity :""; 
		}
		return cityToRet;
	}	
	
	public String getMigrationId() {
		return this.migrationId != null ? this.migrationId : "";
	}

	public void setMigrationId(String migrationId) {
		this.migrationId = migrationId;
	}

	public boolean isHubConnectionStatusChanged(boolean disconnectedFromHub) {
		// True when the passed state differs from the stored isDisconnectedFromHub, whichever way
		// it changed; the stored field is not updated here.
		return (disconnectedFromHub && !this.isDisconnectedFromHub) || (!disconnectedFromHub && this.isDisconnectedFromHub);		
	}	
	
	@Override
	public String toString() {
		// Shows only identifiers and the endpoint; user and password fields are left out.
		return " Device ID " + this.localConfigurationId + 
				 "\n IP " + this.ipAddress + 
				 "\n Port " + this.port +
				 "\n ShopId " + this.shopId +
				 "\n PosId " + this.posId;
	}

	/** check if HiOffice module is enabled */
	public boolean isHiOfficeModuleActive(int hiOfficeModule) {
		// Checks only the bit in the position of the highest set bit of hiOfficeModule. Example:
		// with hiOfficeType 6 ("110") and SALES 2 ("10"), 3 >= 2 and charAt(1) is '1', so the
		// result is true. ACCOUNTING 32 ("100000") is longer than "110", so the result is false.
		String bitinary = Integer.toBinaryString(hiOfficeType);
		String bitinary_type = Integer.toBinaryString(hiOfficeModule);
		return (bitinary.length() >= bitinary_type.length()
				&& bitinary.charAt(bitinary.length() - bitinary_type.length()) == '1');
	}

	@Override
	public String getWebserviceName() {
		// A fixed name returned for every configuration.
		return "CloudCentral";
	}
}
