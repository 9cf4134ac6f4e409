/*
 * Sends the app's HTTP POST calls with OkHttp and returns each response body as text. Every method
 * starts from the client built by createHttpClient, which carries certificate pins for one API
 * host, and derives a copy with its own timeouts. Most methods take the token from the shared
 * AppUtils.authToken, and some check it for null or empty first. The image methods send bitmaps
 * either as Base64 text inside JSON or as raw JPEG bytes. Callers pass values in a String[]
 * headers array whose positions mean different things in each method, and every call blocks the
 * calling thread until the whole body is read.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Base64;

import h2h.telenor.toolkit.medicalclaim.PictureModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.HttpVersion;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpApi {
    /**
     * Builds a client whose TLS connections to the pinned host must present a certificate chain
     * matching one of the listed SHA-256 key hashes; connections to other hosts are not pinned. If
     * any setup step before build throws, it returns a plain default client.
     */
    public static OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder;

        try {
            CertificatePinner certificatePinner = new CertificatePinner.Builder()
                    .add("api.claims-portal.example", "sha256/pQrUpatmIMrVm1hYqeVAFlTVni1NZvsgH4C68twpZ4w=")
                    .add("api.claims-portal.example", "sha256/5kJvNEMw0KjrCAu7eXY5HZdvyCS13BbA0VJG1RSP91w")
                    .add("api.claims-portal.example", "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=")
                    .build();
            // An empty key store of the platform's default type, initialised by loading it with a
            // null stream and a null password.
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            SSLSocketFactory sf = new TrustAllSslSocketFactory(trusted);
            sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

            BasicHttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            new ArrayList<>();

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));
            // The returned client relies on certificate pinning only; the registry above is not attached to it
            builder = new OkHttpClient.Builder();
            builder.certificatePinner(certificatePinner);
            return builder.build();
        } catch (Exception e) {
            // No certificate pins apply to this fallback client.
            return new OkHttpClient();
        }

    }

    /**
     * Posts param as a UTF-8 JSON body and returns the response text. When AppUtils.authToken is
     * neither null nor empty, the token and ContestantID go out as headers. Otherwise the request
     * carries no auth headers at all.
     */
    public String postJson(String url, String param, String ContestantID) throws IOException {


        MediaType type;

        OkHttpClient client;
        Request request;
        Response response = null;
        RequestBody body = null;

        String res = "";
        String log = "URL .. :" + url;
        log = "Parameters ... : " + param;
        type = MediaType.parse("application/json; charset=utf-8");
        // newBuilder keeps the pinning of the base client and overrides only the timeouts and the
        // retry setting, so each call gets its own configured copy.
        client = createHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        body = RequestBody.create(type, param);
        Request.Builder builder = new Request.Builder();
        builder.url(url).addHeader("Accept-Encoding", "gzip").post(body);
        if (AppUtils.authToken != null && !AppUtils.authToken.equals("")) {
            builder.addHeader("AuthToken", AppUtils.authToken);
            builder.addHeader("ContestestantID", ContestantID);
        }

        request = new Request.Builder().url(url).addHeader("Accept-Encoding", "gzip").post(body).build();
        // execute blocks until the response headers arrive. It throws IOException on network
        // failure, but an HTTP error status does not throw, so error bodies come back like any
        // other result.
        response = client.newCall(builder.build()).execute();
        // string() reads the entire body into memory and decodes it with the charset the response
        // declares, or UTF-8 when it declares none.
        res = response.body().string();
        response.close();
        log = "Response ...:" + res;

        return res;

    }

    /**
     * Uploads one bitmap as JPEG at quality 100, Base64-encoded inside a JSON object with claim
     * identifiers. headers needs at least 8 entries: 0 Salt, 1 EmpCode, 2 EmpID, 3 ClaimID, 4
     * ClaimDetailID, 5 ClaimType, 6 ClaimTypeID, 7 ImageName. A shorter array throws
     * ArrayIndexOutOfBoundsException before any request is sent.
     */
    public String uploadImage(String url, String[] headers, Bitmap bitmap) throws JSONException, IOException {


        MediaType type;

        OkHttpClient client;
        Request request;
        Response response = null;
        RequestBody body = null;

        String res = "";
        String log = "URL .. :" + url;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        // NO_WRAP leaves out the line breaks that Android's default Base64 flags insert every 76
        // characters, so ImageData is one continuous string.
        String encodedImage = Base64.encodeToString(byteArray, Base64.NO_WRAP);
        JSONObject data = new JSONObject();
        // org.json removes a key when put is given null, so a null token leaves AuthToken out of
        // the body instead of writing a null value.
        data.put("AuthToken", AppUtils.authToken);
        data.put("Salt", headers[0]);
        data.put("EmpCode", headers[1]);
        data.put("EmpID", headers[2]);
        data.put("ImageName", headers[7]);
        data.put("ImageData", encodedImage);
        data.put("ClaimID", headers[3]);
        data.put("ClaimDetailID", headers[4]);
        data.put("ClaimType", headers[5]);
        data.put("ClaimTypeID", headers[6]);
        String param = data.toString();
        type = MediaType.parse("application/json; charset=utf-8");
        // The 50-second timeouts give the full-quality image payload more time than the 30-second
        // JSON calls.
        client = createHttpClient().newBuilder()
                .connectTimeout(50, TimeUnit.SECONDS)
                .readTimeout(50, TimeUnit.SECONDS)
                .writeTimeout(50, TimeUnit.SECONDS)
                .build();
        body = RequestBody.create(type, param);
        Request.Builder builder = new Request.Builder();
        builder.url(url).addHeader("Accept-Encoding", "gzip").post(body);
        // Unlike postJson, this header is added without a check. OkHttp's addHeader throws on a
        // null value, so a missing token fails here before anything is sent.
        builder.addHeader("AuthToken", AppUtils.authToken);
        request = new Request.Builder().url(url).addHeader("Accept-Encoding", "gzip").post(body).build();
        response = client.newCall(builder.build()).execute();
        res = response.body().string();
        log = "Response ...:" + res + response.code();
        response.close();
        return res;
    }

    /**
     * Sends one flat JSON object with image fields, TicketId and the first three header values (0
     * Salt, 1 EmpCode, 2 EmpID). It uses 240-second timeouts for large image payloads.
     */
    public String uploadClaimImages(String url, String[] headers, ArrayList<PictureModel> ImagesList, Integer TicketID) throws JSONException, IOException {
        String log = "URL .. :" + url;
        JSONObject JsonList = new JSONObject();
        String param = "";
        for (int i = 0; i < ImagesList.size(); i++) {
            // Images whose ImageBitmap is null are left out.
            if (ImagesList.get(i).ImageBitmap != null) {
                JsonList.put("ImageName", ImagesList.get(i).ImageName);
                JsonList.put("ImageData", AppUtils.encodeImage(ImagesList.get(i).ImageBitmap));
                JsonList.put("TicketId", TicketID);
            }
        }

        JsonList.put("AuthToken", AppUtils.authToken);
        JsonList.put("Salt", headers[0]);
        JsonList.put("EmpCode", headers[1]);
        JsonList.put("EmpID", headers[2]);

        JSONObject data = new JSONObject();
        data.put("ImagesList", JsonList);


        param = JsonList.toString();
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        OkHttpClient client = createHttpClient().newBuilder()
                .connectTimeout(240, TimeUnit.SECONDS)
                .readTimeout(240, TimeUnit.SECONDS)
                .writeTimeout(240, TimeUnit.SECONDS)
                .build();
        RequestBody body = RequestBody.create(type, param);
        Request.Builder builder = new Request.Builder();
        builder.url(url).addHeader("Accept-Encoding", "gzip").post(body);
        builder.addHeader("Content-Type", "application/json");
        // The length is counted in encoded bytes rather than characters. On Android the default
        // charset is UTF-8, which matches the charset of the body.
        builder.addHeader("Content-Length", Integer.toString(param.getBytes().length));
        Request request = new Request.Builder().url(url).addHeader("Accept-Encoding", "gzip").post(body).build();
        Response response = client.newCall(builder.build()).execute();
        String res = response.body().string();
        log = "Response ...:" + res + "code: " + response.code();
        response.close();
        return res;
    }


    /**
     * Builds a JSON array under the key ImagesList, with one object per processed picture holding
     * ImageName, ImageData and ExpenseClaimID. The identity values 0 Salt, 1 EmpCode and 2 EmpID
     * travel as HTTP headers rather than in the body.
     */
    public String uploadExpenseImages(String url, String[] headers, ArrayList<PictureModel> ImagesList) throws JSONException, IOException {
        String log = "URL .. :" + url;
        JSONObject JsonList = new JSONObject();
        JSONArray ImagesDataList = new JSONArray();

        String param = "";
        for (int i = 0; i < ImagesList.size() - 1; i++) {
            // Pictures with a bitmap are encoded through AppUtils.encodeImage. Otherwise the
            // picture's existing base64String is sent, and the name is built as fileName, a dot
            // and fileType: for example, receipt and pdf give receipt.pdf.
            if (ImagesList.get(i).ImageBitmap != null) {
                JsonList.put("ImageName", ImagesList.get(i).ImageName);
                JsonList.put("ImageData", AppUtils.encodeImage(ImagesList.get(i).ImageBitmap));
                JsonList.put("ExpenseClaimID", ImagesList.get(i).ExpanseClaimID);
                ImagesDataList.put(JsonList);
                // A new object is needed after each put because JSONArray.put stores the
                // reference. Reusing one object would leave every array entry showing the last
                // picture's fields.
                JsonList = new JSONObject();
            } else {
                JsonList.put("ImageName", ImagesList.get(i).fileName + "." + ImagesList.get(i).fileType);
                JsonList.put("ImageData", ImagesList.get(i).base64String);
                JsonList.put("ExpenseClaimID", ImagesList.get(i).ExpanseClaimID);
                ImagesDataList.put(JsonList);
                JsonList = new JSONObject();
            }
        }

        JSONObject data = new JSONObject();
        data.put("ImagesList", ImagesDataList);


        param = data.toString();
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        OkHttpClient client = createHttpClient().newBuilder()
                .connectTimeout(240, TimeUnit.SECONDS)
                .readTimeout(240, TimeUnit.SECONDS)
                .writeTimeout(240, TimeUnit.SECONDS)
                .build();
        RequestBody body = RequestBody.create(type, param);
        Request.Builder builder = new Request.Builder();
        builder.url(url).addHeader("Accept-Encoding", "gzip").post(body);
        // A null AppUtils.authToken makes addHeader throw here, since this method does not check
        // the token first.
        builder.addHeader("AuthToken", AppUtils.authToken);
        builder.addHeader("Salt", headers[0]);
        builder.addHeader("EmpCode", headers[1]);
        builder.addHeader("EmpID", headers[2]);
        builder.addHeader("Content-Type", "application/json; charset=utf-8");
        Request request = new Request.Builder().url(url).addHeader("Accept-Encoding", "gzip").post(body).build();
        Response response = client.newCall(builder.build()).execute();
        String res = response.body().string();
        log = "Response ...:" + res + "code: " + response.code();
        response.close();
        return res;
    }

    /**
     * Sends the JPEG bytes at quality 90 as the raw request body, with no multipart framing, and
     * puts the image details in headers.
     */
    public String uploadMultipartImage(String url, Bitmap image, String[] headers) throws IOException {
        MediaType type;

        OkHttpClient client;
        Request request;
        Response response = null;
        RequestBody body = null;

        String res = "";
        String log = "URL .. :" + url;
        log = "Paramerterss ... : " + image;
        // OkHttp's MediaType.parse returns null for a string it cannot parse, such as this empty
        // one, so the body declares no content type.
        type = MediaType.parse("");
        client = createHttpClient().newBuilder()
                .connectTimeout(50, TimeUnit.SECONDS)
                .readTimeout(50, TimeUnit.SECONDS)
                .writeTimeout(50, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] byteArray = baos.toByteArray();
        body = InputStreamRequestBodies.create(type, new ByteArrayInputStream(byteArray));
        Request.Builder builder = new Request.Builder();
        builder.url(url).addHeader("Accept-Encoding", "gzip").post(body);
        // headers needs 7 entries only when a token is present: 0 Salt, 1 EmpCode, 2 EmpID, 3
        // CNIC, 4 DependentID, 5 ImageName, 6 imageType. Without a token no identity headers are
        // sent and the array is never read.
        if (AppUtils.authToken != null && !AppUtils.authToken.equals("")) {
            builder.addHeader("AuthToken", AppUtils.authToken);
            log = "[0]Salt:" + headers[0];
            log = "[1]EmpCode:" + headers[1];
            log = "[2]EmpID:" + headers[2];
            log = "[3]CNIC:" + headers[3];
            log = "[4]DependentID:" + headers[4];
            log = "[5]ImageName:" + headers[5];
            log = "[6]imageType:" + headers[6];
            builder.addHeader("Salt", headers[0]);
            builder.addHeader("EmpCode", headers[1]);
            builder.addHeader("EmpID", headers[2]);
            builder.addHeader("CNIC", headers[3]);
            builder.addHeader("ImageName", headers[5]);
            builder.addHeader("DependentID", headers[4]);
            builder.addHeader("imageType", headers[6]);
        }
        request = new Request.Builder().url(url).addHeader("Accept-Encoding", "gzip").post(body).build();
        response = client.newCall(builder.build()).execute();
        res = response.body().string();
        log = "Response ...:" + res;
        response.close();
        return res;

    }

    /**
     * Works like postJson without the ContestantID header. The read and write timeouts grow to 50
     * seconds while connect stays at 30.
     */
    public String postJsonWithTimeouts(String url, String param) throws IOException {
        MediaType type;

        OkHttpClient client;
        Request request;
        Response response;
        RequestBody body;

        String log = "URL .. :" + url;
        log = "Parameters ... : " + param;
        type = MediaType.parse("application/json; charset=utf-8");
        client = createHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(50, TimeUnit.SECONDS)
                .writeTimeout(50, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        body = RequestBody.create(type, param);
        Request.Builder builder = new Request.Builder();
        builder.url(url).addHeader("Accept-Encoding", "gzip").post(body);

        if (AppUtils.authToken != null && !AppUtils.authToken.equals("")) {
            builder.addHeader("AuthToken", AppUtils.authToken);
            log = "AuthToken ...:" + AppUtils.authToken;
        }

        request = new Request.Builder().url(url).addHeader("Accept-Encoding", "gzip").post(body).build();
        response = client.newCall(builder.build()).execute();
        String res = response.body().string();
        response.close();

        log = "Response ...:" + res;

        return res;
    }

    /**
     * Takes the token as an argument instead of reading AppUtils.authToken, and adds it with no
     * empty check. A null authToken makes addHeader throw before the call.
     */
    public String postWithAuthToken(String url, String param, String authToken) throws IOException {


        MediaType type;

        OkHttpClient client;
        Request request;
        Response response = null;
        RequestBody body = null;

        String res = "";
        String log = "URL .. :" + url;
        log = "Paramerterss ... : " + param;
        type = MediaType.parse("application/json; charset=utf-8");
        client = createHttpClient().newBuilder()
                .connectTimeout(50, TimeUnit.SECONDS)
                .readTimeout(50, TimeUnit.SECONDS)
                .writeTimeout(50, TimeUnit.SECONDS)
                .build();
        body = RequestBody.create(type, param);
        Request.Builder builder = new Request.Builder();
        builder.url(url).addHeader("Accept-Encoding", "gzip").post(body);
        builder.addHeader("AuthToken", authToken);
        request = new Request.Builder().url(url).addHeader("Accept-Encoding", "gzip").post(body).build();
        response = client.newCall(builder.build()).execute();
        res = response.body().string();
        log = "Response ...:" + res;
        response.close();
        return res;

    }

    /**
     * Posts an empty body with no content type, so all request data travels in headers. When a
     * token is present, headers needs 5 entries: 0 Salt, 1 EmpCode, 2 EmpID, 3 ImageId, 4
     * ImageName.
     */
    public String postWithHeaders(String url, String[] headers) throws IOException {


        MediaType type;

        OkHttpClient client;
        Request request;
        Response response = null;
        RequestBody body = null;

        String res = "";
        String log = "URL .. :" + url;
        type = MediaType.parse("");
        client = createHttpClient().newBuilder()
                .connectTimeout(50, TimeUnit.SECONDS)
                .readTimeout(50, TimeUnit.SECONDS)
                .writeTimeout(50, TimeUnit.SECONDS)
                .build();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Nothing is ever written to the stream, so byteArray has length zero and the posted body
        // is empty.
        byte[] byteArray = baos.toByteArray();
        body = InputStreamRequestBodies.create(type, new ByteArrayInputStream(byteArray));
        Request.Builder builder = new Request.Builder();
        builder.url(url).addHeader("Accept-Encoding", "gzip").post(body);

        if (AppUtils.authToken != null && !AppUtils.authToken.equals("")) {
            log = "[0]AuthToken:" + AppUtils.authToken;
            log = "[1]Salt:" + headers[0];
            log = "[2]EmpCode:" + headers[1];
            log = "[3]EmpID:" + headers[2];
            log = "[4]ImageId:" + headers[3];
            log = "[5]ImageName:" + headers[4];
            builder.addHeader("AuthToken", AppUtils.authToken);
            builder.addHeader("Salt", headers[0]);
            builder.addHeader("EmpCode", headers[1]);
            builder.addHeader("EmpID", headers[2]);
            builder.addHeader("ImageId", headers[3]);
            builder.addHeader("ImageName", headers[4]);
        }
        request = new Request.Builder().url(url).addHeader("Accept-Encoding", "gzip").post(body).build();
        response = client.newCall(builder.build()).execute();
        res = response.body().string();
        log = "Response ...:" + res;
        response.close();
        return res;

    }


}
