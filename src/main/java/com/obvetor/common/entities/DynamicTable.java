package com.obvetor.common.entities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * Describes one dynamic table: a group id, a dimension id, a name and its fields. TABLES holds all
 * known tables keyed by group id, shared by every instance.
 */
public class DynamicTable extends BaseEntity{
	// Table group ids.
		public static final int PRODUCTFISCAL = 1;
		public static final int CUSTOMERFISCAL = 2;
		public static final int SALEFISCAL = 5;
		public static final int PURCHASEFISCAL = 8;
		public static final int PROVIDERFISCAL = 9;
		public static final int PAYMENTMEANFISCAL = 13;
		public static final int SHOPFISCAL = 21;
		public static final int CURRENCYFISCAL = 22;
		public static final int TAXFISCAL = 23;
		public static final int SERIEFISCAL = 47;
		public static final int COMPANYFISCAL = 50;
		public static final int PRODUCTSIZEFISCAL = 87;
		public static final int SALETAXFISCAL = 192;
		public static final int SALELINEFISCAL = 194;
		public static final int SALELINETAXFISCAL = 195;
		public static final int SALEPAYMENTMEANFISCAL = 196;
		public static final int PURCHASETAXFISCAL = 198;
		public static final int ACCOUNTINGCOMPANYFISCAL = 226;
		public static final int SUBTOTALFISCAL = 249;
		public static final int SUBTOTALLINEFISCAL = 300;
		public static final int SUBTOTALTAXFISCAL = 301;
		public static final int PURCHASELINEFISCAL = 343;
		public static final int PURCHASELINETAXFISCAL = 344;
		public static final int PURCHASEPAYMENTMEANFISCAL = 345;
		public static final int SALELINESUMMARYFISCAL = 12010;
		public static final int SUBTOTALLINESUMMARYFISCAL = 12012;
		public static final int SUBTOTALLINETAXFISCAL = 3015;
		
		// Table name prefixes; the table id is appended to build the full name.
		public static final String TABLE_PRODUCTFISCAL = "ProductFiscal_";
		public static final String TABLE_CUSTOMERFISCAL = "Con__CustomerFiscal_";
		public static final String TABLE_SALEFISCAL = "SaleFiscal_";
		public static final String TABLE_PURCHASEFISCAL = "PurchaseFiscal_";
		public static final String TABLE_PROVIDERFISCAL = "Con__ProviderFiscal_";
		public static final String TABLE_PAYMENTMEANFISCAL = "PaymentMeanFiscal_";
		public static final String TABLE_SHOPFISCAL = "ShopFiscal_";
		public static final String TABLE_CURRENCYFISCAL = "CurrencyFiscal_";
		public static final String TABLE_TAXFISCAL = "TaxFiscal_";
		public static final String TABLE_SERIEFISCAL = "Ser__SerieFiscal_";
		public static final String TABLE_COMPANYFISCAL = "CompanyFiscal_" ;
		public static final String TABLE_PRODUCTSIZEFISCAL = "ProductSizeFiscal_";
		public static final String TABLE_SALETAXFISCAL = "SaleTaxFiscal_";
		public static final String TABLE_SALELINEFISCAL = "SaleLineFiscal_";
		public static final String TABLE_SALELINETAXFISCAL = "SaleLineTaxFiscal_";
		public static final String TABLE_SALEPAYMENTMEANFISCAL = "SalePaymentMeanFiscal_";
		public static final String TABLE_PURCHASETAXFISCAL = "PurchaseTaxFiscal_";
		public static final String TABLE_ACCOUNTINGCOMPANYFISCAL = "Acc__AccountingCompanyFiscal_";
		public static final String TABLE_SUBTOTALFISCAL = "SubTotalFiscal_";
		public static final String TABLE_SUBTOTALLINEFISCAL = "SubTotalLineFiscal_";
		public static final String TABLE_SUBTOTALTAXFISCAL = "SubTotalTaxFiscal_";
		public static final String TABLE_PURCHASELINEFISCAL = "PurchaseLineFiscal_";
		public static final String TABLE_PURCHASELINETAXFISCAL = "PurchaseLineTaxFiscal_";
		public static final String TABLE_PURCHASEPAYMENTMEANFISCAL = "PurchasePaymentMeanFiscal_";
		public static final String TABLE_SALELINESUMMARYFISCAL = "SaleLineSummaryFiscal_";
		public static final String TABLE_SUBTOTALLINESUMMARYFISCAL = "SubTotalLineSummaryFiscal_";
		public static final String TABLE_SUBTOTALLINETAXFISCAL = "SubTotalLineTaxFiscal_";
		
