/*
 * Plays the video whose URL comes from the ContentModel passed as the "file" extra. It plays in a
 * VideoView with a MediaController for playback controls, and the toolbar's navigation goes back.
 */
package h2h.telenor.toolkit.about345;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import h2h.telenor.toolkit.R;

public class MediaPlayer extends AppCompatActivity {
    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_mediaplayer);
        videoView = (VideoView)findViewById(R.id.mediaplayer);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The intent must carry extras holding a ContentModel under "file"; the cast and the url
        // read depend on it.
        ContentModel file = (ContentModel) getIntent().getExtras().get("file");
        String fileUrl = file.url;

        // Create an object of media controller class
        MediaController mediaController = new MediaController(MediaPlayer.this);
        // The controller's bar is positioned against the video view.
        mediaController.setAnchorView(videoView);

        //set the media controller in the VideoView

        videoView.setMediaController(mediaController);

//set the uri of the video to be played

        videoView.setVideoURI(Uri.parse(file.url));
        // Called right after the URI is set; VideoView begins playing once the media is prepared.
        videoView.start();
    }
}
