/**
 * Step that CPT-decompresses the named file natively and logs the returned status.
 */
public class Modif_CptD
  extends Modif
{
  private String fich;

  public Modif_CptD(String fich)
  {
    this.fich = fich;
  }

  public String toString()
  {
    return "Décompression CPT de " + fich;
  }

  public void appliquer()
  {
    Logueur.loguer(this, Librairie.cpt_decompression(fich));
  }
}
