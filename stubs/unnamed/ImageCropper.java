/*
 * Stand-in for the outside image-cropping library, which no registry here serves: a small working
 * replacement that cuts the largest centred square out of the source picture.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageCropper {

    /** The request code of the crop screen. */
    private static final int REQUEST_CROP = 69;
    /** The result code of a failed crop. */
    private static final int RESULT_ERROR = 96;

    private static final String EXTRA_SOURCE = "unnamed.ImageCropper.Source";
    private static final String EXTRA_OUTPUT = "unnamed.ImageCropper.Output";
    private static final String EXTRA_ERROR = "unnamed.ImageCropper.Error";

    private final Uri source;
    private final Uri destination;

    private ImageCropper(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static ImageCropper of(Uri source, Uri destination) {
        return new ImageCropper(source, destination);
    }

    public void start(Activity activity) {
        Intent intent = new Intent(activity, CropActivity.class);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_OUTPUT, destination);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    /** Shows the source picture and a Crop button. Back leaves it with RESULT_CANCELED. */
    public static class CropActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            final Uri source = getIntent().getParcelableExtra(EXTRA_SOURCE);
            final Uri destination = getIntent().getParcelableExtra(EXTRA_OUTPUT);

            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            ImageView picture = new ImageView(this);
            picture.setImageURI(source);
            layout.addView(picture, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            Button crop = new Button(this);
            crop.setText("Crop");
            crop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        crop(source, destination);
                        setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT, destination));
                    } catch (Exception e) {
                        setResult(RESULT_ERROR, new Intent().putExtra(EXTRA_ERROR, e));
                    }
                    finish();
                }
            });
            layout.addView(crop);
            setContentView(layout);
        }

        /** Writes the largest centred square of the source to the destination as JPEG. */
        private void crop(Uri source, Uri destination) throws IOException {
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IOException("Cannot decode the picture at " + source);
            }
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                    (bitmap.getHeight() - side) / 2, side, side);
            try (OutputStream out = getContentResolver().openOutputStream(destination)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
    }
}
