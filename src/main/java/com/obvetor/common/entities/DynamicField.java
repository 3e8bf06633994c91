/*
 * Describes one configurable data field: its SQL-like type name, length, default value, bounds,
 * where its value comes from, and optional parallel lists of allowed values and labels, along with
 * its current and previous value. The same value is turned into several forms: a column definition
 * through getSQLType and getCreateFieldSQL, a SQL value with booleans as 1/0, XML text, and
 * display text that swaps list values for labels and localizes dates and times. The
 * @Element(required = false) marks let Simple XML read a field even when that element is absent. A
 * static map shared by every instance gives each attribute id a request code, starting just above
 * MIN_REQUESTCODE.
 */
package com.obvetor.common.entities;

import com.obvetor.common.utils.DateUtils;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.simpleframework.xml.Element;

public class DynamicField extends BaseEntity {

	/**
	 * getRequestCodeFromAttributeId increments before storing, so the first code it issues is
	 * 60001, never this value itself.
	 */
	public static final int MIN_REQUESTCODE = 60000;
	/**
	 * These are the valueType codes. Only FROM_LIST changes behaviour in this class: getValueText
	 * then maps the value to its label.
	 */
	public static final int FREE = 1;
	public static final int RELATED_ENTITY = 2;
	public static final int FROM_LIST = 3;

	/**
	 * These are the type names that getSQLType, getXMLValue and getValueText compare against with
	 * equals, so a null type throws NullPointerException in those methods.
	 */
	public static final String INTEGER = "INTEGER";
	public static final String LONG = "LONG";
	public static final String FLOAT = "FLOAT";
	public static final String STRING = "STRING";
	public static final String DATE =   "DATE";
	public static final String TEXT =   "TEXT";
	public static final String BOOLEAN =   "BOOLEAN";
	public static final String TIME =   "TIME";
	public static final String GUID =   "GUID";
	
	private static final long serialVersionUID = 6234263440457117985L;

	private int deviceId;
	private int dimensionId;
	private int groupId;
	private int attributeId;
	
	@Element(required = false)
	private String fieldName;
	private int position;
	private String label;
	private String type;
	private int length;
	private int valueType;
	private String defaultValue;
	private String minimumValue;
	private String maximumValue;
	private boolean required;
	private boolean mustPrint;
	@Element(required = false)
	private boolean isPk;
	@Element(required = false)
	private boolean isDeleted;
	
	private int dimensionSelectorId;
	
	// Si el List Item es de un AttributeDimension de otro AttributeDimension
	private int dimensionIdParent;
	private int attributeIdParent;
	
	/**
	 * The two lists are parallel: the label at the index where a value sits in allowedValues is
	 * that value's display text. getValueText depends on allowedLabels being at least as long as
	 * allowedValues.
	 */
	private List<String> allowedValues = new ArrayList<String>();
	private List<String> allowedLabels = new ArrayList<String>();
	
	private boolean visible = true;
	
	private Object previousValue;
	
	@Element(required = false)
	private Object value;

	// Request codes handed out at runtime, mapped to their attribute ids
	public static HashMap<Integer, Integer> requestCodeAttributes = new HashMap<>();

	
	public int getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	public int getDimensionId() {
		return dimensionId;
	}
	public void setDimensionId(int dimensionId) {
		this.dimensionId = dimensionId;
	}
	public int getGroupId() {
		return groupId;
	}
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	public int getAttributeId() {
		return attributeId;
	}
	public void setAttributeId(int attributeId) {
		this.attributeId = attributeId;
	}
	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	
	public String getType() {
		return type;
	}
	
