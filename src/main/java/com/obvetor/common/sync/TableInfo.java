/*
 * Registers numeric table codes for a synchronization layer and maps each code to a remote table
 * name, a local table name and the names of its key columns. All three maps are filled once, in a
 * static initializer, when the class loads. Static lookup methods turn a code into one of those
 * values, or throw WsServerException with key "UnknowTable" and the code as text when the code is
 * not registered. A second group of methods links ordinary table codes to shop filter codes (299,
 * 399, 899, 999, 1099, 1399, 1699) and gives the column used to join each filter table.
 * Translation-table names are built by appending "Translation" to the remote name for a small
 * fixed set of codes.
 */
package com.obvetor.common.sync;

import com.obvetor.common.services.exceptions.WsServerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static fields and static methods, so callers use it without creating an instance.
 */
public class TableInfo {

    /**
     * Code-to-remote-name map. It is public and not final, so other code can read and change it
     * directly. An entry added after class initialization reaches getTableName but not
     * localTableMap, which copied this map once at the end of the static block.
     */
    public static Map<Integer, String> tableMap = new HashMap<Integer, String>();
    /**
     * Code-to-local-name map, built as a copy of tableMap with some names replaced. Codes the
     * static block does not override keep the remote name, for example 100 maps to "Shop" in both
     * maps.
     */
    private static Map<Integer, String>    localTableMap     = new HashMap<Integer, String>();
    /**
     * Code-to-key-columns map; a code may list one column or several, for example 113 holds
     * ShopId, CashBoxId and Type. The shop filter codes registered near the end of the static
     * block have no entry here, so getKeyFieldName throws for them.
     */
    private static Map<Integer, String[]> keysMap = new HashMap<Integer, String[]>();

