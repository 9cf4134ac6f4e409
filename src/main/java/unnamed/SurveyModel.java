/*
 * Holds one survey's URL, name, description, background picture, ID and resubmission flag. Gson
 * fills these fields from the JSON keys in the annotations, and Android components pass the object
 * between them as a Parcelable. writeToParcel and the Parcel constructor handle the six strings in
 * one fixed order, and CREATOR rebuilds instances through that constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SurveyModel implements Parcelable {

    @Expose @SerializedName("SurveyURL")
    public String surveyUrl;

    @Expose @SerializedName("SurveyName")
    public String surveyName;
    @Expose @SerializedName("SurveyDesc")
    public String surveyDesc;
    @Expose @SerializedName("BackgroundPic")
    public String backgroundPic;

    @Expose
    @SerializedName("SurveyID")
    public String surveyId;

    @Expose
    @SerializedName("SurveyResubmissionFlag")
    public String resubmissionFlag;
    public String getBackgroundPic() {
        return backgroundPic;
    }
    public String getSurveyId() {
        return surveyId;
    }
    public String getResubmissionFlag() {

        return resubmissionFlag;
    }
    public SurveyModel() {

    }

    /**
     * Reads must follow the write order in writeToParcel exactly; swapping two lines would put
     * each value into the other field.
     */
    public SurveyModel(Parcel in) {

        surveyUrl = in.readString();

        surveyName = in.readString();

        surveyDesc = in.readString();

        backgroundPic = in.readString();

        surveyId = in.readString();

        resubmissionFlag = in.readString();


    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    public static final Creator<SurveyModel> CREATOR = new Creator<SurveyModel>() {
        @Override
        public SurveyModel createFromParcel(Parcel in) {
            return new SurveyModel(in);
        }

        @Override
        public SurveyModel[] newArray(int size) {
            return new SurveyModel[size];
        }
    };

    public String getSurveyDesc() {
        return surveyDesc;
    }
    public String getSurveyName() {
        return surveyName;
    }
    public String getSurveyUrl() {
        return surveyUrl;
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(surveyUrl);
        parcel.writeString(surveyName);
        parcel.writeString(surveyDesc);
        parcel.writeString(backgroundPic);
        // Same order as the Parcel constructor reads them
        parcel.writeString(surveyId);
        parcel.writeString(resubmissionFlag);
    }
}
