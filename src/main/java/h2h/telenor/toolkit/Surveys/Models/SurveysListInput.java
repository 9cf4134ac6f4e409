/*
 * Request body for fetching the survey list. It carries a salt, an employee code and an employee
 * ID, filled through setters and written by Gson under the keys Salt, EmpCode and EmpID. There are
 * no getters, so the values leave only through Gson or a Parcel, always in the order salt,
 * empcode, empid.
 */
package h2h.telenor.toolkit.Surveys.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SurveysListInput implements Parcelable {

    @SerializedName("Salt")
    @Expose
    private String salt;

    @SerializedName("EmpCode")
    @Expose
    private String empcode;

    @SerializedName("EmpID")
    @Expose
    private String empid;

    public SurveysListInput() {}

    public void setEmpcode(String empcode) {
        this.empcode = empcode;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Adding a field means adding it
     * at the same position in both methods.
     */
    public SurveysListInput(Parcel in) {

        salt = in.readString();
        empcode = in.readString();
        empid = in.readString();
    }

    public static final Creator<SurveysListInput> CREATOR = new Creator<SurveysListInput>() {
        @Override
        public SurveysListInput createFromParcel(Parcel in) {
            return new SurveysListInput(in);
        }

        @Override
        public SurveysListInput[] newArray(int size) {
            return new SurveysListInput[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(salt);
        dest.writeString(empcode);
        dest.writeString(empid);

    }
}
