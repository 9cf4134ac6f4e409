/*
 * Holds one survey entry as read by Gson, using the keys in the SerializedName annotations, with
 * read-only getters. It can also be passed between Android components as a Parcelable. The Parcel
 * constructor reads the six strings in the same order writeToParcel writes them.
 */
package h2h.telenor.toolkit.Surveys.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SurveysList implements Parcelable {

    @SerializedName("SurveyURL")
    @Expose
    private String surveyurl;

    @SerializedName("SurveyName")
    @Expose
    private String surveyname;

    @SerializedName("SurveyDesc")
    @Expose
    private String surveydesc;

    @SerializedName("BackgroundPic")
    @Expose
    private String backgroundpic;

    @SerializedName("SurveyID")
    @Expose
    private String SurveyID;

    /**
     * Kept as the raw string from the response and never parsed.
     */
    @SerializedName("SurveyResubmissionFlag")
    @Expose
    private String SurveyResubmissionFlag;

    public SurveysList() {}

    public String getBackgroundpic() {
        return backgroundpic;
    }

    public String getSurveyID() {
        return SurveyID;
    }

    public String getSurveyResubmissionFlag() {
        return SurveyResubmissionFlag;
    }

    public String getSurveydesc() {
        return surveydesc;
    }

    public String getSurveyname() {
        return surveyname;
    }

    public String getSurveyurl() {
        return surveyurl;
    }


    /**
     * The read order must match writeToParcel exactly. Swapping one line without the other
     * silently moves values into the wrong fields, for example the description into the name.
     */
    public SurveysList(Parcel in) {

        surveyurl = in.readString();
        surveyname = in.readString();
        surveydesc = in.readString();
        backgroundpic = in.readString();
        SurveyID = in.readString();
        SurveyResubmissionFlag = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel. newArray only allocates the
     * array, and its slots start as null.
     */
    public static final Creator<SurveysList> CREATOR = new Creator<SurveysList>() {
        @Override
        public SurveysList createFromParcel(Parcel in) {
            return new SurveysList(in);
        }

        @Override
        public SurveysList[] newArray(int size) {
            return new SurveysList[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(surveyurl);
        dest.writeString(surveyname);
        dest.writeString(surveydesc);
        dest.writeString(backgroundpic);
        dest.writeString(SurveyID);
        dest.writeString(SurveyResubmissionFlag);

    }
}
