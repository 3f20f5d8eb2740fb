/**
 * Binds the native Patcheur library, loaded once when the class initialises, and declares its
 * entry points for CD imaging, file dump and reinsertion, CPT and DRP compression, and IPS
 * patching. A load failure is only logged, so a later native call then throws
 * UnsatisfiedLinkError. Callers here pass the status results to Logueur.loguer.
 */
public class Librairie
{
  static String nom = "Patcheur";

  static
  { 
    try
    {
      System.loadLibrary(nom);
    }
    catch(java.lang.UnsatisfiedLinkError e)
    {
      Logueur.loguer_texte(e.toString());
    }
  }

  public native static int imageCD_init(String source, String dest);
  public native static int imageCD_readSector(int sector);
  public native static int imageCD_close();
  public native static int imageCD_nbSectors();
  public native static int imageCD_testDrive(char lettre);

  public native static int dumpRein_init(String source);
  public native static int dumpRein_dump(int fichier);
  public native static int dumpRein_rein(int fichier);
  public native static int dumpRein_close();

  public native static int cpt_decompression(String fichier);
  public native static int cpt_compression(String fichier);

  public native static int drp_decompression(String fichier);
  public native static int drp_compression(String fichier);

  public native static int ips_appliquer(String fichier);
}
