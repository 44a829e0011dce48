/*
 * Holds slash-separated path strings as static fields of one class. Three bare roots,
 * camp_answers, survey_answers and FORMS, have no trailing slash, and every other value ends in
 * one. The six daily-activity paths are built at class load by prefixing survey_answers and a
 * slash. Fields without final can be reassigned at run time, and every later reader in the process
 * then sees the new value.
 */
package com.miberex.beclasses.helpers;

/**
 * Has only static fields and the implicit constructor, so callers read values by field name
 * without creating an instance.
 */
public class FirebasePaths {

    //region [Post Survey]
    public static final String CAMP_PARENT = "camp_answers";
    /**
     * A single segment ending in a slash, so a caller must supply whatever path comes before or
     * after it.
     */
    public static final String CLINIC = "CLINIC-FORM/";
    public static final String DENTAL = "FORM-CMP-DENTAL/";
    public static final String EYE = "FORM-CMP-EYE/";
    public static final String REG = "FORM-CMP-REG/";
    public static final String PEDIA = "FORM-CMP-PEDIA/";
    public static final String GYNA = "FORM-CMP-GYNA/";
    public static final String SKIN = "FORM-CMP-SKIN/";
    public static final String ENT = "FORM-CMP-ENT/";
    public static final String ORTHO = "FORM-CMP-ORTHO/";
    public static final String ANEMIA = "FORM-CMP-ANEMIA/";
    public static final String FOLLOW_UP = "FOLLOW-UP-FORM/";
    /**
     * Not final, so any code can reassign it; the toilet_audits prefix is spelled into the string
     * rather than taken from a shared field.
     */
    public static String OTHER_CLEAN_AUDIT = "toilet_audits/COMMON-AREA-AUDIT/";
    public static String MISC_AUDIT = "toilet_audits/MISC-AUDIT/";
    public static String PRE_CAMP = "FORM-CMP-PRE/";
    public static String POST_CAMP = "FORM-CMP-POST/";
    public static String INVENTORY_AUDIT = "toilet_audits/BLOCK-INVENTORY-AUDIT/";
    public static String INDIVIDUAL_SEAT_AUDIT = "toilet_audits/SEAT-AUDIT/";
    public static final String IHW = "FORMS";
    public static final String IHW_FORM = "IHW-FORM/";
    //endregion

    //region [Daily Activity]
    public static final String SURVEY_PARENT = "survey_answers";
    /**
     * Built at class load: survey_answers plus /FORM-DAILY-DTH/ gives
     * survey_answers/FORM-DAILY-DTH/. Changing SURVEY_PARENT changes this path and the five below
     * it, but not the other child segments in this region.
     */
    public static String DTH_RECHARGE = SURVEY_PARENT + "/FORM-DAILY-DTH/";
    public static String ELECTRICITY_BILL = SURVEY_PARENT + "/FORM-DAILY-ELECBILL/";
    public static String LPG_BOOKING = SURVEY_PARENT + "/FORM-DAILY-LPG/";
    public static String SAVINGS_MOBIKWIK = SURVEY_PARENT + "/FORM-DAILY-MOBISAV/";
    public static String MOBILE_RECHARGE = SURVEY_PARENT + "/FORM-DAILY-MOBRCG/";
    public static String BUS_BOOKING = SURVEY_PARENT + "/FORM-DAILY-BUSBOOK/";
    public final static String CHOKE_UP = "FORM-AUDIT-CHOKEUP/";
    public static final String BASELINE_CHILD = "FORM-SUR-BASELINE/";
    public static final String CUST_FEEDBACK_CHILD = "FORM-SUR-CUSTFEEDBACK/";
    public static final String CUST_ENGAGEMENT_ASSO = "FORM-REG-CUSTENGAGE/";
    public static final String DAILY_COLLECTION_CHILD = "FORM-DAILY-COLLSHEET/";
    public static final String PERFORMANCE_MATRIX = "FORM-AUDIT-PERFORMANCEMATRIX/";
    public static final String BACHAT_SAKHI_INFO = "FORM-REG-BACHAT/";
    public static final String LOCAL_CORPORATE_INFO = "FORM-REG-LOCCORP/";
    public static final String SUPERVISOR_SBF_FELLOW = "FORM-REG-SBFSUPERVISOR/";
    public static final String LOCAL_LEADER_INFO = "FORM-REG-LOLLEADER/";
    public static final String CLEANING_EXEC_REG = "FORM-REG-CLEANING/";
    public static final String SAVINGS_REGI = "FORM-REG-SAVINGS/";
    public static final String OTHER_POLITICAL_INFO = "FORM-REG-OTHPOLITICAL/";
    public static final String KEY_RESOURCE_LOC = "FORM-REG-KEYRESLOC/";
    public static final String PMC = "FORM-REG-PMC/";
    public static final String STORE_ROOM = "FORM-AUDIT-STOREROOM/";
    public static String CLEANING_AUDIT_FIELD = "toilet_audits/CLEANING-EXECUTIVE-AUDIT/";
    public static final String HAPPINESS_INDEX_CHILD = "FORM-SUR-HAPPY/";
    public static final String SAFAI_SAINIK_INFO = "FORM-REG-SAFAI/";
    public static String SAFAI_SAINIK_AUDIT = "toilet_audits/SAFAI-SAINIK-AUDIT/";
    public static final String TOILET_BLOCK = "FORM-AUDIT-TOILETBLOCK/";
    public static String INVENTORY_AUDIT_CLUSTER = "toilet_audits/CLUSTER-INVENTORY-AUDIT/";
    public static final String TOILET_BLOCK_INFO = "FORM-REG-TOILETBLOCK/";
    public static final String BANKING_DAILY_CHILD = "FORM-DAILY-BANK/";
    public static final String BIZ_OPS_CHILD = "FORM-DAILY-BIZOPS/";
    //endregion

    public static String ATTENDANCE_PARENT = "attendance/";
    /**
     * These three roots end in a slash, unlike SURVEY_PARENT and CAMP_PARENT, and none of them is
     * final.
     */
    public static String PRODUCT_PARENT = "products_sold/";
    public static String SAFAI_SAINIK_ATTENDANCE_PARENT = "safai_atten/";
}
