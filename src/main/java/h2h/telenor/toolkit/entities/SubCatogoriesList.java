/*
 * Holds one subcategory record for Gson, which fills each public field from the JSON key named in
 * its @SerializedName and writes it back under the same key. Besides subcategory and parent
 * category identifiers, a record carries employee, email, timing, audit, error-message and
 * record-range values. Each field has a plain getter and setter that read or assign it with no
 * checks.
 */
package h2h.telenor.toolkit.entities;

import com.google.gson.annotations.SerializedName;

public class SubCatogoriesList {
    /**
     * Gson uses the annotation value as the JSON key, not the Java field name. Renaming a field
     * therefore keeps the wire format, while changing an annotation breaks it; the same holds for
     * every field below.
     */
    @SerializedName("Alias")
    public String Alias;
    @SerializedName("AssignedToEmail")
    public String AssignedToEmail;
    @SerializedName("AutoCompleteTemplate")
    public String AutoCompleteTemplate;
    /**
     * Numeric fields are primitive int, so a key absent from the JSON leaves 0, and an id of 0
     * cannot be told apart from a missing one.
     */
    @SerializedName("CategoryId")
    public int CategoryId;
    @SerializedName("CreatedBy")
    public String CreatedBy;
    @SerializedName("EmailAddress")
    public String EmailAddress;
    @SerializedName("EmpCode")
    public String EmpCode;
    @SerializedName("EmpID")
    public int EmpID;
    @SerializedName("EmpName")
    public String EmpName;
    @SerializedName("ErrMessage")
    public String ErrMessage;
    /**
     * FromRec, ToRec and TotalRec sit on each record beside its row data; nothing here checks that
     * they agree with one another.
     */
    @SerializedName("FromRec")
    public int FromRec;
    /**
     * These two flags are Strings rather than booleans, so whatever text arrives is kept as is and
     * any test on them is a string comparison.
     */
    @SerializedName("Is323SubCategory")
    public String Is323SubCategory;
    @SerializedName("IsBusinessHours")
    public String IsBusinessHours;
    @SerializedName("ResponseTime")
    public int ResponseTime;
    @SerializedName("Salt")
    public String Salt;
    @SerializedName("SubcategoryId")
    public int SubcategoryId;
    @SerializedName("SubcategoryName")
    public String SubcategoryName;
    @SerializedName("ToRec")
    public int ToRec;
    @SerializedName("TotalRec")
    public int TotalRec;
    @SerializedName("TurnaroundTime")
    public int TurnaroundTime;
    @SerializedName("UpdatedBy")
    public String UpdatedBy;

    /**
     * Getters return the field directly; since the fields are also public, reading through a
     * getter or through the field gives the same value.
     */
    public String getAlias() { return this.Alias; }

    public String getAssignedToEmail() { return this.AssignedToEmail; }

    public String getAutoCompleteTemplate() { return this.AutoCompleteTemplate; }

    public int getCategoryId() { return this.CategoryId; }

    public String getCreatedBy() { return this.CreatedBy; }

    public String getEmailAddress() { return this.EmailAddress; }

    public String getEmpCode() { return this.EmpCode; }

    public int getEmpID() { return this.EmpID; }

    public String getEmpName() { return this.EmpName; }

    public String getErrMessage() { return this.ErrMessage; }

    public int getFromRec() { return this.FromRec; }

    public String getIs323SubCategory() { return this.Is323SubCategory; }

    public String getIsBusinessHours() { return this.IsBusinessHours; }

    public int getResponseTime() { return this.ResponseTime; }

    public String getSalt() { return this.Salt; }

    public int getSubcategoryId() { return this.SubcategoryId; }

    public String getSubcategoryName() { return this.SubcategoryName; }

    public int getToRec() { return this.ToRec; }

    public int getTotalRec() { return this.TotalRec; }

    public int getTurnaroundTime() { return this.TurnaroundTime; }

    public String getUpdatedBy() { return this.UpdatedBy; }

    /**
     * Setters assign without validation, so a String field may be set to null and an int field to
     * any value, including negatives.
     */
    public void setAlias(String alias) { this.Alias = alias; }

    public void setAssignedToEmail(String assignedToEmail) { this.AssignedToEmail = assignedToEmail; }

    public void setAutoCompleteTemplate(String autoCompleteTemplate) { this.AutoCompleteTemplate = autoCompleteTemplate; }

    public void setCategoryId(int categoryId) { this.CategoryId = categoryId; }

    public void setCreatedBy(String createdBy) { this.CreatedBy = createdBy; }

    public void setEmailAddress(String emailAddress) { this.EmailAddress = emailAddress; }

    public void setEmpCode(String empCode) { this.EmpCode = empCode; }

    public void setEmpID(int empID) { this.EmpID = empID; }

    public void setEmpName(String empName) { this.EmpName = empName; }

    public void setErrMessage(String errMessage) { this.ErrMessage = errMessage; }

    public void setFromRec(int fromRec) { this.FromRec = fromRec; }

    public void setIs323SubCategory(String is323SubCategory) { this.Is323SubCategory = is323SubCategory; }

    public void setIsBusinessHours(String isBusinessHours) { this.IsBusinessHours = isBusinessHours; }

    public void setResponseTime(int responseTime) { this.ResponseTime = responseTime; }

    public void setSalt(String salt) { this.Salt = salt; }

    public void setSubcategoryId(int subcategoryId) { this.SubcategoryId = subcategoryId; }

    public void setSubcategoryName(String subcategoryName) { this.SubcategoryName = subcategoryName; }

    public void setToRec(int toRec) { this.ToRec = toRec; }

    public void setTotalRec(int totalRec) { this.TotalRec = totalRec; }

    public void setTurnaroundTime(int turnaroundTime) { this.TurnaroundTime = turnaroundTime; }

    public void setUpdatedBy(String updatedBy) { this.UpdatedBy = updatedBy; }
}
