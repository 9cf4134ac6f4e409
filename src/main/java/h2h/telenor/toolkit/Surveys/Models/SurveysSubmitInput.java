/*
 * Request body for submitting a survey. It names the employee by salt, code and ID, and names the
 * survey by its ID, which would come from a SurveysList entry. Setters fill the fields, and Gson
 * writes them under the same names. The Parcel order is Salt, EmpCode, EmpID, SurveyID in both
 * directions.
 */
package h2h.telenor.toolkit.Surveys.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SurveysSubmitInput implements Parcelable {

    @SerializedName("Salt")
    @Expose
    private String Salt;

    @SerializedName("EmpCode")
    @Expose
    private String EmpCode;

    @SerializedName("EmpID")
    @Expose
    private String EmpID;

    /**
     * Identifies which survey is being submitted.
     */
    @SerializedName("SurveyID")
    @Expose
    private String SurveyID;

    public SurveysSubmitInput() {}

    public void setEmpCode(String empCode) {
        EmpCode = empCode;
    }

    public void setEmpID(String empID) {
        EmpID = empID;
    }

    public void setSalt(String salt) {
        Salt = salt;
    }

    public void setSurveyID(String surveyID) {
        SurveyID = surveyID;
    }

    /**
     * The order matches writeToParcel. A mismatch would, for example, put the survey ID into
     * EmpID.
     */
    public SurveysSubmitInput(Parcel in) {

        Salt = in.readString();
        EmpCode = in.readString();
        EmpID = in.readString();
        SurveyID = in.readString();
    }

    public static final Creator<SurveysSubmitInput> CREATOR = new Creator<SurveysSubmitInput>() {
        @Override
        public SurveysSubmitInput createFromParcel(Parcel in) {
            return new SurveysSubmitInput(in);
        }

        @Override
        public SurveysSubmitInput[] newArray(int size) {
            return new SurveysSubmitInput[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(Salt);
        dest.writeString(EmpCode);
        dest.writeString(EmpID);
        dest.writeString(SurveyID);
    }
}
