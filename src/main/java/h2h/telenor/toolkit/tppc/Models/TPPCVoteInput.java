/*
 * Vote request holding Salt, a second employee code, EmpID and EmpCode, filled through the setters
 * and sent by Gson under those keys. As a Parcelable it writes and reads the four strings in that
 * order.
 */
package h2h.telenor.toolkit.tppc.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TPPCVoteInput implements Parcelable {

    @Expose
    @SerializedName("Salt")
    private String salt;

    /**
     * Serialized as EmpCode2, separate from EmpCode; passing the arguments to the wrong one of the
     * two setters would send the codes under the wrong keys.
     */
    @Expose
    @SerializedName("EmpCode2")
    private String empcode2;

    @Expose
    @SerializedName("EmpID")
    private String empid;

    @Expose
    @SerializedName("EmpCode")
    private String empcode;

    public TPPCVoteInput() {
    }

    public void setEmpcode(String empcode) {
        this.empcode = empcode;
    }

    public void setEmpcode2(String empcode2) {
        this.empcode2 = empcode2;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
    }
    public void setSalt(String salt) {
        this.salt = salt;
    }

    /**
     * The read order salt, empcode2, empid, empcode matches writeToParcel and differs from the
     * order of the setters. When adding a field, change both sides together.
     */
    public TPPCVoteInput(Parcel in) {
        salt = in.readString();
        empcode2 = in.readString();
        empid = in.readString();
        empcode = in.readString();
    }

    public static final Creator<TPPCVoteInput> CREATOR = new Creator<TPPCVoteInput>() {
        @Override
        public TPPCVoteInput createFromParcel(Parcel in) {
            return new TPPCVoteInput(in);
        }

        @Override
        public TPPCVoteInput[] newArray(int size) {
            return new TPPCVoteInput[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(salt);
        dest.writeString(empcode2);
        dest.writeString(empid);
        dest.writeString(empcode);
    }


}