    static {
        // MODULE Tools
        tableMap.put(100, "Shop");
        // Each registration writes the name and the key array under the same code. A code given
        // only a name makes getKeyFieldName throw, and a code given only keys makes getTableName
        // throw. If a code is put twice, HashMap keeps the later value.
        keysMap.put(100, new String[] { "ShopId" });
        tableMap.put(102, "PosType");
        keysMap.put(102, new String[] { "PosTypeId" });
        tableMap.put(103, "PosTypeConfigurationData");
        keysMap.put(103, new String[] { "PosTypeId", "ConfigurationId" });
        tableMap.put(104, "Pos");
        keysMap.put(104, new String[] { "PosId" });
        tableMap.put(105, "DocumentType");
        keysMap.put(105, new String[] { "DocumentTypeId" });
        tableMap.put(106, "Ser__Serie");
        // Several remote names carry a double-underscore prefix and get a short local name later
        // in this block; 106 becomes "Serie" there. Prefixed codes that are not overridden, such
        // as the Hbt__ ones, return the same prefixed name from both lookups.
        keysMap.put(106, new String[] { "PosId", "DocumentTypeId" });
        tableMap.put(107, "CashCounters");
        keysMap.put(107, new String[] { "PosId", "CashType" });
        tableMap.put(108, "ShopLanguage");
        keysMap.put(108, new String[] { "ShopId", "LanguageId" });
        tableMap.put(110, "ShopKioskFamily");
        keysMap.put(110, new String[] { "ShopId", "FamilyId" });
        tableMap.put(109, "PosConfiguration");
        keysMap.put(109, new String[] { "PosId", "ConfigurationId" });
        tableMap.put(111, "ShopConfiguration");
        keysMap.put(111, new String[] { "ShopId", "ConfigurationId" });
        tableMap.put(112, "Hsc__Screen");
        keysMap.put(112, new String[] { "ScreenId" });
        tableMap.put(113, "ShopCashBox");
        keysMap.put(113, new String[] { "ShopId", "CashBoxId", "Type" });
        tableMap.put(114, "PosCashBox");
        keysMap.put(114, new String[] { "PosId", "CashBoxId", "Type" });
        tableMap.put(116, "DocumentAPITranslation");
        keysMap.put(116, new String[] { "ApiId", "LanguageId" });

        // Device
        tableMap.put(200, "Device");
        keysMap.put(200, new String[] { "DeviceId" });
        tableMap.put(201, "DeviceConfiguration");
        keysMap.put(201, new String[] { "DeviceId", "ConfigurationId" });
        tableMap.put(202, "PosSharedDevice");
        keysMap.put(202, new String[] { "DeviceId","PosId" });


        // MODULE USUALRELATION
        tableMap.put(300, "Currency");
        keysMap.put(300, new String[] { "CurrencyId" });
        tableMap.put(301, "CurrencyCoin");
        keysMap.put(301, new String[] { "CurrencyCoinId" });
        tableMap.put(400, "Tax");
        keysMap.put(400, new String[] { "TaxId" });
        tableMap.put(401, "DefaultShopTax");
        keysMap.put(401, new String[] { "ShopId", "Type", "Position" });
        tableMap.put(500, "PaymentMean");
        keysMap.put(500, new String[] { "PaymentMeanId" });
        tableMap.put(501, "ShopPaymentMean");
        keysMap.put(501, new String[] { "ShopId", "PaymentMeanId" });
        tableMap.put(502, "PaymentCondition");
        keysMap.put(502, new String[] { "PaymentConditionId" });
        tableMap.put(503, "PaymentConditionLine");
        keysMap.put(503, new String[] { "PaymentConditionId", "Position" });
        tableMap.put(504, "ShopPaymentCondition");
        keysMap.put(504, new String[] { "ShopId", "PaymentConditionId" });
        tableMap.put(505, "PaymentMeanTranslation");
        keysMap.put(505, new String[] { "PaymentMeanId", "LanguageId" });

        tableMap.put(600, "DiscountReason");
        keysMap.put(600, new String[] { "ProductId" });
        tableMap.put(601, "ShopDiscountReason");
        keysMap.put(601, new String[] { "ShopId", "ProductId" });

        tableMap.put(700, "ReturnReason");
        keysMap.put(700, new String[] { "ReturnReasonId" });
        tableMap.put(701, "ShopReturnReason");
        keysMap.put(701, new String[] { "ShopId", "ReturnReasonId" });

        // MODULE PRODUCT RELATED
        tableMap.put(807, "Family");
        // 807 is accepted by hasTranslation, so getTranslationTableName(807) returns
        // "FamilyTranslation", the same name registered under 827.
        keysMap.put(807, new String[] { "FamilyId" });
        tableMap.put(808, "Product");
        keysMap.put(808, new String[] { "ProductId" });
        tableMap.put(809, "FamilyProduct");
        keysMap.put(809, new String[] { "FamilyId", "ProductId" });
        tableMap.put(810, "ProductImage");
        keysMap.put(810, new String[] { "ProductId" });
        tableMap.put(849, "ProductGalleryImage");
        keysMap.put(849, new String[] { "ProductId" });
        tableMap.put(831, "ProductExtra");
        keysMap.put(831, new String[] { "ProductId", "Type" });
        tableMap.put(811, "InformationLink");
        keysMap.put(811, new String[] { "InformationLinkId" });
        tableMap.put(812, "ProductSize");
        keysMap.put(812, new String[] { "ProductSizeId" });
        tableMap.put(813, "BarCode");
        keysMap.put(813, new String[] { "BarCodeId" });
        tableMap.put(815, "MenuOrder");
        keysMap.put(815, new String[] { "MenuOrderId" });
        tableMap.put(816, "MenuOrderProduct");
        keysMap.put(816, new String[] { "MenuOrderId", "ProductSizeId" });
        tableMap.put(817, "ModifiersGroup");
        keysMap.put(817, new String[] { "ModifiersGroupId" });
        tableMap.put(818, "Modifier");
        keysMap.put(818, new String[] { "ModifiersGroupId", "ProductSizeId" });
        tableMap.put(819, "ProductModifiersGroup");
        keysMap.put(819, new String[] { "ProductSizeId", "ModifiersGroupId" });
        tableMap.put(820, "PriceList");
        keysMap.put(820, new String[] { "PriceListId" });
        tableMap.put(821, "Price");
        // The key array lists three columns, and getKeyFieldName returns them to callers in
        // exactly this order.
        keysMap.put(821, new String[] { "PriceListId", "ProductId","ProductSizeId" });
        tableMap.put(835, "HiddenFamily");
        keysMap.put(835, new String[] { "FamilyId", "PriceListId" });
        tableMap.put(822, "ModifierPrice");
        keysMap.put(822, new String[] { "ModifiersGroupId", "ProductSizeId", "PriceListId" });
        tableMap.put(823, "ProductTax");
        // Four key columns, the longest arrays in this map alongside SituationByTable (1003); any
        // caller that pairs key names with values must supply all four in this order.
        keysMap.put(823, new String[] { "ProductId", "RegionId", "Type", "Position" });
        tableMap.put(825, "Reference");
        keysMap.put(825, new String[] { "ReferenceId" });
        tableMap.put(826, "ProductSituation");
        keysMap.put(826, new String[] { "ProductId", "SituationId", "ShopId" });
        tableMap.put(827, "FamilyTranslation");
        keysMap.put(827, new String[] { "FamilyId", "LanguageId" });
        tableMap.put(828, "ProductTranslation");
        keysMap.put(828, new String[] { "ProductId", "LanguageId" });
        tableMap.put(830, "MenuOrderTranslation");
        keysMap.put(830, new String[] { "MenuOrderId", "LanguageId" });
        tableMap.put(829, "ModifiersGroupTranslation");
        keysMap.put(829, new String[] { "ModifiersGroupId", "LanguageId" });

        // Promotions
        tableMap.put(839, "Pro__PromoType");
        keysMap.put(839, new String[] { "PromoTypeId" });
        // 840 is one of the codes isNameInTranslationTable accepts, so
        // getTranslationTableName(840) returns the remote name plus the suffix,
        // "Pro__PromoTranslation", which is not itself registered in this map.
        tableMap.put(840, "Pro__Promo");
        keysMap.put(840, new String[] { "PromoId" });
        tableMap.put(841, "Pro__PromoProduct");
        keysMap.put(841, new String[] { "PromoProductId" });
        tableMap.put(842, "Pro__PromoWhat");
        keysMap.put(842, new String[] { "PromoWhatId" });
        tableMap.put(843, "DayGroup");
        keysMap.put(843, new String[] { "DayGroupId" });
        tableMap.put(844, "Offer");
        keysMap.put(844, new String[] { "OfferId" });
        tableMap.put(846, "Dim__DimensionValue");
        keysMap.put(846, new String[] { "DimensionValueId" });
        tableMap.put(847, "BonusProductSize");
        keysMap.put(847, new String[] { "BonusProductSizeId", "ProductSizeId" });
        tableMap.put(848, "ProductWeight");
        // Keyed by a bar code column rather than an id column. 848 is also the only code that
        // getUpdateInsertFilterTableCode maps to itself.
        keysMap.put(848, new String[] { "BarCode" });

        // MODULE PlanningResource
        tableMap.put(900, "Shift");
        keysMap.put(900, new String[] { "ShiftId" });
        tableMap.put(901, "ShiftSchedule");
        keysMap.put(901, new String[] { "ShiftId", "DayOfWeek","Position" });
        tableMap.put(902, "ShiftException");
        keysMap.put(902, new String[] { "ShiftExceptionId" });

        tableMap.put(1000, "Room");
        // Room (1000) is the base table of the ShopRoom filter. getDeleteFilterTableCode(1000)
        // returns 1099, and getUpdateInsertFilterTableCode returns 1099 for each of 1000 to 1003.
        keysMap.put(1000, new String[] { "RoomId" });
        tableMap.put(1001, "RoomElement");
        keysMap.put(1001, new String[] { "RoomId", "ElementId" });
        tableMap.put(1002, "DefaultRoomProduct");
        keysMap.put(1002, new String[] { "RoomId", "ElementId", "Position" });
        tableMap.put(1003, "SituationByTable");
        keysMap.put(1003, new String[] { "PosId", "Situation", "RoomId", "TableId" });

        tableMap.put(1101, "Situation");
        keysMap.put(1101, new String[] { "SituationId" });
        tableMap.put(1105, "ShopSituationDevice");
        keysMap.put(1105, new String[] { "ShopId", "SituationId", "DeviceId" });

        // MODULE Seller
        tableMap.put(1300, "SellerProfile");
        keysMap.put(1300, new String[] { "SellerProfileId" });
        tableMap.put(1301, "Con__Seller");
        keysMap.put(1301, new String[] { "SellerId" });
        tableMap.put(1302, "SellerImage");
        keysMap.put(1302, new String[] { "SellerId" });
        // 6010 is registered among the seller codes even though its number is far from 1300 to
        // 1306, and getUpdateInsertFilterTableCode groups it with them under 1399.
        tableMap.put(6010, "Con__Fingerprint");
        keysMap.put(6010, new String[] { "SellerId" });
        tableMap.put(1304, "SellerSchedule");
        keysMap.put(1304, new String[] { "SellerScheduleId" });
        tableMap.put(1305, "SellerScheduleException");
        keysMap.put(1305, new String[] { "SellerScheduleExceptionId" });

        // MODULE KITCHEN
        tableMap.put(1400, "KitchenOrder");
        keysMap.put(1400, new String[] { "KitchenOrder" });

        // Multipos
        tableMap.put(1500, "ServiceType");
        keysMap.put(1500, new String[] { "ServiceTypeId" });
        tableMap.put(1501, "ServiceTypeTranslation");
        keysMap.put(1501, new String[] { "PosId", "ServiceTypeId", "LanguageId" });
        tableMap.put(1502, "ServiceTypeImage");
        keysMap.put(1502, new String[] { "PosId", "ServiceTypeId" });

        // ReceiptDesign
        tableMap.put(1600, "ReceiptDesign");
        keysMap.put(1600, new String[] { "ReceiptDesignId" });

        tableMap.put(1601, "LabelDesign");
        keysMap.put(1601, new String[] { "LabelDesignId" });

        tableMap.put(1602, "LabelDesignField");
        keysMap.put(1602, new String[] { "LabelDesignFieldId" });

        // CustomerScreen
        tableMap.put(1700, "CustomerScreen");
        keysMap.put(1700, new String[] { "CustomerScreenId" });

        tableMap.put(1701, "CustomerScreenResource");
        keysMap.put(1701, new String[] { "CustomerScreenId", "Position" });

        // SELLER GROUP
        tableMap.put(1800, "SellerGroup");
        keysMap.put(1800, new String[] { "SellerGroupId" });
        tableMap.put(838, "SellerGroupByProduct");
        keysMap.put(838, new String[] { "SellerGroupId", "ProductId" });
        tableMap.put(1306, "SellerGroupBySeller");
        keysMap.put(1306, new String[] { "SellerGroupId", "SellerId" });

        tableMap.put(2101, "UnavailableFamilies");
        keysMap.put(2101, new String[] { "ShopId", "FamilyId" });

        tableMap.put(2100, "UnavailableProducts");
        keysMap.put(2100, new String[] { "ShopId", "ProductId", "ProductSizeId" });

        //FIDELIZATION
        tableMap.put(1900, "Con__Customer");
        keysMap.put(1900, new String[] { "CustomerId" });

        // Services
        tableMap.put(2200, "Service");
        keysMap.put(2200, new String[] { "ServiceId" });
        
        //MSR Manager
        tableMap.put(2300, "Msr__MeasuringFamily");
        keysMap.put(2300, new String[] { "MeasuringFamilyId" });
        tableMap.put(2301, "Msr__MeasuringFamilyTranslation");
        keysMap.put(2301, new String[] { "MeasuringFamilyId", "LanguageId" });
        tableMap.put(2302, "Msr__MeasuringUnit");
        keysMap.put(2302, new String[] { "MeasuringUnitId" });
        tableMap.put(2303, "Msr__MeasuringFormat");
        keysMap.put(2303, new String[] { "MeasuringFormatId" });
        tableMap.put(2304, "Msr__MeasuringFormatTranslation");
        keysMap.put(2304, new String[] { "MeasuringFormatId", "LanguageId" });

        //ContainerChange
        tableMap.put(3000, "ContainerChange");
        keysMap.put(3000, new String[] { "ContainerChangeId" });

        //CancelationReason
        tableMap.put(3100, "CancelationReason");
        keysMap.put(3100, new String[] { "CancelationReasonId" });

        //Shop Cancelations
        tableMap.put(3101, "ShopCancelationReason");
        keysMap.put(3101, new String[] { "CancelationReasonId", "ShopId" });
        //Delivery
        tableMap.put(3200, "Dlv__Vehicle");
        keysMap.put(3200, new String[] { "VehicleId" });
        tableMap.put(3201, "Dlv__ShopVehicle");
        keysMap.put(3201, new String[] { "VehicleId", "ShopId" });
        tableMap.put(3202, "Dlv__VehicleSeller");
        keysMap.put(3202, new String[] {"VehicleSellerGuid"});
        tableMap.put(3300, "Dlv__Zone");
        keysMap.put(3300, new String[] { "ZoneId" });
        tableMap.put(3301, "Dlv__ShopZone");
        keysMap.put(3301, new String[] { "ZoneId", "ShopId" });
        tableMap.put(3302, "Dlv__ZonePostalCode");
        keysMap.put(3302, new String[] { "ZoneId", "PostalCode" });
        tableMap.put(3303, "Dlv__ZoneCoordinate");
        keysMap.put(3303, new String[] { "CoordinateId" });
        //Address
        tableMap.put(4000, "Con__Address");
        keysMap.put(4000, new String[] { "AddressId" });
        
        tableMap.put(4001, "Con__ContactAddress");
        keysMap.put(4001, new String[] { "ContactId", "AddressId" });

        tableMap.put(5000, "SittingTranslation");
        keysMap.put(5000, new String[] { "LiteralId", "LanguageId" });

        tableMap.put(116, "DocumentAPITranslation");
        keysMap.put(116, new String[] {"APiId", "LanguageId"});

        //Issues
        tableMap.put(6000, "Issue");
        keysMap.put(6000, new String[] {"IssueId"});

        tableMap.put(6011, "Cnp__ConsumptionType");
        keysMap.put(6011, new String[] {"ConsumptionTypeId"});

        tableMap.put(115, "Doc__DocType");
        keysMap.put(115, new String[] {"DocTypeId"});

        //CashOut
        tableMap.put(3400, "CashOutReason");
        keysMap.put(3400, new String[] { "CashOutReasonId" });

        //Shop CashOuts
        tableMap.put(3401, "ShopCashOutReason");
        keysMap.put(3401, new String[] { "ShopId", "CashOutReasonId" });

        //Hio Bot
        tableMap.put(1903, "Hbt__HioBotAvailableAction");
        keysMap.put(1903, new String[] { "HioBotPosId", "HioBotActionId" });
        tableMap.put(1902, "Hbt__HioBotMedia");
        keysMap.put(1902, new String[] { "HioBotMediaId"});
        tableMap.put(1905, "Hbt__HioBotRoom");
        keysMap.put(1905, new String[] { "HioBotPosId", "RoomId" });
        tableMap.put(1904, "Hbt__HioBotSituation");
        keysMap.put(1904, new String[] { "HioBotPosId", "SituationId" });
        tableMap.put(1901, "Hbt__HioBotSound");
        keysMap.put(1901, new String[] { "HioBotSoundId" });
        tableMap.put(1906, "Hbt__HioBotSoundGroup");
        keysMap.put(1906, new String[] { "HioBotSoundGroupId" });
        tableMap.put(1907, "Hbt__HioBotSoundGroupTranslation");
        keysMap.put(1907, new String[] {"HioBotSoundGroupId", "LanguageId"});
   
        // Shop filter tables (no key fields)
        tableMap.put(399, "ShopCurrency");
        // These shop filter codes get names but no key arrays. Each sits just below the next
        // hundred above its base table (300 to 399, 820 to 899, 1301 to 1399), but that pairing is
        // written out case by case in getDeleteFilterTableCode, not computed.
        // getColumnNameFilterJoin supplies the join column for each of them.
        tableMap.put(899, "ShopPriceList");
        tableMap.put(999, "ShopShift");
        tableMap.put(1099, "ShopRoom");
        tableMap.put(1399, "ShopSeller");
        tableMap.put(299, "ShopDevice");
        tableMap.put(1699, "ShopLabelDesign");

        // Local table names, overriding the prefixed remote names
        localTableMap.putAll(tableMap);
        // The putAll just above must follow every tableMap.put, because it copies only the entries
        // present at that moment. These puts then replace selected names in the copy only, leaving
        // tableMap unchanged.
        localTableMap.put(1301, "Seller");
        localTableMap.put(6010, "SellerFingerprint");
        localTableMap.put(106, "Serie");
        localTableMap.put(1900, "Customer");
        localTableMap.put(1502, "ServiceType");
        localTableMap.put(2300, "MeasuringFamily");
        localTableMap.put(2301, "MeasuringFamilyTranslation");
        localTableMap.put(2302, "MeasuringUnit");
        localTableMap.put(2303, "MeasuringFormat");
        localTableMap.put(2304, "MeasuringFormatTranslation");
        localTableMap.put(112, "HioScreen");
        localTableMap.put(839, "PromoType");
        localTableMap.put(840, "Promo");
        localTableMap.put(841, "PromoProduct");
        localTableMap.put(842, "PromoWhat");
        localTableMap.put(3200, "Vehicle");
        localTableMap.put(3201, "ShopVehicle");
        localTableMap.put(3202, "VehicleSeller");
        localTableMap.put(3300, "Zone");
        localTableMap.put(3301, "ShopZone");
        localTableMap.put(3302, "ZonePostalCode");
        localTableMap.put(3303, "ZoneCoordinate");
        localTableMap.put(4000, "Address");
        localTableMap.put(4001, "ContactAddress");

        localTableMap.put(5000, "SittingTranslation");

        localTableMap.put(116, "DocumentAPITranslation");
        localTableMap.put(115, "DocType");
        localTableMap.put(846, "DimensionValue");
        localTableMap.put(6011, "ConsumptionType");
    }

