/*
 * Shows one expense claim attachment, chosen by the file type and name passed in the arguments.
 * Image types (jpg, jpeg, png, gif, bmp) are loaded from a URL into a zoomable view with Picasso.
 * Any other type shows an icon instead. Tapping the icon opens PDFs in a viewer app and downloads
 * other files to the public Downloads folder through DownloadManager, after a storage permission
 * check. The URL is a string resource prefix followed by the file name.
 */
package unnamed;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.github.chrisbanes.photoview.PhotoView;
import com.loopj.android.image.SmartImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import h2h.telenor.toolkit.R;
import h2h.telenor.toolkit.expenseclaim.ExpanseImageModel;

public class ImagePreviewFragment extends Fragment {
    public PhotoView photoView;
    public SmartImageView imageView;
    /**
     * Must be non-null, because onCreateView lowercases it without a check.
     */
    public String fileType;
    public String fileUrl;
    public String fileName;

    public ImagePreviewFragment() {
    }

    /**
     * Only the type and name go into the arguments, and onCreate reads them back under the same
     * keys.
     */
    public static ImagePreviewFragment newInstance(ExpanseImageModel expanseImageModel) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();

        Bundle args = new Bundle();
        args.putString("type", expanseImageModel.imageType);
        args.putString("name", expanseImageModel.ImageName);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, which newInstance ensures.
        this.fileType = this.getArguments().getString("type");
        this.fileName = this.getArguments().getString("name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_slide, container, false);
        // For example, a name of "bill 1.pdf" gives the prefix followed by "bill%201.pdf". Only
        // spaces are encoded; all other characters stay as they are.
        this.fileUrl = this.getContext().getResources().getString(R.string.expanse_claim_files).concat(this.fileName);
        this.fileUrl = this.fileUrl.replace(" ", "%20");
        this.photoView = (PhotoView) view.findViewById(R.id.photo_view_pic);
        this.imageView = (SmartImageView) view.findViewById(R.id.iv_medicalclaim_claim_image);
        // The comparison is case-insensitive, so "PNG" and "png" both take the image branch below.
        if (!this.fileType.toLowerCase().equals("jpg") && !this.fileType.toLowerCase().equals("jpeg") && !this.fileType.toLowerCase().equals("png") && !this.fileType.toLowerCase().equals("gif") && !this.fileType.toLowerCase().equals("bmp")) {
            this.imageView.setVisibility(View.VISIBLE);
            // A type with no matching branch keeps whatever image the layout gives the view.
            if (this.fileType.toLowerCase().equals("pdf")) {
                this.imageView.setImageResource(R.drawable.pdf_icon);
            } else if (this.fileType.toLowerCase().equals("zip")) {
                this.imageView.setImageResource(R.drawable.zip);
            } else if (this.fileType.toLowerCase().equals("doc") || this.fileType.toLowerCase().equals("docx")) {
                this.imageView.setImageResource(R.drawable.doc);
            } else if (this.fileType.toLowerCase().equals("xlsx") || this.fileType.toLowerCase().equals("xls")) {
                this.imageView.setImageResource(R.drawable.xls);
            } else if (this.fileType.toLowerCase().equals("txt")) {
                this.imageView.setImageResource(R.drawable.txt);
            }

            this.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // PDFs open through a VIEW intent on the remote URL; startActivity throws if
                    // no app handles it.
                    if (ImagePreviewFragment.getFileType(ImagePreviewFragment.this).toLowerCase().equals("pdf")) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(ImagePreviewFragment.getFileUrl(ImagePreviewFragment.this)));
                        ImagePreviewFragment.this.getContext().startActivity(intent);
                    } else {
                        ImagePreviewFragment.this.checkPermissionAndDownload(ImagePreviewFragment.getFileUrl(ImagePreviewFragment.this), ImagePreviewFragment.getFileName(ImagePreviewFragment.this));
                    }

                }
            });
        } else {
            this.imageView.setVisibility(View.GONE);
            // The placeholder shows until the image arrives.
            RequestCreator picasso = Picasso.get().load(this.fileUrl);
            picasso.placeholder(R.drawable.attachment_clip);
            picasso.into(this.photoView);
        }

        return view;
    }

    /**
     * Returns true when the download was queued, and false when a permission request was made
     * instead. The request uses code 1 and needs the context to be an Activity. From API 23, a
     * result of 0 (granted) is required before downloading.
     */
    public boolean checkPermissionAndDownload(String url, String fileName) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (this.getContext().checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                this.downloadFile(url, fileName);
                return true;
            }

            ActivityCompat.requestPermissions((Activity) this.getContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        } else {
            // Before API 23 the storage permission is granted at install time.
            this.downloadFile(url, fileName);
            return true;
        }

        return false;
    }

    public final void downloadFile(String url, String fileName) {
        try {
            // Sets the calling thread's StrictMode policy to permit everything; the setting stays
            // on that thread after this method returns.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            DownloadManager downloadManager = (DownloadManager) this.getContext().getSystemService("download");
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // 3 combines the mobile (1) and Wi-Fi (2) network flags.
            request.setAllowedNetworkTypes(3);
            request.setTitle(fileName);
            request.setDescription("Downloading file...");
            // 1 keeps the notification visible both during and after the download.
            request.setNotificationVisibility(1);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            downloadManager.enqueue(request);
        } catch (IllegalArgumentException e) {
            // DownloadManager.Request throws IllegalArgumentException for URIs that are not http
            // or https, and that case lands here; 1 is the long toast duration.
            Toast.makeText(this.getContext(), "Download link is broken or not availale for download", 1).show();
        }

    }

    /**
     * The click listener in onCreateView reads the fragment's fields through these static
     * accessors.
     */
    public static String getFileUrl(ImagePreviewFragment fragment) {
        return fragment.fileUrl;
    }

    public static String getFileName(ImagePreviewFragment fragment) {
        return fragment.fileName;
    }

    public static String getFileType(ImagePreviewFragment fragment) {
        return fragment.fileType;
    }
}
