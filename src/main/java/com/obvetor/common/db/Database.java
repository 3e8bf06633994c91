/*
 * Wraps a Realm database file named config.realm at schema version 13, with RealmMigrations
 * upgrading older files. The constructor sets the static configuration and the Realm default, then
 * opens one instance held in realm. Methods without a Realm parameter query that instance; those
 * taking threadRealm run on an instance the caller supplies, which getRealmThread opens from the
 * same configuration. Situation visibility is passed around as strings of '0' and '1' characters.
 * get_CallScreenSituationsAsString builds such strings and getVisibleOrders matches them position
 * by position. deleteOldData saves line creation times into lineCreationTimes before wiping all
 * order data.
 */
package com.obvetor.common.db;

import android.content.Context;

import com.obvetor.common.Utils;
import com.obvetor.common.db.pojo.Hbot__AvailableAction;
import com.obvetor.common.db.pojo.Hbot__Media;
import com.obvetor.common.db.pojo.Hbot__Room;
import com.obvetor.common.db.pojo.Hbot__ShopLanguage;
import com.obvetor.common.db.pojo.Hbot__Situation;
import com.obvetor.common.db.pojo.Hbot__SoundGroups;
import com.obvetor.common.db.pojo.Hbot__SoundGroupsTranslations;
import com.obvetor.common.db.pojo.Hbot__Sounds;
import com.obvetor.common.db.pojo.Hsc__Configuration;
import com.obvetor.hioscreen.db.pojo.Hsc__OrderStateConfiguration;
import com.obvetor.hioscreen.db.pojo.Hsc__Screen;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenColumnState;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrder;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderHeader;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLine;
import com.obvetor.hioscreen.db.pojo.Hsc__ScreenOrderLineModifier;
import com.obvetor.common.db.pojo.Hsc__ScreenSituation;
import com.obvetor.common.i18n.MsgCloud;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

public class Database {
	/**
	 * Static, so each new Database replaces it; getRealmThread reads whichever was set last.
	 */
	private static RealmConfiguration config;

	/**
	 * Maps a sale line guid to its creation ticks. deleteOldData fills it, and
	 * getLineCreationTimes hands out this same map, not a copy.
	 */
	private final HashMap<String, Long> lineCreationTimes = new HashMap<>();

	private final Realm realm;

	private static final int DATABASE_VERSION = 13;

	public Database(Context context) {
		// Realm must be initialised before the configuration is built.
		Realm.init(context);
		config = new RealmConfiguration.Builder().allowWritesOnUiThread(true).allowQueriesOnUiThread(true)
				.name("config.realm").schemaVersion(DATABASE_VERSION)
				.migration(new RealmMigrations()).build();
		Realm.setDefaultConfiguration(config);

		// A Realm instance is bound to the thread that opened it, so this one serves only calls
		// made on the constructing thread.
		this.realm = Realm.getInstance(config);
	}

	public HashMap<String, Long> getLineCreationTimes() {
		return lineCreationTimes;
	}


	public Realm getRealmThread() {
		// Each call opens a new instance on the current thread, which the caller must close.
		return Realm.getInstance(config);
	}

	public Realm getRealm() {
		return realm;
	}

	public List<Hsc__ScreenOrder> get_Hsc__ScreenOrder(int screenId) {
		return realm.where(Hsc__ScreenOrder.class).equalTo("screenId", screenId).sort("orderNumber").findAll();
	}

	public List<Hsc__ScreenOrder> get_All_Hsc__ScreenOrders() {
		return realm.where(Hsc__ScreenOrder.class).sort("orderNumber").findAll();
	}

	public List<Hsc__ScreenSituation> get_Hsc__ScreenSituations(int screenId) {
		return realm.where(Hsc__ScreenSituation.class).equalTo("screenId", screenId).sort("situationNumber").findAll();
	}

	public List<Hsc__ScreenSituation> get_CallScreenSituations(int screenId) {
		// Keeps only visible situations in column -3, in situation-number order.
		return realm.where(Hsc__ScreenSituation.class).equalTo("screenId", screenId).equalTo("colNumber", -3).equalTo("visible", true).sort("situationNumber").findAll();
	}

	public String get_CallScreenSituationsAsString(int screenId) {
		// Unlike get_CallScreenSituations, this includes hidden situations, so every situation
		// gets a position in the string.
		List<Hsc__ScreenSituation> situations = realm.where(Hsc__ScreenSituation.class).equalTo("screenId", screenId).equalTo("colNumber", -3).sort("situationNumber").findAll();

		StringBuilder enabledSituations = new StringBuilder();

		for (Hsc__ScreenSituation situation : situations) {
			if (situation.isVisible()) {
				enabledSituations.append("1");
			} else {
				enabledSituations.append("0");
			}
		}

		// Pads the string to at least 20 characters with '1'. Visible, hidden, visible gives "101"
		// plus 17 ones. More than 20 situations are not cut short.
		while (enabledSituations.length() < 20) {
			enabledSituations.append("1");
		}

		return enabledSituations.toString();
	}

