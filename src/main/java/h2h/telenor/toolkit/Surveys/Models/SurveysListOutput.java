/*
 * Response to the survey-list request: a list of SurveysList entries and an error message, filled
 * by Gson from the SurveysList and ErrMessage keys. Only the list has a getter. Both fields travel
 * through a Parcel, list first.
 */
package h2h.telenor.toolkit.Surveys.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SurveysListOutput implements Parcelable {

    @SerializedName("SurveysList")
    @Expose
    private List<SurveysList> surveyslist;

    @SerializedName("ErrMessage")
    @Expose
    private String errmessage;

    public SurveysListOutput() {}

    /**
     * Returns a raw List, so callers must cast each element to SurveysList.
     */
    public List getSurveysList() {
        return surveyslist;
    }

    /**
     * readList appends into the list it is given, so a fresh list is created first. SurveysList's
     * class loader lets the Parcel find that class's CREATOR for each element.
     */
    public SurveysListOutput(Parcel in) {
        surveyslist = new ArrayList<SurveysList>();
        in.readList(surveyslist, SurveysList.class.getClassLoader());
        errmessage = in.readString();
    }

    public static final Creator<SurveysListOutput> CREATOR = new Creator<SurveysListOutput>() {
        @Override
        public SurveysListOutput createFromParcel(Parcel in) {
            return new SurveysListOutput(in);
        }

        @Override
        public SurveysListOutput[] newArray(int size) {
            return new SurveysListOutput[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(surveyslist);
        dest.writeString(errmessage);
    }
}
