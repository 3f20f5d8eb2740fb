/*
 * Copies a CD image file byte by byte on its own thread into a file named by appending "bak" to
 * the source path, so "a.iso" gives "a.isobak". Any exception while copying is logged through
 * Logueur as ERROR_ISO. attendre blocks the caller until the copy thread has finished.
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class Sauvegarde extends Thread {
	private String	source;
	private static boolean	stop = false;
	private static boolean	pause = false;
	
	public Sauvegarde(String ima) { source = ima; }
	
	public void run() {
		Logueur.loguer_titre("Sauvegarde de l'image CD en cours");
		try (BufferedInputStream		bir = new BufferedInputStream(new FileInputStream(source));
			BufferedOutputStream	bor = new BufferedOutputStream(new FileOutputStream(source+"bak"))) {
			long	size = new File(source).length();	
			
			// Reads the source length in bytes, as measured once before the loop starts, unless
			// termine stops it; a pause holds it.
			for (long i=0; i<size && !stop; i+=1) {
				while (pause) sleep(100);
				bor.write(bir.read());
			}
		} catch (Exception e) { Logueur.loguer(this, Logueur.ERROR_ISO); }
	}
	
	public static void setPause(boolean p) { pause = p; }
	
	public String toString() { return "Sauvegarde de "+source; }
	
	public void attendre() { try { join(); } catch (Exception ex) {} }
	
	public void termine() {
		pause=false;
		stop=true;
		attendre();
	}
}
