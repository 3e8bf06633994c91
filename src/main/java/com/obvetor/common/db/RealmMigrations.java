/*
 * Upgrades the config.realm schema from the file's stored version to the current one through a
 * chain of version checks. The checks are cumulative: every block whose condition holds runs, in
 * order. A file at version 5 skips the first four blocks and runs all the rest. Blocks up to 9
 * test oldVersion <= n, later ones test oldVersion < n, so a file at version 9 runs both the
 * groupId block and the sound-group block. Some blocks check hasField or null before adding, so
 * they do nothing when the field or class already exists. equals and hashCode make all instances
 * interchangeable.
 */
package com.obvetor.common.db;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import javax.annotation.ParametersAreNonnullByDefault;

public class RealmMigrations implements RealmMigration {

	@Override
	@ParametersAreNonnullByDefault
	public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
		// DynamicRealm exposes an editable schema
		RealmSchema schema = realm.getSchema();

		// Runs only for files at version 0 or 1.
		if (oldVersion <= 1) {
			RealmObjectSchema screenSchema = schema.get("Hsc__Screen");
			screenSchema.addField("configurationChanged", boolean.class);

			RealmObjectSchema orderLineSchema = schema.get("Hsc__ScreenOrderLine");
			orderLineSchema.addField("numericLineId", long.class);
			orderLineSchema.addField("unitsCancelled", double.class);
		}

		if (oldVersion <= 2) {
			RealmObjectSchema headerSchema = schema.get("Hsc__ScreenOrderHeader");
			headerSchema.addField("isTakeAway", boolean.class);
		}

		if (oldVersion <= 3) {
			// Creates the class with an int primary key named order.
			RealmObjectSchema schSendOrder = schema.createWithPrimaryKeyField("Hsc__ScreenSendOrder", "order", int.class);
			schSendOrder.addField("type", int.class);
			schSendOrder.addField("seconds", long.class);
		}

		if (oldVersion <= 4) {
			RealmObjectSchema orderLineSchema = schema.get("Hsc__ScreenOrderLine");
			orderLineSchema.addField("creationTimeTicks", long.class);
		}

		if (oldVersion <= 5) {
			// Removed fields lose their stored values, and removing Hsc__SyncQueue below drops
			// that class along with its records.
			RealmObjectSchema screenConfig = schema.get("Hsc__OrderStateConfiguration");
			screenConfig.removeField("isSample");
			screenConfig.removeField("sampleName");

			RealmObjectSchema screenSchema = schema.get("Hsc__Screen");
			screenSchema.removeField("businessType");
			screenSchema.removeField("minOrderKitchen");
			screenSchema.removeField("ip");
			screenSchema.removeField("posId");
			screenSchema.removeField("firstState");
			screenSchema.removeField("listNumber");
			// configurationChanged, added in the first block, is removed here, so a file upgraded
			// from version 1 gains the field and then loses it.
			screenSchema.removeField("configurationChanged");

			screenSchema.addField("serverModel", int.class);
			screenSchema.addField("serverIp", String.class);
			screenSchema.addField("serverPort", int.class);
			screenSchema.addField("serverId", int.class);

			realm.getSchema().remove("Hsc__SyncQueue");
		}

		if (oldVersion <= 6) {
			RealmObjectSchema screenOrderLineSchema = schema.get("Hsc__ScreenOrderLine");
			screenOrderLineSchema.addField("serviceTypeId", int.class);

			RealmObjectSchema screenSettings = schema.get("Hsc__Screen");
			screenSettings.addField("visibleServiceTypes", String.class);
		}
		if (oldVersion <= 7) {
			RealmObjectSchema screenSettings = schema.get("Hsc__Screen");
			screenSettings.addField("reducedSizeOrders", boolean.class);
			screenSettings.addField("screenForSituation", boolean.class);

			RealmObjectSchema situationSettings = schema.get("Hsc__ScreenSituation");
			situationSettings.addField("image", byte[].class);
			situationSettings.addField("situationName", String.class);
		}
		if (oldVersion <= 8) {
			RealmObjectSchema screenSettings = schema.get("Hsc__Screen");
			screenSettings.addField("printerModel", String.class);
			screenSettings.addField("printerColumns", int.class);
			screenSettings.addField("printerIp", String.class);
			screenSettings.addField("printerPort", int.class);
			screenSettings.addField("printerEnabled", boolean.class);

		}
		if (oldVersion <= 9){
			RealmObjectSchema hbotSounds = schema.get("Hbot__Sounds");
			// Skipped when Hbot__Sounds already has groupId.
			if(!hbotSounds.hasField("groupId")){
				hbotSounds.addField("groupId", String.class);
			}
		}
		if (oldVersion < 10){
			RealmObjectSchema hbotSoundGroups = schema.get("Hbot__SoundGroups");
			// Each class is created only when the schema lacks it.
			if (hbotSoundGroups == null) {
				hbotSoundGroups = schema.createWithPrimaryKeyField("Hbot__SoundGroups", "groupId", String.class);
				hbotSoundGroups.addField("identifier", int.class);
				hbotSoundGroups.addField("reasonId", int.class);
				hbotSoundGroups.addField("active", boolean.class);
			}

			RealmObjectSchema hbotSoundGroupsTranslations = schema.get("Hbot__SoundGroupsTranslations");
			if(hbotSoundGroupsTranslations == null) {
				hbotSoundGroupsTranslations = schema.createWithPrimaryKeyField("Hbot__SoundGroupsTranslations", "translationId", String.class);
				hbotSoundGroupsTranslations.addField("identifier", int.class);
				hbotSoundGroupsTranslations.addField("groupId", String.class);
				hbotSoundGroupsTranslations.addField("languageId", int.class);
				hbotSoundGroupsTranslations.addField("description", String.class);
			}
		}
		if (oldVersion < 11){
			RealmObjectSchema hbotConfiguration = schema.get("Hsc__Configuration");
			if (!hbotConfiguration.hasField("workMode")){
				hbotConfiguration.addField("workMode", int.class);
			}
		}
		if (oldVersion < 12){
			// Created without an existence check, so this block expects Hbot__ShopLanguage to be
			// absent.
			RealmObjectSchema hbotShopLanguage = schema.createWithPrimaryKeyField("Hbot__ShopLanguage", "id", String.class);
			hbotShopLanguage.addField("identifier", int.class);
			hbotShopLanguage.addField("languageId", int.class);
			hbotShopLanguage.addField("shopId", int.class);
		}
		if (oldVersion < 13){
			RealmObjectSchema hbotConfiguration = schema.get("Hsc__Configuration");
			// Added only when missing.
			if (!hbotConfiguration.hasField("shopName")){
				hbotConfiguration.addField("shopName", String.class);
			}
		}
	}

	@Override
	public boolean equals(Object other) {
		// Realm compares configurations when the same file is opened again. Since every
		// RealmMigrations equals any other, configurations built with separate instances, as each
		// Database constructor builds, are not treated as different.
		return other instanceof RealmMigrations;
	}

	@Override
	public int hashCode() {
		// A constant hash stays consistent with equals treating all instances as equal.
		return 11;
	}
}
