/*
 * Loads a patch archive and applies its modifications to a CD image. The constructor opens the
 * archive and reads the modification tree from it; on any exception it closes the archive and the
 * exception propagates to the caller.
 * setIso must be called before appliquer, because appliquer opens the image from that stored path.
 */
import java.io.File;
import java.io.IOException;

public class Patch {
	private Patcheur	patcheur;
	private String		iso;
	private Entete		entete;
		
	private Modif		modifs;
	
	private ZipPatch	zip;
	
	public Patch(Patcheur p, File f) throws IOException {
		patcheur = p;
		zip = new ZipPatch(f);
		try { modifs = Modif.chargement(zip); } catch (IOException | RuntimeException e) { zip.close(); throw e; }
	}
	
	public Modif	getModifs() { return modifs; }
	
	public	void	setIso(String iso) { this.iso = iso; }
	
	public 	ZipPatch	getZip() { return zip; }
	
	/**
	 *  Procède à l'ouverture de l'image par dumpRein_init, appelle appliquer() sur les
	 *  modifications puis referme l'image.
	 */
	public void		appliquer() {
		Logueur.loguer_titre("Application du patch en cours");
		Logueur.loguer(this, Librairie.dumpRein_init(iso));
		
		// Modifications run, and the image is closed, only when opening it logged no error. On
		// failure nothing is applied and no close call is made.
		if (Logueur.noError()) {
			Logueur.loguer_texte("Image CD correctement ouverte");
			
			modifs.appliquer();
			
			Librairie.dumpRein_close();
			
			Logueur.loguer_texte("Fermeture et mise à jour de la table effectuées");
		}
	}
	
	public String toString() { return "Patchage de l'image"; }
}