    /**
     * Returns the remote name from tableMap. Code 101 is not registered, because the Tools codes
     * jump from 100 to 102, so getTableName(101) throws WsServerException with key "UnknowTable"
     * and parameter "101".
     */
    public static String getTableName(int tableCode) throws WsServerException {
        String tableName = tableMap.get(tableCode);
        // A null result reliably means an unknown code, because every value the static block
        // stores in tableMap is a non-null string literal.
        if (tableName == null) {
            // Unknown table, the table code is passed as parameter {0}
            String[] vals = {Integer.toString(tableCode)};
            throw new WsServerException("UnknowTable", vals, "");
        }
        return tableName;
    }

    /**
     * Same lookup against localTableMap, so the name can differ from getTableName. For example,
     * 1301 gives "Seller" here but "Con__Seller" from getTableName. Codes added to tableMap after
     * class initialization are unknown here and throw.
     */
    public static String getLocalTableName(int tableCode) throws WsServerException {
        String tableName = localTableMap.get(tableCode);
        if (tableName == null) {
            // Unknown table, the table code is passed as parameter {0}
            String[] vals = {Integer.toString(tableCode)};
            throw new WsServerException("UnknowTable", vals, "");
        }
        return tableName;
    }

    /**
     * Returns the array stored in keysMap itself, not a copy, so a caller that writes into it
     * changes the key columns every later caller sees. Throws for unregistered codes and also for
     * the seven shop filter codes, for example getKeyFieldName(899).
     */
    public static String[] getKeyFieldName(int tableCode) throws WsServerException {
        String[] keyField = keysMap.get(tableCode);
        if (keyField == null) {
            // Unknown table, the table code is passed as parameter {0}
            String[] vals = {Integer.toString(tableCode)};
            throw new WsServerException("UnknowTable", vals, "");
        }
        return keyField;
    }
    
