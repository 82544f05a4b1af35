/* Stand-in for the file chooser library (not served by any registry here): a file on the device. */
package group.pals.android.lib.ui.filechooser.io.localfile;

import java.io.File;

public class LocalFile extends File {
	public LocalFile(File parent, String name) {
		super(parent, name);
	}
}
