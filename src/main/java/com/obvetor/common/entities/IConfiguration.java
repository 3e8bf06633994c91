package com.obvetor.common.entities;

import com.obvetor.common.services.xmlClasses.PosType;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Read access to configuration, license, country and tax settings, plus a few setters and load
 * calls.
 */
public interface IConfiguration 
{
    public boolean useECommerceSaleScreen();
    
    /**
     * Declared as an int, like the other counters here.
     */
    int getCurrentZ();

    String getCountryIsoCode();

    String getCountryName();
    
    boolean isCountryThatNotUsesInvoiceByDefault();
    
    boolean hasDefaultInvoicePrinter();    
    
    boolean isUSA();

    public int getSittingMode(); 
    
    boolean isControllerLicense();
    
    boolean isRestaurantLicense();
    
    /**
     * Return PosType object
     */
    PosType getPosType();
    
    /**
     * Return PosTypeConfiguration object
     */
    PosTypeConfiguration getPosTypeConfiguration();
    
    /**
     * Return PosConfiguration object
     */
    PosConfiguration getPosConfiguration();
    
    /**
     * Return Pos object
     */
    Pos getPos();
    
    /**
     * Set Pos object
     * @param p
     */
    void setPos(Pos p);
    
    /**
     * Return Shop object
     */
    Shop getShop();
    
    /**
     * Set Shop object
     * @param s
     */
    void setShop(Shop s);
    
    /**
     * Return ShopConfiguration object
     */
    ShopConfiguration getShopConfiguration(); 
    
    /**
     * Return ScaleBarcodeConfiguration object
     */
    ScaleBarcodeConfiguration getScaleBarcodeConfiguration1(); 
    
    /**
     * Return ScaleBarcodeConfiguration object
     */
    ScaleBarcodeConfiguration getScaleBarcodeConfiguration2();
    
    /**
     * Return ScaleBarcodeConfiguration object
     */
    ScaleBarcodeConfiguration getScaleBarcodeConfiguration3();
    
    /**
     * Return ScaleBarcodeConfiguration object
     */
    ScaleBarcodeConfiguration getScaleBarcodeConfiguration4();
    
    /**
     * Return ScaleBarcodeConfiguration object
     */
    ScaleBarcodeConfiguration getScaleBarcodeConfiguration5();
    
    /**
     * Return ScaleBarcodeConfiguration object
     */
    ScaleBarcodeConfiguration getScaleBarcodeConfiguration6();
    
    /**
     * Return ScaleBarcodeConfiguration object
     */
    ScaleBarcodeConfiguration getScaleBarcodeConfiguration7();
    
    /**
     * Return ScaleBarcodeConfiguration object
     */
    ScaleBarcodeConfiguration getScaleBarcodeConfiguration8();
    
    /**
     * Return ScaleBarcodeConfiguration object
     */
    ScaleBarcodeConfiguration getScaleBarcodeConfiguration9();
    
    /**
     * Return LocalConfiguration object
     */
    LocalConfiguration getLocalConfiguration();
    
    /**
     * Return true if the configured license is a kiosk license
     */
    boolean isKioskLicense();

    boolean isKioskTabletLicense();

    boolean isTabletLicense();

    boolean isHiOrderLicense();
    
    boolean isRetailMobileLicense();
    
    boolean isLicenseWithoutModules();
    
    boolean isRetailLicense();
    
    boolean isCustomerSittingLicense();
    
    /**
     * Return true if the license is for Hospitality Mode purchased
     */
    public boolean isHospitalityLicense();
    
    /**
     * Return true if using Hospitality module with "launch as main" screen
     */    
    boolean isHospitalityUseRoomScreenAsMain();

    /**
     * Return true if the license is for Electronic Menu Mode purchased
     */
    public boolean isElectronicMenuLicense();

    /**
     * Return true if the license is for Presential Control Mode purchased
     */
    public boolean isPresentialControlLicense();

    /**
     * Return true if the license is for Self Checkout Mode purchased
     */
    public boolean isSelfCheckoutLicense();
    
    /**
     * Return true if the license is for Hairdresser Mode purchased
     */
    public boolean isHairDresserLicense();
    
    /**
     * Return true if the license is either for Hairdresser Mode, hiSchedule module or both
     */    
    public boolean isHairDresserOrScheduleLicense();

    /**
     * Return true if the license is for Order Noticer Mode purchased
     */
    public boolean isOrderNoticerLicense();

    public boolean isKioskLayout(); 
    
    public int getAndroidHioScreensCount();            

    public boolean isAndroidHioScreenConfigured();
    /**
     * True if hioscreen device app is in horizontal mode 
     */    
    public boolean isHorizontalMode();
    
    /**
     * Return true if current license has hiStock module
     */
    public boolean isHioStockLicense();
    
    /**
     * Return true if current license has hiDelivery module
     */
    public boolean isHioDeliveryLicense();
    
    /**
     * Return true if current license has hiSchedule module
     */
    public boolean isHioScheduleLicense();

    /**
     * getPaymentMeans returns the full list; getPaymentMean looks up one entry by its id.
     */
    public List<PaymentMean> getPaymentMeans();

    public PaymentMean getPaymentMean(int id);

    public boolean isBasicLicense();

    public int getDefaultLanguageId();

