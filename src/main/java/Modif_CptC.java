/**
 * Step that CPT-compresses the named file natively and logs the returned status.
 */
public class Modif_CptC
  extends Modif
{
  private String fich;

  public Modif_CptC(String fich)
  {
    this.fich = fich;
  }

  public String toString()
  {
    return "Compression CPT de " + fich;
  }

  public void appliquer()
  {
    Logueur.loguer(this, Librairie.cpt_compression(fich));
  }
}