		//HashMap for table groups.
		public static final HashMap<Integer, List<DynamicTable>> TABLES = new HashMap<Integer, List<DynamicTable>>();
		public static int FISCAL_ID=-1;
	private int groupId;
	private int dimensionId; 
	@Element(required=false)
	private String name;
	
	@ElementList(required=false)
	private List<DynamicField> fields = new ArrayList<DynamicField>();
	
	/**
	 * Get the table group id of this table.
	 * @return id of the dynamic table group.
	 */
	public int getGroupId() {
		return groupId;
	}
	/**
	 * Set the table group id of this table.
	 * @param groupId id of the dynamic table group.
	 */
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	/**
	 * Get the table dimension id of this table.
	 * @return id of the dynamic dimension group.
	 */
	public int getDimensionId() {
		return dimensionId;
	}
	/**
	 * Set the table dimension id of this table.
	 * @param dimensionId id of the dynamic dimension group.
	 */
	public void setDimensionId(int dimensionId) {
		this.dimensionId = dimensionId;
	}
	/**
	 * Set the table name of this table, according to their group.
	 * @param id Id of the dynamic table entity.
	 * @param groupId id of the table group.
	 */
	public void setNameByGroupId(int id, int groupId)
	{
		// The name is the group's prefix plus the id, e.g. SALEFISCAL with id 12 gives
		// "SaleFiscal_12". An unknown group falls to default and leaves the current name
		// unchanged, possibly null.
		switch (groupId) {
		case DynamicTable.SALEFISCAL:
			this.name = DynamicTable.TABLE_SALEFISCAL + id;
			break;
		case DynamicTable.CUSTOMERFISCAL:
			this.name = DynamicTable.TABLE_CUSTOMERFISCAL + id;
			break;
		case DynamicTable.PROVIDERFISCAL:
			this.name = DynamicTable.TABLE_PROVIDERFISCAL + id;
			break;
		case DynamicTable.PRODUCTFISCAL:
			this.name = DynamicTable.TABLE_PRODUCTFISCAL + id;
			break;
		case DynamicTable.PURCHASEFISCAL:
			this.name = DynamicTable.TABLE_PURCHASEFISCAL + id;
			break;
		case DynamicTable.PAYMENTMEANFISCAL:
			this.name = DynamicTable.TABLE_PAYMENTMEANFISCAL + id;
			break;
		case DynamicTable.SHOPFISCAL:
			this.name = DynamicTable.TABLE_SHOPFISCAL + id;
			break;
		case DynamicTable.CURRENCYFISCAL:
			this.name = DynamicTable.TABLE_CURRENCYFISCAL + id;
			break;
		case DynamicTable.TAXFISCAL:
			this.name = DynamicTable.TABLE_TAXFISCAL + id;
			break;
		case DynamicTable.SERIEFISCAL:
			this.name = DynamicTable.TABLE_SERIEFISCAL + id;
			break;
		case DynamicTable.COMPANYFISCAL:
			this.name = DynamicTable.TABLE_COMPANYFISCAL + id;
			break;
		case DynamicTable.ACCOUNTINGCOMPANYFISCAL:
			this.name = DynamicTable.TABLE_ACCOUNTINGCOMPANYFISCAL + id;
			break;
		case DynamicTable.PRODUCTSIZEFISCAL:
			this.name = DynamicTable.TABLE_PRODUCTSIZEFISCAL + id;
			break;
		case DynamicTable.SALETAXFISCAL:
			this.name = DynamicTable.TABLE_SALETAXFISCAL + id;
			break;
		case DynamicTable.SALELINEFISCAL:
			this.name = DynamicTable.TABLE_SALELINEFISCAL + id;
			break;
		case DynamicTable.SALELINETAXFISCAL:
			this.name = DynamicTable.TABLE_SALELINETAXFISCAL + id;
			break;
		case DynamicTable.SALEPAYMENTMEANFISCAL:
			this.name = DynamicTable.TABLE_SALEPAYMENTMEANFISCAL + id;
			break;
		case DynamicTable.PURCHASETAXFISCAL:
			this.name = DynamicTable.TABLE_PURCHASETAXFISCAL + id;
			break;
		case DynamicTable.SUBTOTALFISCAL:
			this.name = DynamicTable.TABLE_SUBTOTALFISCAL + id;
			break;
		case DynamicTable.SUBTOTALLINEFISCAL:
			this.name = DynamicTable.TABLE_SUBTOTALLINEFISCAL + id;
			break;
		case DynamicTable.SUBTOTALTAXFISCAL:
			this.name = DynamicTable.TABLE_SUBTOTALTAXFISCAL + id;
			break;
		case DynamicTable.SUBTOTALLINETAXFISCAL:
			this.name = DynamicTable.TABLE_SUBTOTALLINETAXFISCAL + id;
			break;
		case DynamicTable.SUBTOTALLINESUMMARYFISCAL:
			this.name = DynamicTable.TABLE_SUBTOTALLINESUMMARYFISCAL + id;
			break;
		case DynamicTable.SALELINESUMMARYFISCAL:
			this.name = DynamicTable.TABLE_SALELINESUMMARYFISCAL + id;
			break;
		case DynamicTable.PURCHASELINEFISCAL:
			this.name = DynamicTable.TABLE_PURCHASELINEFISCAL + id;
			break;
		case DynamicTable.PURCHASELINETAXFISCAL:
			this.name = DynamicTable.TABLE_PURCHASELINETAXFISCAL + id;
			break;
		case DynamicTable.PURCHASEPAYMENTMEANFISCAL:
			this.name = DynamicTable.TABLE_PURCHASEPAYMENTMEANFISCAL + id;
			break;
		default:
			break;
			}
		
	}
	/**
	 * Get the name of this DynamicTable.
	 * @return The name of the table.
	 */
	public String getName() {
		return name;
	}
	/**
	 * Set the name of this DynamicTable.
	 * @param name name of for this table.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Get the DynamicField of this DynamicTable.
	 * @return The fields of the table.
	 */
	public List<DynamicField> getFields() {
		return fields;
	}
	/**
	 * Set the DynamicField of this DynamicTable.
	 * @param fields A set of fields values for this table.
	 */
	public void setFields(List<DynamicField> fields){
		this.fields = fields;
	}
	