	public List<Hsc__ScreenColumnState> get_Hsc__ScreenColumnStates(int screenId) {
		return realm.where(Hsc__ScreenColumnState.class).equalTo("screenId", screenId).sort("colNumber").findAll();
	}

	public List<Hsc__ScreenOrderHeader> get_ScreenOrderHeader() {
		// Unfinalized headers, oldest first.
		return realm.where(Hsc__ScreenOrderHeader.class).notEqualTo("finalized", true).sort("orderTicks",
				Sort.ASCENDING).findAll();
	}

	public Hsc__ScreenSituation get_Situation(int screenId, int index, int columnNumber, Realm threadRealm) {
		// findFirst yields null when no situation matches.
		return threadRealm.where(Hsc__ScreenSituation.class).equalTo("screenId", screenId)
				.equalTo("situationNumber", index).equalTo("colNumber", columnNumber).findFirst();
	}

	public Hsc__ScreenOrderLine get_ScreenOrderLineAsync(String id, Realm threadRealm) {
		return threadRealm.where(Hsc__ScreenOrderLine.class).equalTo("saleLineGuid", id).findFirst();
	}

	public List<Hsc__ScreenOrderHeader> get_CallScreenOrderHeaders(String situations) {
		List<Hsc__ScreenOrderHeader> screenOrderHeaders = get_ScreenOrderHeaderBySit(situations);

		// Guids of the unfinalized headers that pass the situation filter, used below as the
		// allowed set.
		String[] list = new String[screenOrderHeaders.size()];

		for (int i = 0; i < screenOrderHeaders.size(); i++) {
			list[i] = screenOrderHeaders.get(i).getSaleGuid();
		}

		// only orders of the last three hours
		long currentTime = new Date().getTime();
		// 10800000 ms is three hours, so orderTicks must hold epoch milliseconds for this cut-off
		// to be right.
		long lastHour = currentTime - 10800000;

		return realm.where(Hsc__ScreenOrderHeader.class).notEqualTo("finalized", true).in("saleGuid", list)
				.greaterThan("orderTicks", lastHour).sort("orderTicks", Sort.ASCENDING).findAll();

	}

	public List<Hsc__ScreenOrderHeader> get_ScreenOrderHeaderBySit(String situations) {
		// Loads every unfinalized header, then filters them in memory by situation.
		RealmResults<Hsc__ScreenOrderHeader> results = realm.where(Hsc__ScreenOrderHeader.class).notEqualTo("finalized", true).sort("orderTicks", Sort.ASCENDING).findAll();
		return getVisibleOrders(results, situations);
	}

	public static Hsc__ScreenOrderHeader get_ScreenOrderHeaderByIdThread(String screenID, Realm threadRealm) {
		Hsc__ScreenOrderHeader so = null;
		RealmQuery<Hsc__ScreenOrderHeader> rq = threadRealm.where(Hsc__ScreenOrderHeader.class).equalTo("saleGuid", screenID);

		// Null unless exactly one header has this guid; two headers sharing a guid also give null.
		if (rq.count() == 1) {
			so = rq.findFirst();
		}

		return so;
	}

	public List<String> getAllSellers(String name) {
		List<String> nameList = new ArrayList<>();

		// Sorting by seller keeps the result alphabetical. The contains check drops repeats, and
		// the name filter compares both sides after Utils.removeSpecialCharacters.
		RealmResults<Hsc__ScreenOrderHeader> screenOrders = realm.where(Hsc__ScreenOrderHeader.class).notEqualTo("finalized", true).sort("sellerName").findAll();
		for (Hsc__ScreenOrderHeader orderHeader : screenOrders) {
			if (!nameList.contains(orderHeader.getSellerName())) {
				// An empty name keeps every seller.
				if (name.equals("") || (Utils.removeSpecialCharacters(orderHeader.getSellerName()).contains((Utils.removeSpecialCharacters(name))))) {
					nameList.add(orderHeader.getSellerName());
				}
			}
		}

		// The localized "all" entry goes in after filtering, so it is always first and is present
		// even when no seller matches.
		nameList.add(0, MsgCloud.getMessage("all"));

		return nameList;
	}

