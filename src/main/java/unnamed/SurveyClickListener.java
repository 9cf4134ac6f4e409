package unnamed;

/** Told which survey row was tapped, with its page, id and resubmission flag. */
public interface SurveyClickListener {
    void onSurveySelected(int position, String surveyURL, String SurveyID, String SurveyResubmissionFlag);
}
