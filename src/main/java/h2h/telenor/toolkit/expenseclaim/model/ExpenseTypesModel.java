/*
 * Pairs an expense type's id with its display name, both as strings.
 */
package h2h.telenor.toolkit.expenseclaim.model;

public class ExpenseTypesModel {

    public String expenseTypeId;
    public String expenseTypeName;

    /**
     * Takes the name first and the id second, the reverse of the field order. Swapping the
     * arguments compiles fine but stores the id as the name.
     */
    public ExpenseTypesModel(String expenseTypeName, String expenseTypeId) {
        this.expenseTypeName = expenseTypeName;
        this.expenseTypeId = expenseTypeId;
    }

    public String getExpenseTypeId() {
        return expenseTypeId;
    }

    public String getExpenseTypeName() {
        return expenseTypeName;
    }

    public void setExpenseTypeId(String expenseTypeId) {
        this.expenseTypeId = expenseTypeId;
    }

    public void setExpenseTypeName(String expenseTypeName) {
        this.expenseTypeName = expenseTypeName;
    }
}
