package com.pelbebex.boys.photoeditor.menphotoeditor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * Editor screen: shows the cropped picture whose URI CroperClassExample passes as the intent data.
 */
public class MainActivity1 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);

        ImageView image = (ImageView) findViewById(R.id.image);
        image.setImageURI(getIntent().getData());
    }
}
