/*
 * Tests MipcaActivityCapture by handing NV21 preview frames straight to its onPreviewFrame, with a
 * Robolectric camera whose preview size matches the frames. frame encodes a text as a QR code with
 * zxing and paints it into the luminance plane. A commodity share link must open that product,
 * another web address the web page, and plain text only a toast, while a frame with no code
 * changes nothing.
 */
package com.mitaro.gbf;

import static com.mitaro.gbf.ProductPageTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mitaro.gbf.activity.MipcaActivityCapture;
import com.mitaro.gbf.activity.ProductUpdateActivity;
import com.mitaro.gbf.activity.WebViewActivity;
import com.mitaro.gbf.tools.Constant;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Preview frames holding a QR code made here with zxing, fed to the scanner's preview callback. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	/**
	 * An NV21 frame of this size holds 480 × 360 = 172800 luminance bytes plus half as many chroma
	 * bytes, 259200 in all.
	 */
	private static final int WIDTH = 480, HEIGHT = 360;

	private MipcaActivityCapture scanner;
	private Camera camera;

	@Before
	public void setUp() {
		// The camera permission is granted before the activity is built.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		scanner = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
		camera = Camera.open();
		Camera.Parameters parameters = camera.getParameters();
		// The camera passed with each frame reports the same preview size the frames are built
		// for.
		parameters.setPreviewSize(WIDTH, HEIGHT);
		camera.setParameters(parameters);
	}

	@Test
	public void commodityShareLinkOpensTheProduct() throws Exception {
		// The share link of commodity 7 finishes the scanner and starts the product page with
		// commodityid "7".
		scanner.onPreviewFrame(frame(Constant.ShareCommodityURL + "7/ShareCommodity?memberid=800001"), camera);
		TestSupport.waitFor(() -> scanner.isFinishing());
		Intent product = next(scanner);
		assertEquals(ProductUpdateActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("7", product.getStringExtra("commodityid"));
	}

	@Test
	public void otherWebAddressOpensTheWebPage() throws Exception {
		scanner.onPreviewFrame(frame(Constant.FOOD), camera);
		TestSupport.waitFor(() -> scanner.isFinishing());
		Intent web = next(scanner);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(Constant.FOOD, web.getStringExtra("url"));
	}

	@Test
	public void plainTextIsShown() throws Exception {
		scanner.onPreviewFrame(frame("GBF-800001"), camera);
		TestSupport.waitFor(() -> "GBF-800001".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(scanner.isFinishing());
		assertNull(shadowOf(scanner).getNextStartedActivity());

		// a frame without a code changes nothing
		byte[] blank = new byte[WIDTH * HEIGHT * 3 / 2];
		Arrays.fill(blank, (byte) 200);
		scanner.onPreviewFrame(blank, camera);
		TestSupport.settle();
		assertTrue(!scanner.isFinishing());
	}

	/** An NV21 preview frame: the QR code in the luminance plane on white, grey chroma. */
	private static byte[] frame(String text) throws Exception {
		// The code is drawn 300 × 300, small enough to fit the 360-row frame.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
		// 128 leaves the chroma plane a neutral grey; every luminance byte is overwritten below.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++) {
				// The code is centred: offsets are (480 − 300) / 2 = 90 across and (360 − 300) / 2
				// = 30 down; pixels outside it stay white at 255 and dark modules become 0.
				int cx = x - (WIDTH - 300) / 2, cy = y - (HEIGHT - 300) / 2;
				boolean dark = cx >= 0 && cy >= 0 && cx < 300 && cy < 300 && code.get(cx, cy);
				frame[y * WIDTH + x] = (byte) (dark ? 0 : 255);
			}
		}
		return frame;
	}
}
