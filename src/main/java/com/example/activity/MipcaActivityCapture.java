package com.example.activity;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.example.customview.CommonTopView;
import com.example.viewpager_fragment.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫一扫: previews the camera and decodes each preview frame (NV21) as a QR code; the first text
 * decoded is shown below the preview and decoding stops.
 */
@SuppressWarnings("deprecation")
public class MipcaActivityCapture extends Activity implements View.OnClickListener,
		SurfaceHolder.Callback, Camera.PreviewCallback {

	private SurfaceView preview;
	private TextView resultText;
	private Camera camera;
	private boolean hasSurface;
	private boolean decoded;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		CommonTopView topView = (CommonTopView) findViewById(R.id.capture_topview);
		topView.setAppTitle(getIntent().getStringExtra("title"));
		topView.getGoBack().setOnClickListener(this);
		preview = (SurfaceView) findViewById(R.id.capture_preview);
		resultText = (TextView) findViewById(R.id.capture_result);
		preview.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		// Frames are delivered once the preview runs, which needs the surface.
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview(preview.getHolder());
		}
	}

	@Override
	protected void onPause() {
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
		super.onPause();
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			Log.e("MipcaActivityCapture", "preview display", e);
		}
		camera.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera frameCamera) {
		if (decoded) {
			return;
		}
		Camera.Size size = frameCamera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			decoded = true;
			resultText.setText(result.getText());
		} catch (ReaderException e) {
			// no QR code in this frame
		} finally {
			reader.reset();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;
		default:
			break;
		}
	}
}
