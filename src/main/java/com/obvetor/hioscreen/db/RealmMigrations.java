package com.obvetor.hioscreen.db;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Upgrades the schema one version at a time. The blocks are independent ifs, not else-if, so a
 * file at version N runs every block from N upward, in order. Each block is guarded by the version
 * it migrates from, so the next step goes at the end as oldVersion <= 9.
 */
public class RealmMigrations implements RealmMigration {

    @Override
    @ParametersAreNonnullByDefault
    public void migrate(DynamicRealm realm, long oldVersion,
                        long newVersion) {

        // DynamicRealm exposes an editable schema
        RealmSchema schema = realm.getSchema();
        // Version 0 also enters here, because each guard is only an upper bound.
        if (oldVersion <= 1) {
            //region Migrate from version 1: Add configuration changed flag to Hsc__Screen and line ids to lines

            schema.get("Hsc__Screen").addField("configurationChanged", boolean.class);
            RealmObjectSchema orderLineSchema = schema.get("Hsc__ScreenOrderLine");
            orderLineSchema.addField("numericLineId", long.class);
            orderLineSchema.addField("unitsCancelled", double.class);

            //endregion
        }
        if (oldVersion <= 2) {
            //region Migrate from version 2: Add take away flag to order headers

            schema.get("Hsc__ScreenOrderHeader").addField("isTakeAway", boolean.class);

            //endregion
        }
        if (oldVersion <= 3) {
            //region Migrate from version 3: Add auto send orders

            RealmObjectSchema screenSendOrderSchema =
                    schema.createWithPrimaryKeyField("Hsc__ScreenSendOrder",
                    "order", int.class);

            screenSendOrderSchema.addField("type", int.class);
            screenSendOrderSchema.addField("seconds", long.class);

            //endregion
        }
        if (oldVersion <= 4) {
            //region Migrate from version 4: Add creation date to the lines

            RealmObjectSchema schemaScreenOrderLine = schema.get("Hsc__ScreenOrderLine");
            schemaScreenOrderLine.addField("creationTimeTicks", long.class);

            //endregion
        }
        if (oldVersion <= 5) {
            //region Migrate from version 5: Update POJOs and drop Sync queue

            RealmObjectSchema orderStateConfSchema = schema.get("Hsc__OrderStateConfiguration");
            orderStateConfSchema.removeField("isSample");
            orderStateConfSchema.removeField("sampleName");

            RealmObjectSchema screenConfSchema = schema.get("Hsc__Screen");
            screenConfSchema.removeField("businessType");
            screenConfSchema.removeField("minOrderKitchen");
            screenConfSchema.removeField("ip");
            screenConfSchema.removeField("posId");
            screenConfSchema.removeField("firstState");
            screenConfSchema.removeField("listNumber");
            // This drops the field that the version 1 block adds. Files at version 1 or below add
            // it and then lose it, so this block must stay after that one.
            screenConfSchema.removeField("configurationChanged");
            screenConfSchema.addField("serverModel", int.class);
            screenConfSchema.addField("serverIp", String.class);
            screenConfSchema.addField("serverPort", int.class);
            screenConfSchema.addField("serverId", int.class);

            // Removing the class discards every stored sync queue row; nothing is copied out
            // first.
            realm.getSchema().remove("Hsc__SyncQueue");

            //endregion
        }
        if (oldVersion <= 6) {
            //region Migrate from version 6: Add types to lines and screen

            RealmObjectSchema schemaScreenOrderLine = schema.get("Hsc__ScreenOrderLine");
            schemaScreenOrderLine.addField("serviceTypeId", int.class);
            RealmObjectSchema schemaScreen = schema.get("Hsc__Screen");
            schemaScreen.addField("visibleServiceTypes", String.class);

            //endregion
        }

        if (oldVersion <= 7) {
            //region Migrate from version 7: Add reduced size on screen and add support situation

            RealmObjectSchema schemaScreen = schema.get("Hsc__Screen");
            schemaScreen.addField("reducedSizeOrders", boolean.class);
            schemaScreen.addField("screenForSituation", boolean.class);

            RealmObjectSchema schemaSituation = schema.get("Hsc__ScreenSituation");
            schemaSituation.addField("image", byte[].class);
            schemaSituation.addField("situationName", String.class);

            //endregion
        }

        if (oldVersion <= 8) {
            //region Migrate from version 8: Add integrated printer data to screen

            RealmObjectSchema schemaScreen = schema.get("Hsc__Screen");
            schemaScreen.addField("printerModel", String.class);
            schemaScreen.addField("printerColumns", int.class);
            schemaScreen.addField("printerIp", String.class);
            schemaScreen.addField("printerPort", int.class);
            schemaScreen.addField("printerEnabled", boolean.class);

            //endregion
        }
    }

    /**
     * Realm compares migration objects when it checks whether two configurations for the same file
     * match. This class holds no state, so every instance counts as equal.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof RealmMigrations);
    }

    /**
     * The value is constant to stay consistent with equals, because equal instances must share one
     * hash code.
     */
    @Override
    public int hashCode() {
        return 8;
    }
}
