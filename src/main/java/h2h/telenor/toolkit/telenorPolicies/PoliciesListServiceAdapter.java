/*
 * Fetches the policies list as soon as it is constructed. The constructor stores the callback,
 * request input and URL, then starts ConsumeTask, whose background work calls consumeService. That
 * method sends the input as JSON text to the URL through HttpApi, parses the reply into
 * PoliciesListOutput, stores it in the shared TypedValue2 and reports it through
 * onSuccessListener. Any exception on that path is caught in the task, stored with type 400 and
 * reported through onErrorListener.
 */
package h2h.telenor.toolkit.telenorPolicies;

import android.os.AsyncTask;

import unnamed.ResultCallback3;
import unnamed.TypedValue2;
import unnamed.HttpApi;
import unnamed.JsonUtils;
import h2h.telenor.toolkit.Surveys.Models.SurveysListInput;

public class PoliciesListServiceAdapter {
    public ResultCallback3 mBaseInterface;
    public TypedValue2 mBaseResponseModel;
    public HttpApi serviceClient;
    public SurveysListInput input;
    public String url;

    public PoliciesListServiceAdapter(ResultCallback3 baseInterface, SurveysListInput serviceInput, String url1) {

        mBaseInterface = baseInterface;
        mBaseResponseModel = new TypedValue2();
        this.input = serviceInput;
        this.url = url1;

        // All fields must be set before this line because the background task reads them; both
        // callbacks are invoked on the worker thread, not the main thread.
        new ConsumeTask().execute("");

    }

    public void consumeService() throws java.io.IOException {

        serviceClient = new HttpApi();
        String serviceOutput = serviceClient.postJsonWithTimeouts(url, JsonUtils.toJsonObject(input).toString());
        mBaseResponseModel.setValue(JsonUtils.fromJson2(serviceOutput, PoliciesListOutput.class));
        mBaseInterface.onSuccessListener(mBaseResponseModel);
    }


    public class ConsumeTask extends AsyncTask<String, Integer, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {

            try {
                // Because the success callback runs inside this try, an exception it throws also
                // ends in onErrorListener, with the same response object.
                consumeService();
                return "this string is passed to onPostExecute";

            } catch (Exception e) {
                e.printStackTrace();
                mBaseResponseModel.setType(400);
                mBaseResponseModel.setValue(e);
                mBaseInterface.onErrorListener(mBaseResponseModel);
                return "";
            }
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

        }
    }


}
