/*
 * Request carrying Salt, EmpID and EmpCode, which are set through the setters and serialized by
 * Gson. It can also be sent in a Parcel, where the three strings are written and read in that same
 * order.
 */
package h2h.telenor.toolkit.tppc.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TPPCContestantDetailInput implements Parcelable {

    /**
     * Gson still writes these private fields, because it reads them by reflection under the
     * annotated keys.
     */
    @Expose
    @SerializedName("Salt")
    private String Salt;

    @Expose
    @SerializedName("EmpID")
    private String EmpID;

    @Expose
    @SerializedName("EmpCode")
    private String EmpCode;

    /**
     * Each field stays null until its setter is called.
     */
    public TPPCContestantDetailInput() {
    }

    public void setEmpCode(String empCode) {
        this.EmpCode = empCode;
    }

    public void setEmpID(String empID) {
        this.EmpID = empID;
    }

    public void setSalt(String salt) {
        this.Salt = salt;
    }


    /**
     * Must read Salt, EmpID and EmpCode in the order that writeToParcel writes them, or the values
     * end up in the wrong fields.
     */
    public TPPCContestantDetailInput(Parcel in) {
        Salt = in.readString();
        EmpID = in.readString();
        EmpCode = in.readString();
    }

    public static final Creator<TPPCContestantDetailInput> CREATOR = new Creator<TPPCContestantDetailInput>() {
        @Override
        public TPPCContestantDetailInput createFromParcel(Parcel in) {
            return new TPPCContestantDetailInput(in);
        }

        @Override
        public TPPCContestantDetailInput[] newArray(int size) {
            return new TPPCContestantDetailInput[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Salt);
        dest.writeString(EmpID);
        dest.writeString(EmpCode);
    }
}
