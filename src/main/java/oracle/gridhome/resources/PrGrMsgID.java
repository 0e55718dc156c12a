/*
 * Defines the PrGr message keys as enum constants, each carrying a numeric code string. Each
 * constant's name doubles, through the ID field, as its lookup key into the PrGrMsg bundle. The
 * extra constant facility holds the facility prefix "PrGr" rather than a message, and getFacility
 * reads it back for every constant.
 */
package oracle.gridhome.resources;

import oracle.ops.mgmt.nls.MessageKey;

public enum PrGrMsgID implements MessageKey
{
    /**
     * This is an enum constant like the rest, so values() includes it, but PrGrMsg has no row
     * keyed by it.
     */
    facility("PrGr"),
    INVALID_IMAGE_STATE("100"),
    INVALID_PRIVILEGE("101"),
    FAILED_CREATE_ENTITYMANAGER("102"),
    ENTITY_ALREADY_EXISTS("103"),
    ENTITY_ILLEGAL_STATE("104"),
    ENTITY_ILLEGAL_ARGUMENT("105"),
    ENTITY_TRANSACTION_REQUIRED("106"),
    ENTITYMANAGER_CLOSE_FAILED("107"),
    FAIL_GET_CURRENT_USER("108"),
    INVALID_VERSION("109"),
    NO_SUCH_ENTITY("110"),
    INVALID_SITE_TYPE("111"),
    FAIL_GET_CLUSTER_NAME("112"),
    INVALID_ACETYPE("113"),
    NO_SUCH_IMAGE("114"),
    NO_SUCH_IMAGESERIES("115"),
    NO_SUCH_OSUSER("116"),
    NO_SUCH_ROLE("117"),
    NO_SUCH_WORKINGCOPY("118"),
    NO_SUCH_SITE("119"),
    FAILED_TO_GET_IMAGE_NAME("120"),
    IMAGE_NOT_FOUND("121"),
    INVALID_IMAGE_TYPE("122"),
    IMAGE_ALREADY_EXISTS("123"),
    IMAGESERIES_ALREADY_EXISTS("124"),
    OSUSER_ALREADY_EXISTS("125"),
    ROLE_ALREADY_EXISTS("126"),
    WORKINGCOPY_ALREADY_EXISTS("127"),
    SITE_ALREADY_EXISTS("128"),
    INVALID_HOLDER_TYPE("129"),
    INVALID_ACE_STRING("130"),
    FAILED_ACCESS_DB("131"),
    CLIENT_NAME_EQ_GHS("132"),
    FAILED_GET_PATH_PLATFORM("133"),
    UPG_RHPS_RUNNING("134"),
    UPG_FROMVER_NOT_SET("135"),
    UPG_INVALID_VER("136"),
    UPG_FAILED("137"),
    FAILED_TO_GET_USER_NAME("138"),
    USERACTION_ALREADY_EXISTS("139"),
    NO_SUCH_USERACTION("140"),
    IMAGETYPE_ALREADY_EXISTS("141"),
    NO_SUCH_IMAGETYPE("142"),
    INVALID_OPERATION_TYPE("143"),
    AUDIT_LIMIT_FAILED("144"),
    INVALID_RUNSCOPE("145"),
    INVALID_ONERROR("146"),
    INVALID_DATE_RANGE("147"),
    GATHERING_INFO("148"),
    DATAPMP_SETUP("149"),
    EXPORTING("150"),
    IMPORTING("151"),
    SITE_ALREADY_EXISTS_EXPORT("152"),
    INVALID_POLICY("153"),
    EXP_IMP_FAILED("154"),
    NO_SUCH_CLIENT_DELETE("170"),
    DRIFT_REPOS_UPDATE_FAILED("171"),
    DRIFT_FETCH_FAILED("172"),
    NO_SUCH_CREDENTIAL("173"),
    DUMMY("99999");

    private PrGrMsgID(String value)
    {
        m_value = value;
        // ID always equals name(), for example "NO_SUCH_IMAGE", and PrGrMsg uses it as its bundle
        // key.
        ID = this.name();
    }

    /**
     * Returns the code, not the name: string concatenation with INVALID_IMAGE_STATE yields "100".
     */
    @Override
    public String toString()
    {
        return m_value;

    }
    public String getFacility()
    {
        return facility.toString();
    }

    public String getName()
    {
        return this.name();
    }

    public String getID()
    {
        return m_value;
    }
    /**
     * The constructor sets this once to the constant's name, and PrGrMsg reads it as each row's
     * key.
     */
    public String ID;
    private String m_value;

}
