/*
 * Posts a TPPCContestantDetailInput as JSON to the given URL and reports back through a
 * ResultCallback3. The constructor stores its arguments and starts a FetchTask at once, and that
 * task's background thread calls fetch. On success the parsed TPPCContestantDetailOutput becomes
 * result's value and is passed to onSuccessListener. On any exception, result gets type 400 and
 * the exception, and goes to onErrorListener. Both callbacks run on the background thread.
 */
package unnamed;



import h2h.telenor.toolkit.tppc.Models.TPPCContestantDetailOutput;
import h2h.telenor.toolkit.tppc.Models.TPPCContestantDetailInput;
import android.os.AsyncTask;

public class RemoteRequest {

    public TPPCContestantDetailInput request;
    public ResultCallback3 listener;
    public TypedValue2 result;
    public HttpApi client;
    public String url;



    public RemoteRequest(ResultCallback3 _listener, TPPCContestantDetailInput request, String url) {

        this.listener = _listener;
        this.result = new TypedValue2();
        this.request = request;
        this.url = url;
        // The task is started last, so every field is set before the background work reads it.
        new FetchTask().execute("");
    }


    public class FetchTask extends AsyncTask<String, Integer, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(final String... params) {

            try {
                fetch();
                return "this string is passed to onPostExecute";
            }
            catch (Exception e) {
                result.setType(400);
                result.setValue(e);
                listener.onErrorListener(result);
                return "";
            }
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
        }


    }
    public void fetch() throws Exception {

        client = new HttpApi();
        String response = client.postJsonWithTimeouts(this.url, JsonUtils.toJsonObject(request).toString());

        this.result.setValue(JsonUtils.fromJson2(response, TPPCContestantDetailOutput.class));
        this.listener.onSuccessListener(result);
    }



}
