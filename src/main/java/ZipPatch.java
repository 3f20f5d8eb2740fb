/*
 * Opens a patch archive and indexes its entries by name once, at construction, so later reads look
 * an entry up in a hash table. get returns the raw stream for a name, or null for a name that the
 * archive lacks. getData wraps that stream in a line reader that uses the platform default charset,
 * or gives null in the same case.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 *  Cette classe hérite de ZipFile.
 *  La nouveauté réside dans la gestion hastable des Entry's
 */
public class ZipPatch extends ZipFile {
	private Hashtable<String, ZipEntry>	fichs = new Hashtable<>();
	
	public ZipPatch(File f) throws IOException {
		super(f);
		{
			ZipEntry		ze;
			Enumeration<? extends ZipEntry>	enu = this.entries();
			while (enu.hasMoreElements()) {
				ze = enu.nextElement();
				// Keys are entry names; if two entries share a name, the later one replaces the
				// earlier.
				fichs.put(ze.toString(), ze);
			}
		}
	}
	public InputStream get(String nom) throws IOException {
		// A name not in the table yields a null entry, and so a null stream.
		ZipEntry		ze = fichs.get(nom);
		return (ze == null ? null : this.getInputStream(ze));
	}
	public BufferedReader getData(String nom) throws IOException {
		InputStream		is = get(nom);
		return (is == null ? null : new BufferedReader(new InputStreamReader(is)));
	}
}
