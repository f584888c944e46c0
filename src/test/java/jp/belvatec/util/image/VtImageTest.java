/*
 * Checks VtImage in two ways: pixels built from a color picture and a gray alpha picture must
 * survive saveVtImage and loading, and fillRect and bltRect must clip at the image's edges.
 */
package jp.belvatec.util.image;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VtImageTest {

	@Test
	void anImageBuiltFromAPictureAndAnAlphaPictureKeepsItsPixelsThroughSaveAndLoad(@TempDir Path dir) throws Exception {
		int[] colors = { 0xFF0000, 0x00FF00, 0x0000FF, 0x123456, 0xFFFFFF, 0x000000 };
		int[] grays = { 0, 51, 102, 153, 204, 255 };
		BufferedImage plane = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		BufferedImage alpha = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 6; i++) {
			plane.setRGB(i % 3, i / 3, colors[i]);
			// Multiplying a gray by 0x010101 copies it into all three channels; 51, for example,
			// gives 0x333333.
			alpha.setRGB(i % 3, i / 3, grays[i] * 0x010101);
		}
		File planeFile = dir.resolve("plane.png").toFile();
		File alphaFile = dir.resolve("alpha.png").toFile();
		ImageIO.write(plane, "png", planeFile);
		ImageIO.write(alpha, "png", alphaFile);

		VtImage image = VtImage.createVtImageInstance(3, 2);
		image.setImagePlaneLayer(planeFile.toURI().toURL());
		image.setImageAlphaLayer(alphaFile.toURI().toURL());
		int[] expected = new int[6];
		for (int i = 0; i < 6; i++) {
			// Each expected pixel is ARGB with the gray as its alpha; 51 and 0x00FF00, for
			// example, give 0x3300FF00.
			expected[i] = grays[i] << 24 | colors[i];
		}
		assertArrayEquals(expected, image.getPixels());

		File saved = dir.resolve("image.vt").toFile();
		image.saveVtImage(saved.getPath());
		VtImage loaded = VtImage.createVtImageInstance(saved.toURI().toURL());
		assertEquals(3, loaded.getWidth());
		assertEquals(2, loaded.getHeight());
		assertArrayEquals(expected, loaded.getPixels());
	}

	@Test
	void fillRectAndBltRectClipAtTheImagesEdges() {
		VtImage image = VtImage.createVtImageInstance(4, 2);
		// Corners (-5,1) and (3,9), ends excluded, clip to columns 0 to 2 of row 1, which are
		// pixels 4 to 6 of the 4x2 image.
		image.fillRect(-5, 1, 3, 9, Color.RED);
		// an inverted rectangle fills nothing
		image.fillRect(3, 0, 0, 2, Color.BLUE);
		int red = Color.RED.getRGB();
		assertArrayEquals(new int[] { 0, 0, 0, 0, red, red, red, 0 }, image.getPixels());

		VtImage source = VtImage.createVtImageInstance(4, 2);
		for (int i = 0; i < 8; i++) {
			source.getPixels()[i] = i + 1;
		}
		// one column and one row left of and above the image: the rest of the 3x2 block lands at 0,0
		image.bltRect(-1, -1, source, 0, 0, 3, 2);
		// The source holds 1 to 8 in row order, so its cells (1,1) and (2,1), values 6 and 7, land
		// on row 0.
		assertArrayEquals(new int[] { 6, 7, 0, 0, red, red, red, 0 }, image.getPixels());
	}
}