	/**
	 * Maps the type name to a column type. STRING with length 40 gives VARCHAR(40). DATE maps to
	 * VARCHAR(10) and TIME to VARCHAR(8), which fit the yyyy-MM-dd and HH:mm:ss text that
	 * getValueText parses. An unknown type name is returned as written.
	 */
	private String getSQLType() {
		if (type.equals(STRING)) {
			return "VARCHAR(" + getLength() + ")";
		} else if (type.equals(INTEGER)) {
			return "INT";
		} else if (type.equals(LONG)) {
			return "BIGINT";
		} else if (type.equals(FLOAT)) {
			return "DECIMAL(14,4)";
		} else if (type.equals(DATE)) {
			return "VARCHAR(10)";
		} else if (type.equals(TEXT)) {
			return "TEXT";
		} else if (type.equals(BOOLEAN)) {
			return "BOOLEAN";
		} else if (type.equals(TIME)) {
			return "VARCHAR(8)";
		} else if (type.equals(GUID)) {
			return "UUID";
		}
		
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public int getValueType() {
		return valueType;
	}
	public void setValueType(int valueType) {
		this.valueType = valueType;
	}
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	public String getMinimumValue() {
		return minimumValue;
	}
	public void setMinimumValue(String minimumValue) {
		this.minimumValue = minimumValue;
	}
	public String getMaximumValue() {
		return maximumValue;
	}
	public void setMaximumValue(String maximumValue) {
		this.maximumValue = maximumValue;
	}
	public int getDimensionSelectorId() {
		return dimensionSelectorId;
	}
	public void setDimensionSelectorId(int dimensionSelectorId) {
		this.dimensionSelectorId = dimensionSelectorId;
	}
	
	public boolean isPk() {
		return isPk;
	}
	public void setPk(boolean isPk) {
		this.isPk = isPk;
	}
	public boolean isDeleted() {
		return isDeleted;
	}
	public void setDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	} 
	public int getDimensionIdParent() {
		return dimensionIdParent;
	}
	public void setDimensionIdParent(int dimensionIdParent) {
		this.dimensionIdParent = dimensionIdParent;
	}
	public int getAttributeIdParent() {
		return attributeIdParent;
	}
	public void setAttributeIdParent(int attributeIdParent) {
		this.attributeIdParent = attributeIdParent;
	}
	
	public List<String> getAllowedValues() {
		return allowedValues;
	}
	
	public List<String> getAllowedLabels() {
		return allowedLabels;
	}
	
	public void setAllowedValues(List<String> allowedValues) {
		this.allowedValues = allowedValues;
	}
	
	public void setAllowedLabels(List<String> allowedLabels) {
		this.allowedLabels = allowedLabels;
	}
	
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public Object getPreviousValue() {
		return previousValue;
	}
	
	public void setPreviousValue(Object previousValue) {
		this.previousValue = previousValue;
	}

	/**
	 * The test is on the text, not the declared type: a String "TRUE" in a STRING field also
	 * becomes 1. A null value or any other value is returned unchanged.
	 */
	public Object getSqlValue() {
		// Boolean values are stored as 1/0
		if (value != null && 
				(value.toString().equalsIgnoreCase("true") || value.toString().equalsIgnoreCase("false"))) 
			return value.toString().equalsIgnoreCase("true") ? 1 : 0;
		else 
 			return getValue();
	}

