/*
 * Holds one expense sub-type record as eleven public string fields, each with a getter and setter
 * that read or write it without any checks. There are no annotations, so any name-based mapping
 * such as Gson's uses the field names exactly as written, capitals included.
 */
package h2h.telenor.toolkit.expenseclaim.model;

public class ExpenseSubTypes {


    public String Active;
    public String Description;
    public String DimensionId;
    public String DimensionName;
    public String ExpenseTypeId;
    public String ExpenseTypeName;
    public String GLCode;
    public String HasDependencyRecord;
    /**
     * Flags such as IsTaxable, Active and HasDependencyRecord are text, so callers compare string
     * values rather than test a boolean, and a null flag must be handled before calling methods on
     * it.
     */
    public String IsTaxable;
    /**
     * Rate and UpperLimit are text too and need parsing before arithmetic. Double.parseDouble
     * throws on a null or empty value, so callers should check first.
     */
    public String Rate;
    public String UpperLimit;

    public String getActive() {
        return Active;
    }

    public String getDescription() {
        return Description;
    }

    public String getDimensionId() {
        return DimensionId;
    }

    public String getDimensionName() {
        return DimensionName;
    }

    public String getExpenseTypeId() {
        return ExpenseTypeId;
    }

    public String getExpenseTypeName() {
        return ExpenseTypeName;
    }

    public String getGLCode() {
        return GLCode;
    }

    public String getHasDependencyRecord() {
        return HasDependencyRecord;
    }

    public String getIsTaxable() {
        return IsTaxable;
    }

    public String getRate() {
        return Rate;
    }

    public String getUpperLimit() {
        return UpperLimit;
    }

    public void setActive(String active) {
        Active = active;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setDimensionId(String dimensionId) {
        DimensionId = dimensionId;
    }

    public void setDimensionName(String dimensionName) {
        DimensionName = dimensionName;
    }

    public void setExpenseTypeId(String expenseTypeId) {
        ExpenseTypeId = expenseTypeId;
    }

    public void setExpenseTypeName(String expenseTypeName) {
        ExpenseTypeName = expenseTypeName;
    }

    /**
     * The parameter has the same name as the field, so this. is required. Without it the setter
     * would assign the parameter to itself and leave the field unchanged.
     */
    public void setGLCode(String GLCode) {
        this.GLCode = GLCode;
    }

    public void setHasDependencyRecord(String hasDependencyRecord) {
        HasDependencyRecord = hasDependencyRecord;
    }

    public void setIsTaxable(String isTaxable) {
        IsTaxable = isTaxable;
    }

    public void setRate(String rate) {
        Rate = rate;
    }

    public void setUpperLimit(String upperLimit) {
        UpperLimit = upperLimit;
    }
}
