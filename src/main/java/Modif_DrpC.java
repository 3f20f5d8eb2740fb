/**
 * Step that DRP-compresses the named file natively and logs the returned status.
 */
public class Modif_DrpC
  extends Modif
{
  private String fich;

  public Modif_DrpC(String fich)
  {
    this.fich = fich;
  }

  public String toString()
  {
    return "Compression DRP de " + fich;
  }

  public void appliquer()
  {
    Logueur.loguer(this, Librairie.drp_compression(fich));
  }
}
