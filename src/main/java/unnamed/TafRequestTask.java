/*
 * Posts a SurveysListInput as JSON to a URL on an AsyncTask and reports the parsed
 * SurveysListOutput, or the thrown exception, through ResultCallback3. Work starts in the
 * constructor; sendRequest runs on the background thread and onPostExecute delivers the shared
 * result on the main thread.
 */
package unnamed;




import java.io.IOException;
import h2h.telenor.toolkit.Surveys.Models.SurveysListOutput;
import h2h.telenor.toolkit.Surveys.Models.SurveysListInput;
import android.os.AsyncTask;

public class TafRequestTask {

    public ResultCallback3 callback;

    public TypedValue2 result;

    public HttpApi api;

    public SurveysListInput request;

    public String url;

    public TafRequestTask(ResultCallback3 callback, SurveysListInput request,String url) {
        // All fields are set before execute, because doInBackground reads them as soon as the task
        // runs.
        this.callback=callback;
        this.result= new TypedValue2();
        this.request=request;
        this.url=url;

        SubmitTask task = new SubmitTask();
        task.execute("");
    }

    public void sendRequest() throws IOException {

        this.api= new HttpApi();

        String json = JsonUtils.toJsonObject(this.request).toString();

        String resp = api.postJsonWithTimeouts(this.url,json);
        // On success the parsed response replaces the result's value; its type is left as
        // constructed.
        this.result.setValue(JsonUtils.fromJson2(resp,SurveysListOutput.class));
    }
    public class SubmitTask extends AsyncTask<String, Integer, String> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            // If sendRequest throws, result becomes type 400 holding the
            // exception, and onErrorListener runs from onPostExecute.
            try {
                sendRequest();
                return "this string is passed to onPostExecute";
            }
            catch (Exception e) {
                e.printStackTrace();

                result.setType(400);
                result.setValue(e);

                return "";
            }
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // The empty string is the failure marker from doInBackground; any other return means
            // sendRequest completed.
            if ("".equals(result)) {
                callback.onErrorListener(TafRequestTask.this.result);
            } else {
                callback.onSuccessListener(TafRequestTask.this.result);
            }
        }
    }
}