	public void deleteOldData() {

		this.realm.executeTransaction(new Realm.Transaction() {
			@Override
			@ParametersAreNonnullByDefault
			public void execute(Realm realm) {
				//save line creation times before deleting the lines
				List<Hsc__ScreenOrderLine> lines = realm.where(Hsc__ScreenOrderLine.class).findAll();
				for(Hsc__ScreenOrderLine line : lines){
					// put overwrites earlier times for the same guid, and entries from earlier
					// calls stay in the map.
					lineCreationTimes.put(line.getSaleLineGuid(), line.getCreationTimeTicks());
				}

				// Removes every header, line and modifier, finalized or not.
				realm.where(Hsc__ScreenOrderHeader.class).findAll().deleteAllFromRealm();
				realm.where(Hsc__ScreenOrderLine.class).findAll().deleteAllFromRealm();
				realm.where(Hsc__ScreenOrderLineModifier.class).findAll().deleteAllFromRealm();
			}
		});
	}

	public void delete3DaysOldData(Realm threadRealm) {
		// Deleted older than 3 days finalized orders
		Calendar calendarToday = Calendar.getInstance();
		// toDate is now minus three days.
		calendarToday.add(Calendar.DAY_OF_MONTH, -3);
		final Date toDate = calendarToday.getTime();
		// set changes only year, month and day, so fromDate keeps the current time of day.
		calendarToday.set(2000, 1, 1);
		// First date is arbitrarily chosen to be a long time prior to now to
		// delete orders older than three days
		final Date fromDate = calendarToday.getTime();
		threadRealm.executeTransaction(new Realm.Transaction() {
			@Override
			@ParametersAreNonnullByDefault
			public void execute(Realm threadRealm) {
				RealmResults<Hsc__ScreenOrderHeader> orders3DaysOld = threadRealm
						.where(Hsc__ScreenOrderHeader.class)
						.between("date", fromDate, toDate).equalTo("finalized", true).findAll();

				// Modifiers go first, then lines, then the headers, so nothing belonging to these
				// orders is left behind.
				for (Hsc__ScreenOrderHeader orderHeader : orders3DaysOld) {
					for (Hsc__ScreenOrderLine line : orderHeader.getLines()) {
						line.getModifiers().deleteAllFromRealm();
					}
					orderHeader.getLines().deleteAllFromRealm();
				}
				orders3DaysOld.deleteAllFromRealm();
			}
		});
	}

	public Hsc__Configuration getHscConfiguration() {
		return getHscConfiguration(this.realm);
	}

	public Hsc__Configuration getHscConfiguration(Realm threadRealm) {
		RealmQuery<Hsc__Configuration> rq = threadRealm.where(Hsc__Configuration.class).equalTo("identifier", 1);

		// Exactly one configuration with identifier 1 is required; otherwise a new default object
		// is returned and nothing is attached.
		if (rq.count() == 1) {
			Hsc__Configuration config = rq.findFirst();

			RealmResults<Hbot__Sounds> sounds = threadRealm.where(Hbot__Sounds.class).equalTo("identifier", 1)
					.findAll();

			if (sounds != null) {
				// Replaces the sound list with all sounds that have identifier 1.
				config.getSounds().clear();
				for (Hbot__Sounds sound : sounds) {
					config.getSounds().add(sound);
				}
			}

			RealmResults<Hbot__ShopLanguage> shopLanguages = threadRealm.where(Hbot__ShopLanguage.class).equalTo("identifier", 1)
					.findAll();
			if (shopLanguages != null) {
				config.setShopLanguages(new ArrayList<>(shopLanguages));
			}

			RealmResults<Hbot__SoundGroups> soundGroups = threadRealm.where(Hbot__SoundGroups.class).equalTo("identifier", 1)
					.findAll();

			if (soundGroups != null) {
				// Resets the group list, then re-attaches each group with its translations matched
				// by groupId and identifier 1.
				config.setSoundGroups(new RealmList<>());
				for (Hbot__SoundGroups sound : soundGroups) {
					// load the translations of the group
					RealmResults<Hbot__SoundGroupsTranslations> translations = threadRealm.where(Hbot__SoundGroupsTranslations.class).equalTo("identifier", 1)
							.equalTo("groupId", sound.getGroupId())
							.findAll();

					sound.getTranslations().clear();
					for (Hbot__SoundGroupsTranslations translation : translations) {
						sound.getTranslations().add(translation);
					}

					config.getSoundGroups().add(sound);
				}
			}

			// Rooms are not filtered by identifier; every stored room is attached.
			RealmResults<Hbot__Room> rooms= threadRealm.where(Hbot__Room.class).findAll();

			if (rooms != null) {
				config.getRooms().clear();
				for (Hbot__Room room : rooms) {
					config.getRooms().add(room);
				}
			}

			return config;
		}

		return new Hsc__Configuration();
	}


