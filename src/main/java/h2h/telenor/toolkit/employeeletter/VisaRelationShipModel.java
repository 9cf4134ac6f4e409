/*
 * Holds a dependant's name, passport number and relationship, set once by the constructor. The
 * fields are package-private and use the Gson keys Name, PassportNumber and RelationShip.
 * Serializable lets it pass through Java serialization.
 */
package h2h.telenor.toolkit.employeeletter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VisaRelationShipModel implements Serializable {
    @SerializedName("Name")
    String Name;
    @SerializedName("PassportNumber")
    String PassportNumber;
    @SerializedName("RelationShip")
    String RelationShip;

    public VisaRelationShipModel(String name, String passportNumber, String relationShip) {
        Name = name;
        PassportNumber = passportNumber;
        RelationShip = relationShip;
    }
}