    /**
     * Builds the name from the remote name, not the local one; a code passes if either predicate
     * accepts it. For example, 843 passes through isNameInTranslationTable and gives
     * "DayGroupTranslation". Any other code, registered or not, throws with key
     * "UnknowTableForEntity" and no parameters, so the code value is not carried in the error.
     */
    public static String getTranslationTableName(int tableCode) throws WsServerException {
        if (hasTranslation(tableCode) || isNameInTranslationTable(tableCode)) {
            // getTableName cannot throw here, because each of the twelve codes accepted by the two
            // predicates is registered in tableMap.
            return getTableName(tableCode) + "Translation";
        } else {
            throw new WsServerException("UnknowTableForEntity", null, "");
        }
    }

    /**
     * Returns the column shared by a shop filter table and its base table. In every case it is the
     * single key column of the base table paired by getDeleteFilterTableCode; for example 899
     * gives "PriceListId", the key of 820. It accepts exactly the seven codes isShopFilter
     * accepts, so a caller that checks isShopFilter first never reaches the default branch.
     */
    public static String getColumnNameFilterJoin(int entityId) throws WsServerException {
        switch (entityId) {
            case 899:
                return "PriceListId";
            case 399:
                return "CurrencyId";
            case 299:
                return "DeviceId";
            case 999:
                return "ShiftId";
            case 1099:
                return "RoomId";
            case 1399:
                return "SellerId";
            case 1699:
                return "LabelDesignId";
            default:
                // Uses the same error key as getTranslationTableName, and likewise passes no
                // parameters, so the rejected code does not appear in the error.
                throw new WsServerException("UnknowTableForEntity", null, "");

        }
    }

