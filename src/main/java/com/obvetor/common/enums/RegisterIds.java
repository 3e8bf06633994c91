/*
 * Identifies the fields of a registration form, mostly as label and textbox pairs plus DEMO, and
 * maps each one to a stable 1-based number.
 */
package com.obvetor.common.enums;

public enum RegisterIds {

    NAME_LABEL,
    NAME_TEXTBOX,
    PHONE_LABEL,
    PHONE_TEXTBOX,
    MAIL_LABEL,
    MAIL_TEXTBOX,
    CITY_LABEL,
    CITY_TEXTBOX,
    POSTAL_LABEL,
    POSTAL_TEXTBOX,
    COUNTRY_LABEL,
    COUNTRY_TEXTBOX,
    REGION_LABEL,
    REGION_TEXTBOX,
    PROMOTIONAL_LABEL,
    PROMOTIONAL_TEXTBOX,
    FISCAL_LABEL,
    FISCAL_TEXTBOX,
    NIF_LABEL,
    NIF_TEXTBOX,
    ADDRESS_LABEL,
    ADDRESS_TEXTBOX,
    PROVINCE_LABEL,
    PROVINCE_TEXTBOX,
    SERIALNUMBER_LABEL,
    SERIALNUMBER_TEXTBOX,
    DEMO,
    PASSWORD_LABEL,
    PASSWORD_TEXTBOX,
    CONFIRM_PASSWORD_LABEL,
    CONFIRM_PASSWORD_TEXTBOX;

    /**
     * The value is the ordinal plus one, so NAME_LABEL is 1 and CONFIRM_PASSWORD_TEXTBOX is 31.
     * Inserting or reordering constants changes these numbers.
     */
    public int value(){
        return this.ordinal() + 1;
    }


    /**
     * Scans all constants in order. Any value outside 1 to 31, such as 0, returns null.
     */
    public static RegisterIds getByValue(int val){
        for(RegisterIds register : RegisterIds.values()){
            if(register.value() == val){
                return register;
            }
        }
        return null;
    }

}
