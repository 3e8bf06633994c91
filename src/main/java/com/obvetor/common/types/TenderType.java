/*
 * Enum of payment tender kinds with ids 1–9, plus a lookup from an id back to its constant.
 */
package com.obvetor.common.types;

public enum TenderType {

    CREDIT (1),
    DEBIT (2),
    CHECK (3),
    EBT_FOODSTAMP (4),
    EBT_CASHBENEFIT (5),
    GIFT (6),
    LOYALITY (7),
    CASH (8),
    EBT (9);

    private int id;

    private TenderType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Unknown ids, including 0 and negatives, fall back to CREDIT rather than null, so a bad id
     * cannot be told apart from a real id 1.
     */
    public static TenderType getTenderTypeById(int id){
        switch (id){
            case 1:
                return CREDIT;
            case 2:
                return DEBIT;
            case 3:
                return CHECK;
            case 4:
                return EBT_FOODSTAMP;
            case 5:
                return EBT_CASHBENEFIT;
            case 6:
                return GIFT;
            case 7:
                return LOYALITY;
            case 8:
                return CASH;
            case 9:
                return EBT;
            default:
                return CREDIT;
        }
    }
}
