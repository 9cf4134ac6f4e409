/*
 * A Gson holder for one employee listing row with fourteen public String fields. These cover
 * location, department, designation, contact details, ids and codes, job group, three search keys
 * and a supervisory id. The JSON keys match the field names exactly, including the "Field" suffix.
 * The class is not Serializable.
 */
package h2h.telenor.toolkit.entities;

import com.google.gson.annotations.SerializedName;

public class EmpListingEntity {
    public EmpListingEntity() {
    }

    /**
     * All fourteen parameters are Strings, so swapped arguments still compile and callers must
     * keep this exact order. In that order designationField comes before employee_codeField,
     * although the fields are declared the other way round.
     */
    public EmpListingEntity(String city_nameField, String departmentField, String designationField, String email_addField, String employee_idField, String employee_codeField, String employee_mobileField, String employee_nameField, String employee_sub_type_idField, String jobgroupField, String searchkeyField, String searchkeycellField, String searchkeyshortField, String supervisory_idField) {
        this.city_nameField = city_nameField;
        this.departmentField = departmentField;
        this.employee_codeField = employee_codeField;
        this.designationField = designationField;
        this.email_addField = email_addField;
        this.employee_idField = employee_idField;
        this.employee_mobileField = employee_mobileField;
        this.employee_nameField = employee_nameField;
        this.employee_sub_type_idField = employee_sub_type_idField;
        this.jobgroupField = jobgroupField;
        this.searchkeyField = searchkeyField;
        this.searchkeycellField = searchkeycellField;
        this.searchkeyshortField = searchkeyshortField;
        this.supervisory_idField = supervisory_idField;
    }

    @SerializedName("city_nameField")
    public  String  city_nameField;

    @SerializedName("departmentField")
    public  String   departmentField;
    @SerializedName("employee_codeField")
    public  String   employee_codeField;
    @SerializedName("designationField")
    public  String   designationField;
    @SerializedName("email_addField")
    public  String   email_addField;
    /**
     * The ids and codes are strings too, so leading zeros or non-numeric text pass through
     * unchanged, and comparing them means comparing text.
     */
    @SerializedName("employee_idField")
    public  String   employee_idField;
    @SerializedName("employee_mobileField")
    public  String   employee_mobileField;
    @SerializedName("employee_nameField")
    public  String   employee_nameField;
    @SerializedName("employee_sub_type_idField")
    public  String   employee_sub_type_idField;
    @SerializedName("jobgroupField")
    public  String   jobgroupField;
    /**
     * The three search keys are stored exactly as received; nothing in this class builds, trims or
     * normalizes them.
     */
    @SerializedName("searchkeyField")
    public  String   searchkeyField;
    @SerializedName("searchkeycellField")
    public  String   searchkeycellField;
    @SerializedName("searchkeyshortField")
    public  String  searchkeyshortField;
    @SerializedName("supervisory_idField")
    public  String  supervisory_idField;




}
