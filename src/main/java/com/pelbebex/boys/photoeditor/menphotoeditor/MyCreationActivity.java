/*
 * Builds the picture list once, in onCreate. If the folder holds files, it hides the empty-state
 * view, sorts the files by last-modified time, descending, and adds one ImageView per file to the
 * pictures container.
 */
package com.pelbebex.boys.photoeditor.menphotoeditor;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * "My Creation" screen: shows the pictures in Pictures/HairStyleApp, the folder where
 * CroperClassExample saves camera photos, newest first. With none, a line says so.
 */
public class MyCreationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        // listFiles returns null when the path is not a directory or cannot be read, so the check
        // below also covers a first run with no saved photos and leaves the empty view visible.
        File[] pictures = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "HairStyleApp").listFiles();
        if (pictures == null || pictures.length == 0) {
            return;
        }
        findViewById(R.id.empty).setVisibility(View.GONE);
        Arrays.sort(pictures, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped, b before a, so the larger timestamp sorts first:
                // times 2000000 and 1000000 put the 2000000 file at the top.
                return Long.valueOf(b.lastModified()).compareTo(a.lastModified());
            }
        });
        LinearLayout list = (LinearLayout) findViewById(R.id.pictures);
        for (File picture : pictures) {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            image.setImageURI(Uri.fromFile(picture));
            list.addView(image);
        }
    }
}