    public String getInternalFilesDirPath();

    public void setInternalFilesDirPath(String path);

    /**
     * Returns a long, unlike the int ids used elsewhere in this interface.
     */
    public long getNextNumericId();

    /**
     * Paired with setStartingApp; the flag is set from outside the implementation.
     */
    public boolean isStartingApp();

    public void setStartingApp(boolean b);
    
    public boolean isHioScaleLicense();
    
    public boolean isRKioskLicense();

    public int getSaleWarehouseId();

    public int getKitchenSituationCount();

    /**
     * The load calls take no arguments and return nothing, so callers must read the getters
     * afterwards to see the result.
     */
    public void load();

    public void setUsesKioskToFrontRest(boolean usesToFrontRest);
    
    public void setUsesKioskToMultiFrontRest(boolean usesToFrontRest);
    
    public boolean isAngola();
      
    public boolean onlyPrintFiscalReceipt();

    public List<Tax> getDefaultPurchaseTaxes();

    public List<Tax> getDefaultSaleTaxes();
    /**
     * Get default take away taxes.
     *
     * @return a List with Tax objects.
     */
    public List<Tax> getDefaultTakeAwayTaxes();
    
    public boolean isGroupSaleLines();
    
    /**
     * Taxes keyed by an Integer id, alongside the list getters for the default sale, purchase and
     * take-away taxes.
     */
    public Map<Integer, Tax> getTaxMap();
    
    public String getCalculateOptions();
    
    public boolean isInitializingSamePos();
    
    public void setInitializingSamePos(boolean b);
    
    public boolean isDoorControlDevice();
    
    public boolean isHandheldDevice();

    /**
     * Returns Currency object corresponding to default currency configured
     */
    public Currency getDefaultCurrency();

    /**
     * Indicates if app is configured to use the fiscal printer
     */
    public boolean isUsingFiscalPrinter();

    /**
     * Each fiscal printer flag has a setter, so callers can change it at run time.
     */
    public void setIsUsingFiscalPrinter(boolean is);

    public boolean isUsingPortugalFiscalPrinter();

    public void setIsUsingPortugalFiscalPrinter(boolean is);

    public List<PaymentMean> getTQuioskConfigurablePaymentMeans(int iCountryTaxType);

    public boolean isHungary();

    /**
     * Takes no argument, so callers can only raise the pending state here, never clear it.
     */
    public void setResetPending();
    
    public void setOnlyPrintFiscalReceipt(boolean b);
    
    public boolean useRoomScreenAsMain();
    
    public boolean useHioPosCloudLoyaltyModule();
    
    /**Returns true for customers using hiOffice to manage their loyalty programs, false otherwise.*/
    public boolean useHiOfficeLoyaltyModule();
    
    /**True if the icgDelivery is used for pickups, false otherwise*/
    public boolean usePickup();
    
    /**True if the icgDelivery is used for home deliveries, false otherwise*/
    public boolean useHomeDelivery();
    
    /**True if any icgDelivery module is used, false otherwise*/
    public boolean useDeliveryModule();
    
    public boolean usePremiumHairDresserFeatures();

    public boolean isTpvConfigured(); 

    /**
     * HUBConfig and HubConfiguration are two distinct types, each with its own accessor.
     */
    public void setHubConfig(HUBConfig config);
    
    public HUBConfig getHubConfig();
    
    public HubConfiguration getHubConfiguration();
    
    /**
     * getEditingDocumentIds, addEditingDocumentId and isDocumentInEdition all work on the same set
     * of document ids.
     */
    public List<UUID> getEditingDocumentIds();
    
    public void addEditingDocumentId(UUID id);
    
    public boolean isDocumentInEdition(UUID id);

    public boolean mustPrintTotalCash();

    public void loadPosDevices();

    public boolean useDetailedTaxes();
    
    public void loadLocalConfiguration();
    
    public boolean useResolutionNumbers();
    
    public boolean generateSerieNumberOnSubtotal();

    public boolean allowDeleteLinesWithSubtotal();
   
    /**
     * Takes the situations list already serialized to a String, not the objects.
     */
    public void saveHioScreenSituations(String serializedSituationsList);
    
    
    public boolean isBelgium();
    
    public boolean isSpain();
    
    public boolean isGermany();
    
    public boolean isPortugal();
    
    public boolean isSwitzerland();
    
    public boolean isGreece();
    
    public boolean isSweden();
    
    public boolean isBrunei();
    public boolean usesKioskToFrontRest();
    public boolean usesKioskToMultiFrontRest();
    public boolean canWorkWithoutConnection();

    public boolean isCostaRica();
    
    public boolean isColombia();
    
    public boolean isNicaragua();
            
    /**
     * The result depends on both the type and the pos argument.
     */
    public int getNumberOfCopies(int type, int pos);
    
    public boolean isSittingLicense();
    
    public boolean isHonduras();
    
    public boolean isMexico();
    
    public boolean isArgentina();
    
    public boolean isParaguay();
    
    public boolean isMalta();
    
    public boolean isOmnichannelAllowed();
    
    public boolean isEcuador();
    
    public void loadScaleBarcodeConfiguration();
    
    public boolean isArabEmirates();
    
    public void loadScaleProductBarcodeConfiguration();
    
    public boolean isPeru();

    public boolean isFrance();
}
