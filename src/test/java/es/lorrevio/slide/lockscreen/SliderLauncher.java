package es.lorrevio.slide.lockscreen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android would, with Robolectric as its host, and saves its window as
 * target/slider.png. Run with: mvn -B test -Dtest=SliderLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SliderLauncher
{
	@Test
	public void start() throws Exception
	{
		Slider slider = Robolectric.buildActivity(Slider.class).setup().get();
		View window = slider.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/slider.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