	public Hsc__OrderStateConfiguration get_CallScreenConfig() {

		// Uses the first stored record. If there is none, it returns a new object carrying the
		// current screen's id.
		Hsc__OrderStateConfiguration screenConfig = realm.where(Hsc__OrderStateConfiguration.class).findFirst();

		if (screenConfig == null) {
			screenConfig = new Hsc__OrderStateConfiguration();
			screenConfig.setScreenId(Utils.screen().getScreenId());
		}

		return screenConfig;
	}

	/**
	 * Lighter form of getHscConfiguration that attaches only the sounds.
	 */
	public Hsc__Configuration getHscConfigurationBackground(Realm threadRealm) {
		RealmQuery<Hsc__Configuration> rq = threadRealm.where(Hsc__Configuration.class).equalTo("identifier", 1);

		if (rq.count() == 1) {
			Hsc__Configuration config = rq.findFirst();

			RealmResults<Hbot__Sounds> sounds = threadRealm.where(Hbot__Sounds.class).equalTo("identifier", 1)
					.findAll();

			if (sounds != null) {
				config.getSounds().clear();
				for (Hbot__Sounds sound : sounds) {
					config.getSounds().add(sound);
				}
			}

			return config;
		}

		return new Hsc__Configuration();
	}


	public Hsc__Screen getScreenAsync(int screenId, Realm threadRealm) {
		Hsc__Screen screen;
		RealmQuery<Hsc__Screen> rq = threadRealm.where(Hsc__Screen.class).equalTo("screenId", screenId);

		// Exactly one match returns the stored screen; zero or several give a new screen with this
		// id, marked through setNew.
		if (rq.count() == 1) {
			screen = rq.findFirst();
		} else {
			screen = new Hsc__Screen();
			screen.setScreenId(screenId);
			screen.setNew();
		}

		return screen;
	}

	/**
	 * Keeps a header when any of its lines has '1' at a position where situat also has '1'.
	 * Positions past the end of a line's string are skipped. With situat "0110" and a line "0010",
	 * index 2 matches. Input order is kept.
	 */
	public List<Hsc__ScreenOrderHeader> getVisibleOrders(List<Hsc__ScreenOrderHeader> screenOrderHeaders,
																											 String situat) {
		List<Hsc__ScreenOrderHeader> finalFiltered = new ArrayList<>();
		for (Hsc__ScreenOrderHeader o : screenOrderHeaders) {
			boolean done = false;
			for (Hsc__ScreenOrderLine l : o.getLines()) {
				for (int i = 0; i < situat.length(); i++) {
					if (l.getSituations().length() > i) {
						if (l.getSituations().charAt(i) == '1') {
							if (situat.charAt(i) == '1') {
								finalFiltered.add(o);
								done = true;
								// Ends the position loop; done then ends the line loop, so each
								// header is added at most once.
								break;
							}
						}
					}
				}
				if (done)
					break;
			}
		}
		return finalFiltered;
	}

	public List<String> getSaleLineGuids(String orderGuid, Realm threadRealm) {
		RealmResults<Hsc__ScreenOrderLine> lines = threadRealm.where(Hsc__ScreenOrderLine.class)
				.equalTo("saleGuid", orderGuid).findAll();
		List<String> linesGuids = new ArrayList<>();
		for (Hsc__ScreenOrderLine l : lines)
			linesGuids.add(l.getSaleLineGuid());
		return linesGuids;
	}

	public void setNewVersion(Realm threadRealm, long versionId) {
		// Sets the version on the first configuration record only, and does nothing if there is
		// none.
		threadRealm.executeTransaction(realm -> {
			Hsc__Configuration config = realm.where(Hsc__Configuration.class).findFirst();
			if(config != null){
				config.setVersion(versionId);
			}
		});
	}

	public Long getHbotConfigurationMinVersion(Realm threadRealm) {
		// Smallest version across all configuration records.
		return (Long) threadRealm.where(Hsc__Configuration.class).min("version");

	}

	public List<Hbot__Sounds> getHbotSounds(Realm threadRealm) {
		// These getters return every stored record of their type from the given Realm, unsorted.
		return threadRealm.where(Hbot__Sounds.class).findAll();
	}

	public List<Hbot__Media> getHbotMedia(Realm threadRealm) {
		return threadRealm.where(Hbot__Media.class).findAll();
	}

	public List<Hbot__AvailableAction> getHbotAvailableAction(Realm threadRealm) {
		return threadRealm.where(Hbot__AvailableAction.class).findAll();
	}

	public List<Hbot__Situation> getHbotSituation(Realm threadRealm) {
		return threadRealm.where(Hbot__Situation.class).findAll();
	}

	public List<Hbot__Room> getHbotRoom(Realm threadRealm) {
		return threadRealm.where(Hbot__Room.class).findAll();
	}

}
