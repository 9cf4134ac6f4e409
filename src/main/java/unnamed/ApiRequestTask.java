/*
 * Sends a TPPCContestantDetailInput as JSON to a given endpoint with an access token on a
 * background AsyncTask. It parses the reply as a VoteResponse into a shared TypedValue2 and
 * reports to a ResultCallback3 on the main thread. The constructor sets every field before
 * starting the task, because doInBackground reads them on the worker thread. Success or failure
 * reaches onPostExecute only as the length of the returned string, and both callbacks receive the
 * same response object.
 */
package unnamed;


import h2h.telenor.toolkit.tppc.Models.TPPCContestantDetailInput;
import android.os.AsyncTask;

public class ApiRequestTask {
    public ResultCallback3 listener;
    public TypedValue2 response;
    public TPPCContestantDetailInput request;
    public String accessToken;
    public String endpoint;
    public HttpApi client;
    public ApiRequestTask(ResultCallback3 listener, TPPCContestantDetailInput request, String accessToken, String endpoint) {
        this.listener = listener;
        this.response = new TypedValue2();
        this.request = request;
        this.accessToken = accessToken;
        this.endpoint = endpoint;
        FetchTask fetchTask = new FetchTask();
        // Starts at once, so each ApiRequestTask makes exactly one request and there is no
        // separate start call.
        fetchTask.execute("");
    }

    public class FetchTask extends AsyncTask<String, Integer, String> {

        public FetchTask() {

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(String... strings) {
            try {
                fetchResponse();
            } catch (Exception e) {
                e.printStackTrace();
                // Errors are reported with type 400 and the exception as value; onPostExecute
                // hands them to onErrorListener on the main thread.
                response.setType(400);
                response.setValue(e);
                // An empty result tells onPostExecute to report the error.
                return "";
            }

            return "this string is passed to onPostExecute";
        }

        @Override
        public void onPostExecute(String text) {
            super.onPostExecute(text);

            // Any non-empty result means fetchResponse returned without throwing.
            if(text.length() > 0)
            {
                listener.onSuccessListener(response);
            }else {
                String error = "" + text.length();
                listener.onErrorListener(response);
            }

        }
    }

    public void fetchResponse() throws java.io.IOException {
        client = new HttpApi();
        // Any exception thrown here or while parsing the reply is caught in doInBackground.
        String result = client.postJson(endpoint, JsonUtils.toJsonObject(request).toString(), accessToken);
        response.setValue(JsonUtils.fromJson2(result,VoteResponse.class));
    }
}
