package com.obvetor.common.entities;

import com.obvetor.common.services.ESerializationError;
import com.obvetor.common.types.LicenseType;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * A terminal (POS) of the shop as the central server describes it (configInfo/getPos and
 * setPos): its number, licence, address, warehouses, default values, document series and the
 * configuration parameters decoded into a PosConfiguration. posNumber 0 is the shop's online
 * orders terminal.
 */
@Root(strict = false)
public class Pos extends BaseEntity {
	private static final long serialVersionUID = 1L;

	@Element(required = false)
	public int posId;

	@Element(required = false)
	public String posGuid;

	@Element(required = false)
	public int shopId;

	@Element(required = false)
	public int posNumber;

	@Element(required = false)
	public String name;

	/**
	 * One-character licence code, as LicenseType.getCodeFromLicenseType writes it.
	 */
	@Element(required = false)
	public String licenseTypeCode = "0";

	@Element(required = false)
	public int posTypeId;

	@Element(required = false)
	public String posTypeName;

	@Element(required = false)
	public String ip;

	@Element(required = false)
	public String posSerialNumber;

	@Element(required = false)
	public boolean isCurrentPos;

	@Element(required = false)
	public boolean isHorizontalMode = true;

	@Element(required = false)
	public int saleWarehouseId;
	@Element(required = false)
	public String saleWarehouseName;
	@Element(required = false)
	public int purchaseWarehouseId;
	@Element(required = false)
	public String purchaseWarehouseName;
	@Element(required = false)
	public int wasteWarehouseId;
	@Element(required = false)
	public String wasteWarehouseName;

	@Element(required = false)
	public int defaultPriceListId;
	@Element(required = false)
	public String defaultPriceListName;
	@Element(required = false)
	public int defaultRoomId;
	@Element(required = false)
	public String defaultRoomName;
	@Element(required = false)
	public int cashBoxId;
	@Element(required = false)
	public String cashBoxName;
	@Element(required = false)
	public int cashCountPosId;
	@Element(required = false)
	public String cashCountPosName;

	@Element(required = false)
	public int kitchenSituationsCount;

	@ElementList(required = false)
	private List<Serie> series;

	@ElementList(required = false)
	private List<SystemParameterRecord> configuration;

	/**
	 * Not written to XML: rebuilt from the configuration records after every read.
	 */
	private PosConfiguration posConfiguration;

	public LicenseType getLicenseType() {
		return LicenseType.getLicenseTypeFromCode(licenseTypeCode == null ? "0" : licenseTypeCode);
	}

	public void setLicenseType(LicenseType licenseType) {
		this.licenseTypeCode = LicenseType.getCodeFromLicenseType(licenseType);
	}

	/**
	 * Two digits at least: 3 gives "03", 12 gives "12".
	 */
	public String getPosNumberAsString() {
		String number = String.valueOf(posNumber);
		return (number.length() == 1) ? "0" + number : number;
	}

	public String getPosTypeName() {
		return posTypeName == null ? "" : posTypeName;
	}

	public String getDefaultPriceListName() {
		return defaultPriceListName == null ? "" : defaultPriceListName;
	}

	public String getDefaultRoomName() {
		return defaultRoomName == null ? "" : defaultRoomName;
	}

	public String getCashBoxName() {
		return cashBoxName == null ? "" : cashBoxName;
	}

	public String getCashCountPosName() {
		return cashCountPosName == null ? "" : cashCountPosName;
	}

	public int getKitchenSituationsCount() {
		return kitchenSituationsCount;
	}

	/**
	 * The live list, created on first access.
	 */
	public List<Serie> getSeries() {
		if (series == null) {
			series = new ArrayList<>();
		}
		return series;
	}

	/**
	 * Serie text of the first serie for the document type, or "" when the terminal has none.
	 */
	public String getSerieNameByDocumentType(int documentTypeId) {
		for (Serie serie : getSeries()) {
			if (serie.documentTypeId == documentTypeId) {
				return serie.serie == null ? "" : serie.serie;
			}
		}
		return "";
	}

	public List<SystemParameterRecord> getConfiguration() {
		if (configuration == null) {
			configuration = new ArrayList<>();
		}
		return configuration;
	}

	/**
	 * Never null: a terminal read without parameters gets the PosConfiguration defaults.
	 */
	public PosConfiguration getPosConfiguration() {
		if (posConfiguration == null) {
			posConfiguration = new PosConfiguration();
			posConfiguration.decodeParameters(configuration);
		}
		return posConfiguration;
	}

	/**
	 * Runs after Simple XML has read the terminal: decodes the parameter records again, so the
	 * PosConfiguration always follows the records just read.
	 */
	@Commit
	public void commit() throws ESerializationError {
		this.posConfiguration = new PosConfiguration();
		this.posConfiguration.decodeParameters(configuration);
	}
}