    /**
     * Maps only the seven base tables to their shop filter codes. Dependent tables such as 821
     * (Price) or 201 (DeviceConfiguration) return 0 here, while getUpdateInsertFilterTableCode
     * returns 899 and 299 for them.
     */
    public static int getDeleteFilterTableCode(int tableCode) {
        switch (tableCode) {
            case 200:
                return 299;
            case 300:
                return 399;
            case 820:
                return 899;
            case 900:
                return 999;
            case 1000:
                return 1099;
            case 1301:
                return 1399;
            case 1601:
                return 1699;
        }

        // Reached for any code without a case, registered or not. 0 is not registered in any map,
        // so passing it on to getTableName or getKeyFieldName throws.
        return 0;
    }

    /**
     * Wider than getDeleteFilterTableCode: each base table and its dependent tables map to the
     * same filter code. For example, 822 (ModifierPrice) and 835 (HiddenFamily) both return 899,
     * like 820 itself. 848 returns its own code, which isShopFilter does not accept, and every
     * code without a case returns 0.
     */
    public static int getUpdateInsertFilterTableCode(int tableCode) {
        switch (tableCode) {
            case 200:
            case 201:
            case 202:
                return 299;
            case 300:
            case 301:
                return 399;
            case 820:
            case 821:
            case 822:
            case 835:
                return 899;
            case 848:
                return 848;
            case 900:
            case 901:
                return 999;
            case 1000:
            case 1001:
            case 1002:
            case 1003:
                return 1099;
            case 1301:
            case 1302:
            case 6010:
            case 1304:
            case 1305:
            case 1306:
                return 1399;
            case 1601:
            case 1602:
                return 1699;
        }

        return 0;
    }

    /**
     * Lists the six codes for which getTranslationTableName appends "Translation" to the remote
     * name. It returns false for every other code, including the translation tables themselves,
     * such as 827.
     */
    public static boolean hasTranslation(int tableCode) {
        switch(tableCode) {
            case 500:
            case 502:
            case 807:
            case 808:
            case 815:
            case 817:
                return true;
        }
    
        return false;
    }

    /**
     * A second set of six codes, all registered under the promotions group, that
     * getTranslationTableName also accepts. Nothing in this class treats them differently from the
     * codes hasTranslation accepts.
     */
    public static boolean isNameInTranslationTable(int tableCode) {
        switch (tableCode) {
             case 839:
             case 840:
             case 842:
             case 843:
             case 844:
             case 846:
                return true;
        }

        return false;
    }
    
    /**
     * True only for the seven codes registered without key arrays near the end of the static
     * block. These are the same codes getColumnNameFilterJoin accepts and the same nonzero results
     * getDeleteFilterTableCode can return.
     */
    public static boolean isShopFilter(int tableCode) {
        switch (tableCode) {
            case 299:
            case 399:
            case 899:
            case 999:
            case 1099:
            case 1399:
            case 1699:
                return true;
        }
        return false;
    }

 
}
