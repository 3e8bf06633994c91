/*
 * Wraps the records of one table for XML transfer, with tableCode choosing which of several typed
 * list fields holds them. The constructor sets tableCode and then routes the copied list through
 * setSerializableList, and getSerializableList reads it back through the same switch, so a code
 * and its field must be mapped the same way in both methods. Every list is inline with its own
 * entry name, so on read the element names decide which field fills, and a reader still needs the
 * matching tableCode to get it.
 */
package com.obvetor.common.services.xmlClasses;

import com.obvetor.common.entities.Shop;
import com.obvetor.common.entities.ShopLanguageData;
import com.obvetor.common.services.XMLSerializable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class SyncDataList extends XMLSerializable {

	/**
	 * Selects the list field in both switches; 0, the default, matches no case.
	 */
	@Element(required=false)
	int tableCode = 0;
	
	/**
	 * Lists start null and a null list is left out of the XML, so an object built through the
	 * constructor writes only the entries of its tableCode's field.
	 */
	@ElementList(inline=true, type=PosTypeConfigurationData.class, entry="posTypeConfiguration", required=false)  
	private List<Object> posTypeConfigurationList = null;
	@ElementList(inline=true, type=PosConfigurationData.class, entry="posConfiguration", required=false)  
	private List<Object> posConfigurationList = null;	
	@ElementList(inline=true, type=HioBotSoundsConfigurationData.class, entry="hioBotSoundsConfiguration", required=false)  
	private List<Object> hioBotSoundsConfiguration = null;
	@ElementList(inline=true, type=HioBotMediaConfigurationData.class, entry="hioBotMediaConfiguration", required=false)  
	private List<Object> hioBotMediaConfiguration = null;
	@ElementList(inline=true, type=HioBotAvailableActionConfigurationData.class, entry="hioBotAvailableActionConfiguration", required=false)  
	private List<Object> hioBotAvailableActionConfiguration = null;
	@ElementList(inline=true, type=HioBotSituationConfigurationData.class, entry="hioBotSituationConfiguration", required=false)  
	private List<Object> hioBotSituationConfiguration = null;
	@ElementList(inline=true, type=HioBotRoomConfigurationData.class, entry="hioBotRoomConfiguration", required=false)  
	private List<Object> hioBotRoomConfiguration = null;
	@ElementList(inline=true, type=Shop.class, entry="shop", required=false)  
	private List<Object> shopConfiguration = null;
	@ElementList(inline=true, type=ShopLanguageData.class, entry="shopLanguage", required=false)  
	private List<Object> shopLanguageConfiguration = null;
	@ElementList(inline=true, type=HioBotSoundGroupConfigurationData.class, entry="hioBotSoundGroupConfiguration", required=false)  
	private List<Object> hioBotSoundGroupConfiguration = null;
	@ElementList(inline=true, type=HioBotSoundGroupTranslationConfigurationData.class, entry="hioBotSoundGroupTranslationConfiguration", required=false)  
	private List<Object> hioBotSoundGroupTranslationConfiguration = null;

	
	/**
	 * No-argument constructor lets the XML reader create the object before filling its fields.
	 */
	public SyncDataList() {}

	public SyncDataList(int tableCode, List<?> syncList) {
		super();
		
		this.tableCode = tableCode;
		// tableCode must already be set here since the setter switches on it; the copy turns
		// List<?> into List<Object>, and a null syncList throws.
		this.setSerializableList(new ArrayList<Object>(syncList));
	}

	// Returns the list that holds the records of the table identified by tableCode
	public List<Object> getSerializableList() {
		
		// Unknown codes fall through to null; for example 1904 returns
		// hioBotSituationConfiguration.
		switch (tableCode) {
		case 100: return shopConfiguration;
		case 108: return shopLanguageConfiguration;
		case 103: return posTypeConfigurationList;
		case 109: return posConfigurationList;
		case 1901: return hioBotSoundsConfiguration;
		case 1902: return hioBotMediaConfiguration;
		case 1903: return hioBotAvailableActionConfiguration;
		case 1904: return hioBotSituationConfiguration;
		case 1905: return hioBotRoomConfiguration;
		case 1906: return hioBotSoundGroupConfiguration;
		case 1907: return hioBotSoundGroupTranslationConfiguration;
		}
		return null;
	}
	
	public void setSerializableList(List<Object> list) {
		// A code with no case leaves every field unchanged, so the list is dropped.
		switch (tableCode) {
		case 103: posTypeConfigurationList = list; break;
		case 109: posConfigurationList = list; break;
		case 1901: hioBotSoundsConfiguration = list; break;
		case 1902: hioBotMediaConfiguration = list; break;
		case 1903: hioBotAvailableActionConfiguration = list; break;
		case 1904: hioBotSituationConfiguration = list; break;
		case 1905: hioBotRoomConfiguration = list; break;
		case 100: shopConfiguration = list; break;
		case 108: shopLanguageConfiguration = list; break;
		case 1906: hioBotSoundGroupConfiguration = list; break;
		case 1907: hioBotSoundGroupTranslationConfiguration = list; break;
		}
	}

}