	/**
	 * Returns a new list without the deleted fields. The stored fields list is not changed.
	 */
	public List<DynamicField> getAvailableFields(){
		List<DynamicField> fields = new ArrayList<DynamicField>();
		for (DynamicField field : getFields()) {
			if (field.isDeleted())
				continue;
			fields.add(field);
		}
		return fields;
	}
	
	/**
	 * Builds a single CREATE statement from the non-deleted fields. Every field is followed by a
	 * comma, so the last one leads straight into the PRIMARY KEY clause. That clause is emitted
	 * only when some field is marked pk, and its key list holds only those fields; otherwise the
	 * trailing comma is dropped.
	 */
	public String getCreateTableSQL(){
		// CREATE TABLE IF NOT EXISTS /*name*/ (
		// 		/*field1*/
		// 		/*field2*/
		//		/*field3*/
		// 		/*fieldN*/ PRIMARY KEY (/*pkField1*/ /*pkFieldN*/)
		// );
		StringBuilder sbSQL 	= new StringBuilder();
		StringBuilder sbPkSQL 	= new StringBuilder();
		sbSQL.append("CREATE TABLE IF NOT EXISTS ");
		sbSQL.append(getName());
		sbSQL.append("(");
		
		for (DynamicField field : getFields()) {
			if(field.isDeleted()){
				continue;
			}
			sbSQL.append(field.getCreateFieldSQL());
			sbSQL.append(",");
			if(field.isPk()){
				// A comma goes only between key names, e.g. pk fields A and B give "A,B".
				if(sbPkSQL.length()>0) sbPkSQL.append(",");
				sbPkSQL.append(field.getFieldName());
			}
		}
		if(sbPkSQL.length()>0){
			sbSQL.append(" PRIMARY KEY (");
			sbSQL.append(sbPkSQL);
			sbSQL.append(" ) ");
		}else if(sbSQL.charAt(sbSQL.length()-1)==','){
			sbSQL.setLength(sbSQL.length()-1);
		}
		sbSQL.append(" ) ");
		
		return sbSQL.toString();
	}
	
	
	/**
	 * Returns one ALTER statement for every field, deleted ones included. alterFields lists the
	 * table's existing column names. Field names are upper-cased before comparing, so entries must
	 * be upper case to match. The caller's list is modified.
	 */
	public List<String> getAlterTableSQL(List<String> alterFields) {
		List<String> sqlList = new ArrayList<String>();

		for (DynamicField field : getFields()) {
			StringBuilder sbSQL = new StringBuilder();
			// ALTER TABLE /*name/* ADD /*field1/* 
			sbSQL.append("ALTER TABLE ");
			sbSQL.append(getName());
			
			if(field.isDeleted()){
				sbSQL.append(" DROP COLUMN IF EXISTS ");
				sbSQL.append(field.getFieldName());
				// A dropped column is removed from the caller's list, so after the loop that list
				// no longer holds dropped names.
				alterFields.remove(field.getFieldName().toUpperCase());
			}else{
				// An existing column is modified; any other field is added as a new column.
				if(alterFields.contains(field.getFieldName().toUpperCase())){
					sbSQL.append(" MODIFY ");
				}else{
					sbSQL.append(" ADD ");
				}
				sbSQL.append(field.getCreateFieldSQL());
			}
			sqlList.add(sbSQL.toString());
		}
		return sqlList;
	}
	
	/**
	 * Get a DynamicTable from its name, validating in every group.
	 * @param name name of the table to search.
	 * @return DynamicTable with that name, or an empty one if none is found.
	 */
	public static DynamicTable getDynamicTableByName(String name){
		// Searches every group and returns the first table whose name equals the argument. A null
		// name throws. When nothing matches, a new empty table comes back, never null.
		for (int group : DynamicTable.TABLES.keySet()) {
			if(DynamicTable.TABLES.containsKey(group)){
				// Search the table inside this group.
				for (DynamicTable dynamicTable : DynamicTable.TABLES.get(group)) {
					if(name.equals(dynamicTable.getName()))return dynamicTable;
				}
			}
		}
		return new DynamicTable();
	}
	
	/**
	 * Find a DynamicField of this dynamic table, according a custom attribute id.
	 * @param attributeId custom attribute id of the field.
	 * @return DynamicField found.
	 */
	public DynamicField getFieldNameFromAttributeId(int attributeId){
		// Returns the first field with this attribute id, deleted fields included, or null when
		// none matches.
		for (DynamicField field : this.fields) {
			if(field.getAttributeId()==attributeId) return field;
		}
		return null;
	}

}