	public Object getValue() {
		return value;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean mustPrint() {
		return mustPrint;
	}

	public void setMustPrint(boolean mustPrint) {
		this.mustPrint = mustPrint;
	}
	
	/**
	 * A null value gives null, but a type outside the known names gives "". For the listed types
	 * both branches produce the same text.
	 */
	public String getXMLValue() {
		if (value == null) {
			return null;
		}
		if (getType().equals(STRING) || getType().equals(TEXT) || getType().equals(DATE) || getType().equals(TIME) || getType().equals(GUID)) {
			return value.toString();
		}  else if (getType().equals(INTEGER) || getType().equals(LONG) || getType().equals(FLOAT) || getType().equals(BOOLEAN)) {
			return String.valueOf(value);
		}
	
        return "";
	}
	
	public Object getValueText() {
		return getValueText(value);
	}	
	
	/**
	 * Under FROM_LIST, with allowedValues ["1","2"] and allowedLabels ["One","Two"], value "2"
	 * gives "Two", while null or an unlisted value gives "". DATE and TIME values are then parsed
	 * and reformatted. Any ParseException, including one from parsing an empty string, makes the
	 * whole result "".
	 */
	public Object getValueText(Object value) {
		Object valueReturn = value;
		
		if (getValueType() == FROM_LIST) {
			if (value != null && allowedValues.contains(value.toString())) {
				int index = allowedValues.indexOf(value.toString());
				valueReturn = allowedLabels.get(index);
			} else {
				valueReturn = "";
			}
		}
		try{
			if(getType().equals(DATE)){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				// If the label lookup produced "", parsing falls back to the raw value. A
				// FROM_LIST date outside the list is therefore still parsed from the stored text.
				String val = valueReturn == null ? "" : valueReturn.toString();
				if(val.equals("")){
					String date = value == null ? "" : value.toString();
					val=date;
				}
				
				Date date = null;
				java.util.Date utilDate = sdf.parse(val);
				date = new Date(utilDate.getTime());
				valueReturn = DateUtils.getDateAsStringLocalized(date, "");
			} else if(getType().equals(TIME)){
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
				String val = valueReturn == null ? "" : valueReturn.toString();
				if(val.equals("")){
					String date = value == null ? "" : value.toString();
					val=date;
				}
				
				java.sql.Time time = null;
				java.util.Date utilTime = sdf.parse(val);
				time = new java.sql.Time(utilTime.getTime());				
				// Unlike the date branch, which passes an empty pattern, times are formatted with
				// an explicit HH:mm:ss pattern.
				valueReturn = DateUtils.getDateAsStringLocalized(time, "HH:mm:ss");
			}
		}catch(ParseException exc){
			return "";
		}
		return valueReturn;
	}
	
	public void setValue(Object value) {
		this.value = value;
	}
	
	/**
	 * An empty default adds no DEFAULT clause, and a null default throws NullPointerException.
	 * Text defaults are quoted with single quotes doubled: STRING length 50 with default it's
	 * gives "notes VARCHAR(50) DEFAULT 'it''s'". The word null in any case, and every non-text
	 * default, is written unquoted, so INT with "5" gives "qty INT DEFAULT 5".
	 */
	public String getCreateFieldSQL() {
		String sql = getFieldName() + " " + getSQLType();
		if (!getDefaultValue().equals("")) {
			if ((getSQLType().contains("VARCHAR") || getSQLType().contains("TEXT")) && !getDefaultValue().equalsIgnoreCase("null")) {
				sql += " DEFAULT '" + getDefaultValue().replace("'", "''") + "'";
			} else {
				sql += " DEFAULT " + getDefaultValue();
			}
		}
		return sql;
	}
	
	public static final int MIN_ATTRIBUTE_ID = 1500000;
	
	/**
	 * Returns -1 when the code has not been issued by getRequestCodeFromAttributeId.
	 */
	public static int getAttributeIdFromRequestCode(int requestCode) {
		if (requestCodeAttributes.containsKey(requestCode)) {
			return requestCodeAttributes.get(requestCode);
		}
		return -1;
	}		
	
	/**
	 * Scans the shared map for the attribute id and returns its existing code, so repeated calls
	 * give the same code. Otherwise it registers one past the highest code seen. An empty map
	 * gives 60001; with {60001:7, 60002:9}, id 12 gets 60003. The Integer from get is unboxed, so
	 * the check compares values, not references.
	 */
	public static int getRequestCodeFromAttributeId(int attributeId) {
		int maxRequestCode = MIN_REQUESTCODE;
		for (int requestCode : requestCodeAttributes.keySet()) {
			if (requestCodeAttributes.get(requestCode) == attributeId) {
				return requestCode;
			} else if (requestCode > maxRequestCode) {
				maxRequestCode = requestCode;
			}
		}
		
		requestCodeAttributes.put(++maxRequestCode, attributeId);
		return maxRequestCode;
	}
}
