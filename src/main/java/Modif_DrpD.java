/**
 * Step that DRP-decompresses the named file natively and logs the returned status.
 */
public class Modif_DrpD
  extends Modif
{
  private String fich;

  public Modif_DrpD(String fich)
  {
    this.fich = fich;
  }

  public String toString()
  {
    return "Décompression DRP de " + fich;
  }

  public void appliquer()
  {
    Logueur.loguer(this, Librairie.drp_decompression(fich));
  }
}
