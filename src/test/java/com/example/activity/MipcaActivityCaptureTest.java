/*
 * Builds the scanner screen and reads the preview size the camera reports. It renders a QR code of
 * that size into an NV21 frame, passes the frame to onPreviewFrame and expects the decoded text in
 * the result view.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;
import android.widget.TextView;

import com.example.AppTest;
import com.example.viewpager_fragment.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The scanner decodes a QR code in a preview frame and shows its text. */
@SuppressWarnings("deprecation")
public class MipcaActivityCaptureTest extends AppTest {
	@Test
	public void showsTheDecodedText() throws Exception {
		MipcaActivityCapture a = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
		Camera camera = Camera.open();
		Camera.Size size = camera.getParameters().getPreviewSize();
		int w = size.width, h = size.height;
		BitMatrix qr = new QRCodeWriter().encode("http://www.travel-guide.example/app/scan?id=101",
				BarcodeFormat.QR_CODE, w, h);
		// NV21 holds a full-size Y plane followed by interleaved VU at a quarter of that size, so
		// w*h*3/2 bytes; for 640x480 that is 460800. Filling with 128 makes the chroma neutral.
		byte[] nv21 = new byte[w * h * 3 / 2];
		Arrays.fill(nv21, (byte) 128);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Writes only the luma plane: each dark module becomes 0 and each light one 255.
				nv21[y * w + x] = (byte) (qr.get(x, y) ? 0 : 255);
			}
		}
		a.onPreviewFrame(nv21, camera);
		assertEquals("http://www.travel-guide.example/app/scan?id=101",
				((TextView) a.findViewById(R.id.capture_result)).getText().toString());
	}
}
