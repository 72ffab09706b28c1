/*
 * Checks that the launcher holds tiles from both menu pages, and that tile 9 is gone when the test
 * has not changed the channel.
 */
package cn.lorvaria.minecraftonlinebox;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class LauncherTest extends AppTestBase {

	@Test
	public void launcherShowsBothMenuPages() {
		MainActivity main = launcher();
		assertNotNull(main.findViewById(R.id.layout_1));
		assertNotNull(main.findViewById(R.id.layout_ssbd));
		assertEquals(android.view.View.GONE, main.findViewById(R.id.layout_9).getVisibility());
	}
}
